/*
 * A CardView that loads one native ad at a time and shows it inside a list, staying hidden until
 * an ad is ready. showAd() creates the loader through init() on first use and requests an ad sized
 * to the screen width minus the side margins. The load callback destroys any previous ad, stores
 * the new one and calls show(). show() renders the ad into nativeAdView, either by the ad's own
 * express rendering or through a layout bound by SelfRenderViewUtil. mCurrentNativeAd, isLoading,
 * isShowed and lastShowTime are shared between these calls and the SDK callbacks, and onDestroy()
 * releases the current ad.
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

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.AppStoreUtils;

import java.util.HashMap;
import java.util.Map;

public class AdNativeViewInList extends CardView {
    private int paddingLeft, paddingRight;
    private NativeAd mCurrentNativeAd;
    private ATNativeAdView nativeAdView;
    /**
     * Set just before each request and cleared by either load callback, so showAd() will not start
     * a second request while one is pending.
     */
    private boolean isLoading = false;
    private String adId = null;
    /**
     * Time of the first display of the current ad, used by showAd() to skip requests made within
     * 1300 ms of it.
     */
    private long lastShowTime = 0;
    private ATNative atNatives;
    /**
     * Set from AppStoreUtils in the constructor; it is separate from the View's own isEnabled(),
     * and showAd() requires both.
     */
    private boolean isEnable = true;
    /**
     * Reset whenever a new ad arrives, so lastShowTime records the first display of each ad rather
     * than of the first ad.
     */
    private boolean isShowed = false;
    public AdNativeViewInList(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Does nothing until both an ad and the container exist, which means it may run from showAd()
     * or from the load callback in any order.
     */
    private void show() {
        if (mCurrentNativeAd == null) {
            return;
        }
        if (nativeAdView == null) {
            return;
        }
        // Only the first call for a given ad stamps the time, so re-rendering the same ad does not
        // push back the throttle window.
        if (!isShowed) {
            lastShowTime = System.currentTimeMillis();
            isShowed = true;
        }
        setVisibility(VISIBLE);
        // Clears the previous rendering so the old and new content never stack inside the
        // container.
        nativeAdView.removeAllViews();
        // The container is attached only once; adding a view that already has a parent would throw
        // IllegalStateException.
        if (nativeAdView.getParent() == null) {
            addView(nativeAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ATNativePrepareInfo nativePrepareInfo = null;
        // Express ads draw their own content; other ads get native_ad_item inflated and bound,
        // which also fills nativePrepareInfo with the views to register.
        if (mCurrentNativeAd.isNativeExpress()) {
            mCurrentNativeAd.renderAdContainer(nativeAdView, null);
        } else {
            View selfRenderView = LayoutInflater.from(getContext()).inflate(R.layout.native_ad_item, null);
            nativePrepareInfo = new ATNativePrepareInfo();
            SelfRenderViewUtil.bindSelfRenderView(getContext(), mCurrentNativeAd.getAdMaterial(), selfRenderView, nativePrepareInfo, ViewGroup.LayoutParams.WRAP_CONTENT);
            mCurrentNativeAd.renderAdContainer(nativeAdView, selfRenderView);
        }
        mCurrentNativeAd.setVideoMute(true);
        // For express ads nativePrepareInfo is still null here, so prepare gets no view
        // registrations.
        mCurrentNativeAd.prepare(nativeAdView, nativePrepareInfo);
        mCurrentNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                // Closing the ad hides the card and releases it; with mCurrentNativeAd now null,
                // the next showAd() goes straight to a fresh request.
                setVisibility(GONE);
                if (mCurrentNativeAd != null) {
                    mCurrentNativeAd.destory();
                    mCurrentNativeAd = null;
                }
            }
        });
    }

    /**
     * Unwraps ContextWrapper layers recursively until it finds an Activity; it returns null when
     * the chain ends without one, for example with an application context.
     */
    public Activity findActivity(@NonNull Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity((((ContextWrapper) context).getBaseContext()));
        }
        return null;
    }

    public void init() {
        Activity activity = findActivity(getContext());
        // Without an Activity nothing is created, and showAd() then stops at its second atNatives
        // null check.
        if (activity == null) {
            return;
        }
        // A new container is built on every call, while the loader below is built only once.
        nativeAdView = new ATNativeAdView(activity);

        if (atNatives == null) {
            isLoading = false;
            atNatives = new ATNative(getContext(), adId, new ATNativeNetworkListener() {

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    AppLog.printD("列表加载信息流失败" + (adError == null ? "" : adError.toString()));
                    isLoading = false;
                }

                /*onNativeAdLoaded() references getNativeAd() API to get the NativeAd object.
                 * */
                @Override
                public void onNativeAdLoaded() {
                    AppLog.printD("列表加载信息流成功");
                    // The previous ad is destroyed before it is replaced, so only one ad is held
                    // at a time.
                    if (mCurrentNativeAd != null) {
                        mCurrentNativeAd.destory();
                    }
                    isLoading = false;
                    mCurrentNativeAd = atNatives.getNativeAd();
                    if (mCurrentNativeAd != null) {
                        isShowed = false;
                    }
                    // isEnabled() here is the View's enabled state; when it is false the loaded ad
                    // is kept but not rendered.
                    if (!isEnabled()) {
                        return;
                    }
                    show();
                }
            });
        }
    }

    /**
     * Releases the ad and clears the rendered views but keeps the loader and container, so a later
     * showAd() can request again.
     */
    public void onDestroy() {
        if (mCurrentNativeAd != null) {
            mCurrentNativeAd.destory();
            mCurrentNativeAd = null;
        }
        if (nativeAdView != null) {
            nativeAdView.removeAllViews();
        }
    }

    public void showAd() {
        if (isLoading || !isEnabled() || !isEnable) {
            return;
        }
        if (atNatives == null) {
            init();
        }
        if (atNatives == null) {
            return;
        }
        // With an ad already loaded the card stays visible. If that ad was shown less than 1300 ms
        // ago and is rendered, no request is made; for example, 800 ms returns here, while 2000 ms
        // goes on to request a replacement, and the old ad stays on screen until the replacement
        // loads.
        if (mCurrentNativeAd != null) {
            setVisibility(VISIBLE);
            long diffShow = System.currentTimeMillis() - lastShowTime;
            //刷新时间过短不显示
            if (diffShow < 1300 && nativeAdView.getChildCount() > 0) {
                return;
            }
            // An ad that is loaded but has no rendering, for example after onDestroy cleared the
            // container, is drawn again before the new request.
            if (nativeAdView.getChildCount() == 0) {
                show();
            }
        }
        isLoading = true;
        Map<String, Object> mapLocalExtra = new HashMap<>();
        // Example: a 1080 px screen with 32 px margins on each side gives 1016, and the height
        // below becomes (int)(1016 / 3.0) = 338.
        int width = DensityUtils.getScreenWidth(getContext()) - paddingLeft - paddingRight;
        mapLocalExtra.put("key_width", width);
        // 按照比例计算广告图片的高度
        int height = (int) (width * (1.0 / 3.0));
        mapLocalExtra.put("key_height", height);

        mapLocalExtra.put("tt_image_height", 0);
        mapLocalExtra.put("gdtad_height", ViewGroup.LayoutParams.WRAP_CONTENT);

        atNatives.setLocalExtra(mapLocalExtra);
        atNatives.makeAdRequest();
    }

    public AdNativeViewInList(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the AdBannerView attributes. marginHorizontal sets both sides, then marginLeft and
     * marginRight override one side each because they are read afterwards; these values only feed
     * the width sent with requests.
     */
    public AdNativeViewInList(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AdBannerView);
        if (array.hasValue(R.styleable.AdBannerView_marginHorizontal)) {
            int hor = array.getDimensionPixelOffset(R.styleable.AdBannerView_marginHorizontal, 0);
            paddingLeft = paddingRight = hor;
        }
        if (array.hasValue(R.styleable.AdBannerView_marginLeft)) {
            paddingLeft = array.getDimensionPixelOffset(R.styleable.AdBannerView_marginLeft, 0);
        }

        if (array.hasValue(R.styleable.AdBannerView_marginRight)) {
            paddingRight = array.getDimensionPixelOffset(R.styleable.AdBannerView_marginRight, 0);
        }
        if (array.hasValue(R.styleable.AdBannerView_adId)) {
            adId = array.getString(R.styleable.AdBannerView_adId);
        } else {
            // Falls back to the ad_normal string resource when the layout gives no adId.
            adId = context.getResources().getString(R.string.ad_normal);
        }
        array.hasValue(R.styleable.AdBannerView_autoLifecycle);
        if (array.hasValue(R.styleable.AdBannerView_cardCornerRadius)) {
            int radius = array.getDimensionPixelOffset(R.styleable.AdBannerView_cardCornerRadius, 0);
            setRadius(radius);
        }
        // Read after cardCornerRadius, so shape_radius wins when both are set.
        if (array.hasValue(R.styleable.AdBannerView_shape_radius)) {
            int radius = array.getDimensionPixelOffset(R.styleable.AdBannerView_shape_radius, 0);
            setRadius(radius);
        }
        if (array.hasValue(R.styleable.AdBannerView_shape_solidColor)) {
            int color = array.getColor(R.styleable.AdBannerView_shape_solidColor, Color.WHITE);
            setCardBackgroundColor(color);
        }
        array.recycle();
        setUseCompatPadding(false);
        setCardElevation(0);
        // Animates visibility and child changes within this card; setAnimateParentHierarchy(false)
        // keeps the animation from running in its parents.
        setLayoutTransition(new LayoutTransition());
        getLayoutTransition().setAnimateParentHierarchy(false);
        if (!AppStoreUtils.isAppStorePassed()) {
            isEnable = false;
        } else {
            isEnable = true;
        }
        // Starts hidden; it becomes visible only through show() or through showAd() once an ad is
        // held.
        setVisibility(GONE);
    }


}
