/*
 * Supplies a SmartRefreshLayout header with no visible content: an empty, centred LinearLayout
 * whose minimum height reserves room for the pull gesture. Every callback from the refresh layout
 * is accepted and ignored, so the header only provides space while the content is dragged down. It
 * uses the same Translate style as MyRefreshHeader.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.util.SmartUtil;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class MyEmptyRefreshHeader extends LinearLayout implements RefreshHeader{
    public MyEmptyRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public MyEmptyRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyEmptyRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MyEmptyRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Every constructor calls this after super, so the header gets the same gravity and minimum
     * height however it is created.
     */
    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        // The minimum height of 63 keeps the pull area the same size as MyRefreshHeader's 63dp
        // gif. SmartUtil.dp2px converts that value to pixels.
        setMinimumHeight(SmartUtil.dp2px(63));
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    /**
     * The refresh layout adds and moves the returned view, which is this layout itself.
     */
    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate lets the refresh layout move this header together with the content instead of
        // resizing it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Every case breaks without acting, so the header looks the same in all states.
        switch (newState) {
            case None:
                break;
            case PullDownToRefresh:
                break;
            case RefreshReleased:
                break;
        }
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
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    /**
     * Returning 0 asks the refresh layout for no extra delay before it closes the header after a
     * refresh ends.
     */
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
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }
}
