// Stand-in for the TopOn/AnyThink ads SDK (vendor repository only): no ad is ever ready; every load ends in onInterstitialAdLoadFail ("no fill").
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.AdError;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return false;
    }

    public void load(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialAdLoadFail(new AdError("4001", "no fill for placement " + placementId));
                }
            }
        });
    }

    /** Nothing is ready, so there is nothing to show. */
    public void show(Activity activity) {
    }
}
