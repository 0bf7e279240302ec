/*
 * Supplies a SmartRefreshLayout header that plays a GIF while the user pulls and while a refresh
 * runs. initView adds a centred 150 by 63 GifImageView, hides it, and loads the same GIF into a
 * GifDrawable that starts stopped. onStateChanged is the only callback with behaviour. It shows
 * the image and starts the drawable when a pull begins or the refresh is released, and hides and
 * stops it when the state returns to None. headerView and gifDrawable are the state those two
 * methods share.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlevio.transport.base.R;
import com.renlevio.transport.base.utils.DensityUtils;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class MyRefreshHeader extends LinearLayout implements RefreshHeader{
    public View headerView;
    /**
     * Stays null if the GIF cannot be decoded, which is why each use in onStateChanged is guarded.
     */
    public GifDrawable gifDrawable;
    public MyRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public MyRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MyRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        GifImageView gifImageView = new GifImageView(getContext());
        // If building the GifDrawable below fails, this resource remains the image, so the header
        // still shows something when made visible.
        gifImageView.setImageResource(R.drawable.refreshing);
        addView(gifImageView, DensityUtils.dp2px(getContext(), 150), DensityUtils.dp2px(getContext(), 63));
        headerView = gifImageView;
        // Hidden until a pull starts, so nothing shows while the list is at rest.
        headerView.setVisibility(View.INVISIBLE);
        try {
            gifDrawable = new GifDrawable(this.getResources(), R.drawable.refreshing);
            gifImageView.setImageDrawable(gifDrawable);
            // Stopped at once so the animation runs only after onStateChanged starts it.
            gifDrawable.stop();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        // no automatic opening
        return false;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            // None is reached when the header closes; stopping the drawable here ends the
            // animation until the next pull.
            case None:
                headerView.setVisibility(View.INVISIBLE);
                if(gifDrawable!=null) {
                    gifDrawable.stop();
                }
                break;
            case PullDownToRefresh:
                headerView.setVisibility(View.VISIBLE);
                if(gifDrawable!=null) {
                    gifDrawable.start();
                }
                break;
            // Refreshing changes nothing, so the GIF keeps playing from the earlier pull or
            // release. States not listed in this switch are also left as they are.
            case Refreshing:
                break;
            case RefreshReleased:
                headerView.setVisibility(View.VISIBLE);
                if(gifDrawable!=null) {
                    gifDrawable.start();
                }
                break;
        }
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }
}
