// Stand-in for the TopOn/AnyThink ads SDK (vendor repository only): no ad is ever ready; every load ends in onNoAdError ("no fill").
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.AdError;

import java.util.Map;

public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;
    private Map<String, Object> localExtra;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * This stub keeps the map but never reads it, whereas the SDK reads it for settings such as
     * the splash size.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public boolean isAdReady() {
        return false;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAdError(new AdError("4001", "no fill for placement " + placementId));
                }
            }
        });
    }

    /** Nothing is ready, so there is nothing to show. */
    public void show(Activity activity, ViewGroup container) {
    }
}
