// Stand-in for the TopOn/AnyThink ads SDK (vendor repository only): a loaded native ad; ATNative never hands one out, since nothing loads.
package com.anythink.nativead.api;

import android.view.View;

public class NativeAd {
    private final ATNativeMaterial material;
    private final boolean nativeExpress;
    private ATNativeDislikeListener dislikeListener;

    NativeAd(ATNativeMaterial material, boolean nativeExpress) {
        this.material = material;
        this.nativeExpress = nativeExpress;
    }

    public boolean isNativeExpress() {
        return nativeExpress;
    }

    public ATNativeMaterial getAdMaterial() {
        return material;
    }

    /** Puts the self-rendered view (null for express ads) into the container. */
    public void renderAdContainer(ATNativeAdView container, View selfRenderView) {
        if (selfRenderView != null) {
            container.addView(selfRenderView);
        }
    }

    /** Click and impression tracking would be wired here; there is nothing to track. */
    public void prepare(ATNativeAdView container, ATNativePrepareInfo prepareInfo) {
    }

    public void setVideoMute(boolean mute) {
    }

    /**
     * This stub stores the listener but never calls it, since no close button is shown, whereas
     * the SDK calls it when the user closes the ad.
     */
    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    /** The SDK's own spelling. */
    public void destory() {
        dislikeListener = null;
    }
}
