// Stand-in for the TopOn/AnyThink ads SDK (vendor repository only): no ad is ever ready; every load ends in onRewardedVideoAdFailed ("no fill").
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoExListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return false;
    }

    /**
     * No onReward ever fires, so code that grants rewards there never runs here, whereas the SDK
     * calls onReward after a watched video.
     */
    public void load(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdFailed(new AdError("4001", "no fill for placement " + placementId));
                }
            }
        });
    }

    /** Nothing is ready, so there is nothing to show. */
    public void show(Activity activity) {
    }
}
