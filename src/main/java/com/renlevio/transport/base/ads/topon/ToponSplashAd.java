/*
 * Loads an AnyThink splash ad, shows it in a given container and forwards the SDK's events to a
 * MySplashAdLoadCallback. loadSplashAd builds the ATSplashAd with a listener and passes the
 * requested size to the SDK as local extras. It then either shows an ad that is already ready or
 * starts a load, and the listener's onAdLoaded shows the result. The callback may be null, and
 * every forward checks for that. Events report the fixed id "id" rather than the placement id.
 */
package com.renlevio.transport.base.ads.topon;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.renlevio.transport.base.ads.intefaces.AdSplashInterface;
import com.renlevio.transport.base.ads.intefaces.MySplashAdLoadCallback;
import com.renlevio.transport.base.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

public class ToponSplashAd implements AdSplashInterface {

    /**
     * Set by loadSplashAd and read by its listener, so the listener always acts on the current ad;
     * destroy only clears this reference.
     */
    private ATSplashAd splashAd;

    @Override
    public ToponSplashAd loadSplashAd(final Activity activity, String placementId, final ViewGroup splashContainer, int width, int height, final MySplashAdLoadCallback splashAdLoadCallback) {
        splashAd = new ATSplashAd(activity, placementId, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean b) {
                // Shows only if the ad is still held and has a ready creative; a load callback
                // without one is reported as an error instead.
                if (splashAd != null && splashAd.isAdReady()) {
                    splashAd.show(activity, splashContainer);
                    if (splashAdLoadCallback != null) {
                        splashAdLoadCallback.onAdLoad("id");
                    }
                    Log.d(ToponSplashAd.class.getSimpleName(), "加载开屏广告onAdLoaded");
                } else {
                    if (splashAdLoadCallback != null) {
                        splashAdLoadCallback.onError("没有缓存");
                    }
                }
            }

            @Override
            public void onAdLoadTimeout() {
                if (splashAdLoadCallback != null) {
                    splashAdLoadCallback.onError("加载开屏广告超时");
                }
                Log.d(ToponSplashAd.class.getSimpleName(), "加载开屏广告超时");
            }

            @Override
            public void onNoAdError(AdError adError) {
                if (splashAdLoadCallback != null) {
                    // A null AdError is reported with a fixed message, so the callback always gets
                    // a non-null string.
                    splashAdLoadCallback.onError(adError == null ? "没有广告" : adError.toString());
                }
                Log.d(ToponSplashAd.class.getSimpleName(), "开屏加载失败： " + (adError == null ? "没有广告" : adError.toString()));
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                if (splashAdLoadCallback != null) {
                    splashAdLoadCallback.onAdShow("id");
                }
                Log.d(ToponSplashAd.class.getSimpleName(), "展示开屏广告");
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                if (splashAdLoadCallback != null) {
                    splashAdLoadCallback.onAdClick("id");
                }
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
                if (splashAdLoadCallback != null) {
                    splashAdLoadCallback.onAdDismiss("id");
                }
            }
        });
        // The requested size in pixels reaches the SDK as local extras before loading; the same
        // values are also saved in preferences under splash_width and splash_height.
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("key_width", width);
        localMap.put("key_height", height);
        SpUtils.putInt("splash_width", width);
        SpUtils.putInt("splash_height", height);
        splashAd.setLocalExtra(localMap);
        // A ready ad is shown at once with no new request, and onAdLoad is not forwarded on this
        // path; otherwise loadAd runs and onAdLoaded shows the result.
        if (splashAd.isAdReady()) {
            splashAd.show(activity, splashContainer);
        } else {
            splashAd.loadAd();
        }
        return this;
    }

    @Override
    public void destroy() {
        // Only clears the field; a later onAdLoaded then finds splashAd null and reports the
        // no-cache error.
        splashAd = null;
    }
}
