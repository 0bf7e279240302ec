// Stand-in for the TopOn/AnyThink ads SDK (vendor repository only): native-ad loader; every request ends in onNativeAdLoadFail ("no fill").
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.AdError;

import java.util.Map;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private Map<String, Object> localExtra;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * This stub keeps the map but never reads it, whereas the SDK reads it for request settings
     * such as the express-ad size.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void makeAdRequest() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNativeAdLoadFail(new AdError("4001", "no fill for placement " + placementId));
                }
            }
        });
    }

    /** No ad is ever cached. */
    public NativeAd getNativeAd() {
        return null;
    }
}
