// Stand-in for the JD Kepler SDK (vendor AAR, no registry): the web-view service. The SDK is never initialised here, so there is no
// application context, and opening a page in the JD app always answers "app not installed" (status 3).
package com.kepler.jd.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {

    /** Status the SDK gives when the JD app is not installed; callers then open the url on the web. */
    public static final int STATUS_NOT_INSTALLED = 3;

    private static final KeplerApiManager INSTANCE = new KeplerApiManager();

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    /** The context given at SDK init; null, since the SDK is not initialised. (Spelling as in the SDK.) */
    public Context getApplicatonContext() {
        return null;
    }

    /** Answers onStatus(3, url) on the main thread and returns the request handle. */
    public KelperTask openAppWebViewPage(Context context, final String url, KeplerAttachParameter parameter, final OpenAppAction action) {
        KelperTask task = new KelperTask();
        if (action != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    action.onStatus(STATUS_NOT_INSTALLED, url);
                }
            });
        }
        return task;
    }
}
