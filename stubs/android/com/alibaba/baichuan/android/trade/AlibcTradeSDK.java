// Stand-in for the Alibaba Baichuan trade SDK (vendor AAR, no registry): init always succeeds, nothing else is set up.
package com.alibaba.baichuan.android.trade;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {

    /** Answers onSuccess on the main thread, as the SDK does once its async setup ends. */
    public static void asyncInit(Application application, final AlibcTradeInitCallback callback) {
        if (callback == null) {
            return;
        }
        // The application argument is ignored, whereas the SDK uses it for its setup.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }
}
