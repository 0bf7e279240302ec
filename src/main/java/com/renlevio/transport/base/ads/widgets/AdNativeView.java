/*
 * Card-style view that requests an AnyThink native ad and renders it, either with the SDK's
 * template or by binding a self-rendered layout. init builds the ATNative loader and its
 * ATNativeAdView container lazily. Each successful load destroys the previous NativeAd and shows
 * the new one. Loads are driven by window attach, by ON_RESUME from an optional LifecycleOwner,
 * and by setEnabled. Detaching, ON_DESTROY and disabling release the current ad and hide the view.
 * The ad width comes from the laid-out view, or else the screen width minus the margins, and the
 * height is a third of that width.
 */
package com.renlevio.transport.base.ads.widgets;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.AppStoreUtils;
import com.renlevio.transport.base.utils.DensityUtils;

import java.util.HashMap;
import java.util.Map;

public class AdNativeView extends CardView implements LifecycleObserver {
    /**
     * Container the SDK renders into; init creates it, and show re-adds it to this card after
     * onDestroy's removeAllViews detaches it.
     */
    public ATNativeAdView nativeAdView;
    /**
     * Loader built once per view by init; its listener hands each loaded ad to show.
     */
    public ATNative adNatives;
    /**
     * The ad being displayed; it is destroyed when a newer one arrives or when onDestroy runs.
     */
    public NativeAd mCurrentNativeAd;
    private boolean isLoading = false;
    /**
     * Owner whose lifecycle drives onResume and onDestroy; taken from the context when that
     * context is a LifecycleOwner.
     */
    private LifecycleOwner lifecycleOwner;
    private String adId = null;
    private boolean autoLifecycle = true;
    private int paddingRight;
    private int paddingLeft;
    /**
     * Pixel size sent with each request; adWidth stays 0 until the deferred read in the
     * constructor or the fallback in loadAd fills it.
     */
    private int adHeight;
    private int adWidth;

    /**
     * Result of the app-store check; when false, loadAd never sends a request.
     */
    private boolean isEnable = true;

    /**
     * Time of the last show, used by loadAd to skip requests made right after a display.
     */
    private long lastShowTime = 0;

    public AdNativeView(@NonNull Context context) {
        this(context, null);
    }


    public static Activity findActivity(@NonNull Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Renders mCurrentNativeAd into nativeAdView and does nothing until both exist. Template ads
     * render themselves. Other ads inflate native_ad_item, bind its views to the ad material
     * through SelfRenderViewUtil and hand that view to the SDK. prepare then binds the container,
     * with the prepare info for self-rendered ads or null for templates.
     */
    private void show() {
        if (mCurrentNativeAd == null || nativeAdView == null) {
            return;
        }
        lastShowTime = System.currentTimeMillis();
        setVisibility(VISIBLE);
        // Clears the previous ad's views before the new one is rendered.
        nativeAdView.removeAllViews();
        if (nativeAdView.getParent() == null) {//还没有添加到 view 中，需要 addView
            addView(nativeAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        //静音播放。
        mCurrentNativeAd.setVideoMute(true);
        // Stays null for template ads, which need no element binding.
        ATNativePrepareInfo nativePrepareInfo = null;
        if (mCurrentNativeAd.isNativeExpress()) {//模版渲染逻辑
            mCurrentNativeAd.renderAdContainer(nativeAdView, null);
        } else {//自渲染逻辑
            View view = LayoutInflater.from(getContext()).inflate(R.layout.native_ad_item, null);
            //准备元素和广告数据的绑定信息
            nativePrepareInfo = new ATNativePrepareInfo();
            //进行元素和广告数据的绑定
            SelfRenderViewUtil.bindSelfRenderView(getContext(), mCurrentNativeAd.getAdMaterial(), view, nativePrepareInfo, ViewGroup.LayoutParams.WRAP_CONTENT);
            //将要渲染的自渲染view传递给sdk
            mCurrentNativeAd.renderAdContainer(nativeAdView, view);
        }
        //将视图与广告对象绑定
        mCurrentNativeAd.prepare(nativeAdView, nativePrepareInfo);
        // Closing through the ad's dislike button only hides the card; the ad object is kept until
        // the next load or onDestroy.
        mCurrentNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                setVisibility(GONE);
            }
        });
    }

    /**
     * Needs an Activity in the context chain; without one, neither the loader nor the container is
     * made, and loadAd stops.
     */
    public void init() {
        Activity activity = findActivity(getContext());
        if (activity == null) {
            return;
        }
        if (adNatives == null) {
            adNatives = new ATNative(getContext(), adId, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    AppLog.printD("加载信息流成功");
                    // The previous ad is destroyed before it is replaced, so only one NativeAd is
                    // held.
                    if (mCurrentNativeAd != null) {
                        mCurrentNativeAd.destory();
                    }
                    isLoading = false;
                    mCurrentNativeAd = adNatives.getNativeAd();
                    // A disabled view keeps the loaded ad but does not display it; enabling later
                    // calls loadAd, which renders the ad because its container is still empty.
                    if (!isEnabled()) {
                        return;
                    }
                    show();
                }

                @Override//同时可以得到加载的错误信息。
                public void onNativeAdLoadFail(AdError adError) {
                    isLoading = false;
                    AppLog.printD("加载信息流失败" + (adError == null ? "" : adError.toString()));
                }
            });

        }
        nativeAdView = new ATNativeAdView(activity);
    }

    public void loadAd() {
        // No request while one is pending, while the view is disabled or blocked by the app-store
        // check, or while it is detached.
        if (isLoading || !isEnabled() || !isEnable || !isAttachedToWindow()) {
            return;
        }
        if (adNatives == null) {
            init();
        }
        // Reached when init could not find an Activity.
        if (adNatives == null) {
            return;
        }
        // When an ad is already held, the card is made visible, and the held ad is rendered again
        // if its container is empty, before a fresh request goes out.
        if (mCurrentNativeAd != null) {
            setVisibility(VISIBLE);
            // Throttle: within 1300 ms of the last show, with content present, no new request is
            // made. A resume 500 ms after a display returns here; one 2000 ms after goes on to
            // request a replacement.
            if (System.currentTimeMillis() - lastShowTime < 1300 && nativeAdView.getChildCount() > 0) {
                return;
            }
            if (nativeAdView.getChildCount() == 0) {
                show();
            }
        }
        // Cleared by the load or fail callback, or by onDestroy.
        isLoading = true;
        Map<String, Object> localMap = new HashMap<>();
        if (adWidth == 0) {//adWidth==0  代表还没测量好。
            // For example, a 1080 px screen with 24 px margins on each side gives 1032.
            adWidth = DensityUtils.getScreenWidth(getContext()) - paddingLeft - paddingRight;
        }
        // Height is a third of the width, truncated by the cast: 1032 gives 344.
        adHeight = (int) (adWidth * 0.3333333333333333);

        localMap.put("key_width", adWidth);
        localMap.put("key_height", adHeight);
        localMap.put("tt_image_height", 0);
        localMap.put("gdtad_height", ViewGroup.LayoutParams.WRAP_CONTENT);
        adNatives.setLocalExtra(localMap);
        adNatives.makeAdRequest();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered again on each attach because onDetachedFromWindow removes the observer.
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(this);
        }
        if (autoLifecycle) {
            loadAd();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(this);
        }
        // ON_DESTROY no longer reaches a detached view, so its ad is released here.
        if (autoLifecycle) {
            onDestroy();
        }
        super.onDetachedFromWindow();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (mCurrentNativeAd != null) {
            mCurrentNativeAd.destory();
            mCurrentNativeAd = null;
        }
        isLoading = false;
        this.removeAllViews();
        setVisibility(GONE);
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Resuming refreshes the ad, subject to loadAd's throttle and guards.
        if (autoLifecycle && isAttachedToWindow()) {
            loadAd();
        }
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling releases the ad and hides the card; enabling tries to load.
        if (!enabled) {
            onDestroy();
        } else {
            loadAd();
        }
    }

    /**
     * Moves the observer from any previous owner to the new one; passing null only unregisters it.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (this.lifecycleOwner != null) {
            this.lifecycleOwner.getLifecycle().removeObserver(this);
        }
        this.lifecycleOwner = lifecycleOwner;
        if (this.lifecycleOwner != null) {
            this.lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    public AdNativeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdNativeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the same AdBannerView attribute set as the banner; when adId is absent, the
        // ad_normal string resource is used.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdBannerView);
        if (typedArray.hasValue(R.styleable.AdBannerView_marginHorizontal)) {
            paddingLeft = paddingRight = typedArray.getDimensionPixelOffset(R.styleable.AdBannerView_marginHorizontal, 0);
        }
        if (typedArray.hasValue(R.styleable.AdBannerView_marginLeft)) {
            paddingLeft = typedArray.getDimensionPixelOffset(R.styleable.AdBannerView_marginLeft, 0);
        }
        if (typedArray.hasValue(R.styleable.AdBannerView_marginRight)) {
            paddingRight = typedArray.getDimensionPixelOffset(R.styleable.AdBannerView_marginRight, 0);
        }
        if (typedArray.hasValue(R.styleable.AdBannerView_adId)) {
            adId = typedArray.getString(R.styleable.AdBannerView_adId);
        } else {
            adId = context.getResources().getString(R.string.ad_normal);
        }
        if (typedArray.hasValue(R.styleable.AdBannerView_autoLifecycle)) {
            autoLifecycle = typedArray.getBoolean(R.styleable.AdBannerView_autoLifecycle, autoLifecycle);
        }
        if (typedArray.hasValue(R.styleable.AdBannerView_cardCornerRadius)) {
            float startCornerRadius = typedArray.getDimensionPixelOffset(R.styleable.AdBannerView_cardCornerRadius, 0);
            setRadius(startCornerRadius);
        }
        // When both radius attributes are present, shape_radius is applied last and wins.
        if (typedArray.hasValue(R.styleable.AdBannerView_shape_radius)) {
            float startCornerRadius = typedArray.getDimensionPixelOffset(R.styleable.AdBannerView_shape_radius, 0);
            setRadius(startCornerRadius);
        }

        if (typedArray.hasValue(R.styleable.AdBannerView_shape_solidColor)) {
            int bgColor = typedArray.getColor(R.styleable.AdBannerView_shape_solidColor, Color.WHITE);
            this.setCardBackgroundColor(bgColor);
        }
        typedArray.recycle();
        setUseCompatPadding(false);
        setCardElevation(0);

        // Adding and removing children is animated within this card only; animation of the parent
        // hierarchy is off.
        setLayoutTransition(new LayoutTransition());
        getLayoutTransition().setAnimateParentHierarchy(false);
        if (!AppStoreUtils.isAppStorePassed()) {
            isEnable = false;
        } else {
            isEnable = true;
        }
        // A context that is a LifecycleOwner is observed from construction on.
        if (getContext() instanceof LifecycleOwner) {
            lifecycleOwner = (LifecycleOwner) getContext();
            ((LifecycleOwner) getContext()).getLifecycle().addObserver(this);
        }
        // Left visible until the posted read so the card is not GONE when its width is taken; if
        // that width is still 0, loadAd falls back to the screen width minus the margins.
        setVisibility(VISIBLE);
        //延迟获取宽度。
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                adWidth = getWidth();
            }
        });
    }


    /**
     * Takes effect on the next attach, detach or resume.
     */
    public void autoLifecycle(boolean autoLifecycle) {
        this.autoLifecycle = autoLifecycle;
    }

    public boolean isAutoLifecycle() {
        return this.autoLifecycle;
    }

    /**
     * Used only when init next builds the loader; a loader that already exists keeps its earlier
     * id.
     */
    public void setAdId(String adId) {
        this.adId = adId;
    }
}
