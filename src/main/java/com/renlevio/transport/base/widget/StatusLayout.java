/*
 * Shows a panel over this frame in one of four states: loading, empty, error, or an icon and text
 * the caller supplies. The panel can carry a retry button and an ad slot below the hint. It is
 * inflated the first time a call needs it and added as this frame's only child. Every show method
 * calls show() first so the child views exist, then records mState. mState decides whether the
 * retry button appears, whether a tap on the panel retries, and whether empty icon or empty tip
 * changes repaint at once. hide() makes the panel GONE and returns the state to hidden.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.renlevio.transport.base.R;
import com.renlevio.transport.base.ads.widgets.AdNativeView;

/**
 * 状态布局：加载中、空数据、请求出错三种提示（图标 + 文字 + 重试按钮），可在下方附一条信息流广告
 * <p>
 * 既可写在布局里盖在内容上（隐藏时不占位、不拦截点击），也可 new 出来给列表当空布局用。
 */
public final class StatusLayout extends FrameLayout {

    /**
     * mState takes one of these values. STATE_HIDDEN is also its value before the panel is first
     * shown.
     */
    private static final int STATE_HIDDEN = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_ERROR = 3;
    private static final int STATE_CUSTOM = 4;

    /** 空数据时的默认图标和文字，可用 {@link #setEmptyIcon(int)}、{@link #setEmptyTip(CharSequence)} 改 */
    @DrawableRes
    private int mEmptyIcon = R.drawable.status_empty_ic;
    /**
     * Filled from a string resource in the constructor. It is non-null unless setEmptyTip passes
     * null, and setHint shows null as empty text.
     */
    private CharSequence mEmptyTip;

    /**
     * The panel and its child views stay null until initLayout runs. Methods that touch them
     * either inflate first or return early.
     */
    private View mMainLayout;
    private ProgressBar mLoadingView;
    private ImageView mIconView;
    private TextView mHintView;
    private TextView mRetryView;
    private ViewGroup mAdLayout;

    /**
     * Created only by showAdView. mAdId and mLifecycleOwner keep settings made earlier so they can
     * be applied when the ad view is created.
     */
    private AdNativeView mAdView;
    private String mAdId;
    private LifecycleOwner mLifecycleOwner;

    private OnRetryListener mListener;
    private int mState = STATE_HIDDEN;

    public StatusLayout(@NonNull Context context) {
        this(context, null);
    }

    public StatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 当列表空布局用时要撑满列表
        if (getLayoutParams() == null) {
            // Only a fresh view reaches this branch. When a parent adds the view with its own
            // layout params, as inflation from XML does, those params replace these.
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyTip = context.getString(R.string.status_layout_no_data);
    }

    /**
     * 显示加载中
     */
    public StatusLayout showLoading() {
        // show() must run first because it inflates the panel, and the child views used below are
        // null before that.
        show();
        mState = STATE_LOADING;
        mLoadingView.setVisibility(VISIBLE);
        mIconView.setVisibility(GONE);
        mHintView.setText(R.string.status_layout_loading);
        mRetryView.setVisibility(GONE);
        return this;
    }

    /**
     * 显示加载中，用给定的图标（逐帧动画等）代替默认的圆形进度
     */
    public StatusLayout showLoading(@DrawableRes int iconId) {
        showLoading();
        // An id of 0 keeps the default progress bar. Any other id hides the bar and puts the
        // drawable in the icon view, and an Animatable, such as a frame animation, is started so
        // it runs.
        if (iconId != 0) {
            mLoadingView.setVisibility(GONE);
            setIcon(iconId);
            Drawable icon = mIconView.getDrawable();
            if (icon instanceof Animatable) {
                ((Animatable) icon).start();
            }
        }
        return this;
    }

    /**
     * 显示空数据
     */
    public StatusLayout showEmpty() {
        // The drawable is read from mEmptyIcon on every call, so a setEmptyIcon made while another
        // state is showing takes effect on the next showEmpty.
        showState(STATE_EMPTY, ContextCompat.getDrawable(getContext(), mEmptyIcon), mEmptyTip);
        return this;
    }

    /**
     * 显示请求出错，没有网络时提示检查网络；设了重试监听时出现重试按钮
     */
    public StatusLayout showError() {
        // Offline gets the network icon and text, and anything else gets the request-error pair.
        // When no ConnectivityManager is available, the check reports online.
        if (isNetworkAvailable()) {
            showState(STATE_ERROR, ContextCompat.getDrawable(getContext(), R.drawable.status_error_ic),
                    getContext().getString(R.string.status_layout_error_request));
        } else {
            showState(STATE_ERROR, ContextCompat.getDrawable(getContext(), R.drawable.status_network_ic),
                    getContext().getString(R.string.status_layout_error_network));
        }
        return this;
    }

    public StatusLayout showError(OnRetryListener listener) {
        setOnRetryListener(listener);
        return showError();
    }

    /**
     * 显示自定义的图标和文字，带重试监听时出现重试按钮
     */
    public StatusLayout showLayout(Drawable drawable, CharSequence hint, OnRetryListener listener) {
        // The listener is stored before showState so updateRetryView sees it. Passing null hides
        // the retry button and makes taps do nothing.
        setOnRetryListener(listener);
        showState(STATE_CUSTOM, drawable, hint);
        return this;
    }

    private void showState(int state, Drawable icon, CharSequence hint) {
        // Shared path for empty, error and custom states. The progress bar is hidden, a null icon
        // hides the icon view, and a null hint shows empty text.
        show();
        mState = state;
        mLoadingView.setVisibility(GONE);
        setIcon(icon);
        setHint(hint);
        updateRetryView();
    }

    /**
     * 重试按钮只在出错和自定义状态、且有重试监听时出现
     */
    private void updateRetryView() {
        // Example: in STATE_EMPTY with a listener, the button stays hidden, yet a tap on the panel
        // still reaches the listener through the click handler set in initLayout.
        boolean retry = (mState == STATE_ERROR || mState == STATE_CUSTOM) && mListener != null;
        mRetryView.setVisibility(retry ? VISIBLE : GONE);
    }

    /**
     * 显示布局（首次调用时才加载）
     */
    public void show() {
        if (mMainLayout == null) {
            initLayout();
        }
        if (!isShow()) {
            mMainLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏布局
     */
    public void hide() {
        // Before the first show there is nothing to hide, and mState is left unchanged.
        if (mMainLayout == null || !isShow()) {
            return;
        }
        mMainLayout.setVisibility(GONE);
        mState = STATE_HIDDEN;
    }

    /**
     * 布局是否正在显示
     */
    public boolean isShow() {
        return mMainLayout != null && mMainLayout.getVisibility() == VISIBLE;
    }

    public void setIcon(@DrawableRes int id) {
        // Id 0 maps to a null drawable, which hides the icon view.
        setIcon(id == 0 ? null : ContextCompat.getDrawable(getContext(), id));
    }

    public void setIcon(Drawable drawable) {
        // Before inflation there is no view to update, so the call is dropped and not kept for
        // later.
        if (mIconView == null) {
            return;
        }
        mIconView.setImageDrawable(drawable);
        mIconView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setHint(@StringRes int id) {
        setHint(getContext().getString(id));
    }

    /**
     * 改当前显示的提示文字
     */
    public void setHint(CharSequence text) {
        if (mHintView == null) {
            return;
        }
        if (text == null) {
            text = "";
        }
        mHintView.setText(text);
    }

    public void setHintTextColor(int color) {
        // Unlike setIcon and setHint, the styling calls inflate the panel on demand. initLayout
        // leaves the panel GONE, so these calls do not make it visible.
        if (mMainLayout == null) {
            initLayout();
        }
        mHintView.setTextColor(color);
    }

    public void setHintTextSize(int sp) {
        if (mMainLayout == null) {
            initLayout();
        }
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * 设置空数据时的文字；正在显示空数据时立即生效
     */
    public void setEmptyTip(CharSequence tip) {
        mEmptyTip = tip;
        // Only the empty state repaints now. In other states the new value waits for the next
        // showEmpty.
        if (mState == STATE_EMPTY) {
            setHint(tip);
        }
    }

    /**
     * 设置空数据时的图标；正在显示空数据时立即生效
     */
    public void setEmptyIcon(@DrawableRes int id) {
        mEmptyIcon = id;
        if (mState == STATE_EMPTY) {
            setIcon(id);
        }
    }

    /**
     * 重试监听：点重试按钮，或出错、空数据时点整块布局
     */
    public void setOnRetryListener(OnRetryListener listener) {
        mListener = listener;
        // Before inflation mRetryView is null, so the button's visibility is settled later by
        // showState.
        if (mMainLayout != null) {
            updateRetryView();
        }
    }

    /**
     * 下方广告的广告位 id，不设时用广告控件的默认广告位
     */
    public void setAdId(String adId) {
        mAdId = adId;
        // Stored for when showAdView creates the ad view, and passed on at once if that view
        // already exists.
        if (mAdView != null) {
            mAdView.setAdId(adId);
        }
    }

    /**
     * 广告跟着这个生命周期恢复、销毁
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        mLifecycleOwner = owner;
        if (mAdView != null) {
            mAdView.setLifecycleOwner(owner);
        }
    }

    /**
     * 在提示下方显示广告（首次调用时才创建广告控件）
     */
    public void showAdView() {
        // Inflates the panel but does not show it, so the ad container is seen only once show()
        // makes the panel visible. The ad view is created once, and loadAd is called on every
        // call.
        if (mMainLayout == null) {
            initLayout();
        }
        if (mAdView == null) {
            mAdView = new AdNativeView(getContext());
            if (mAdId != null) {
                mAdView.setAdId(mAdId);
            }
            if (mLifecycleOwner != null) {
                mAdView.setLifecycleOwner(mLifecycleOwner);
            }
            mAdLayout.addView(mAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mAdLayout.setVisibility(VISIBLE);
        mAdView.loadAd();
    }

    public void hideAdView() {
        // The ad view is kept, so a later showAdView reuses it.
        if (mAdLayout != null) {
            mAdLayout.setVisibility(GONE);
        }
    }

    private void initLayout() {
        // Inflated with attachToRoot false and added only at the end of this method, after the
        // listeners are set and the panel is made GONE. So the panel never appears before a show
        // call.
        mMainLayout = LayoutInflater.from(getContext()).inflate(R.layout.widget_status_layout, this, false);
        mLoadingView = mMainLayout.findViewById(R.id.pb_status_loading);
        mIconView = mMainLayout.findViewById(R.id.iv_status_icon);
        mHintView = mMainLayout.findViewById(R.id.tv_status_hint);
        mRetryView = mMainLayout.findViewById(R.id.tv_status_retry);
        mAdLayout = mMainLayout.findViewById(R.id.fl_status_ad);

        // With click listeners set, the panel is clickable. While visible it takes touches meant
        // for content beneath it, and while GONE it passes them through.
        mRetryView.setOnClickListener(v -> retry());
        // 出错或空数据时点整块布局也重试；加载中不响应
        mMainLayout.setOnClickListener(v -> {
            if (mState != STATE_LOADING) {
                retry();
            }
        });
        mMainLayout.setVisibility(GONE);
        addView(mMainLayout);
    }

    private void retry() {
        if (mListener != null) {
            mListener.onRetry(this);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager manager = ContextCompat.getSystemService(getContext(), ConnectivityManager.class);
        if (manager == null) {
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or an active one that is not connected, counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * 重试监听器
     */
    public interface OnRetryListener {

        /**
         * Receives this layout so the caller can switch it straight to loading or hide it.
         */
        void onRetry(StatusLayout layout);
    }
}
