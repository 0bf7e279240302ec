/*
 * Handles the server's answer to a cache-update check. It records and persists the check time on
 * the shared CacheManager parser, applies any parsed update list, then passes the raw body to the
 * optional callback. A failed request is only logged, so the callback never hears about it.
 */
package app.runtime;

import android.content.Context;

import app.common.AppUtils;

import com.kepler.jd.Listener.FaceCommonCallBack;

import sdk.web.core.CacheUpdateParser;

/**
 * Answer to the cache check: the check time is kept, the update list is applied, and the callback gets the body.
 */
public class UploadResponseHandler implements ElecResponseListener {
    public final UploadPayload payload;
    public final FaceCommonCallBack<String> callback;

    public UploadResponseHandler(UploadPayload payload, FaceCommonCallBack<String> callback) {
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse httpResponse) {
        CacheManager cacheManager = CacheManager.Holder.instance;
        CacheUpdateParser parser = cacheManager.parser;
        // The time is stored before parsing, so a body that parses to null still counts as a
        // completed check.
        parser.lastCheckTime = System.currentTimeMillis();
        Context context = parser.context;
        context.getSharedPreferences("kepler_public", Context.MODE_PRIVATE).edit().putLong("AccelerateCacheLastTimeNet", parser.lastCheckTime).apply();
        CacheUpdateResult result = parser.parseUpdate(httpResponse.body);
        if (result != null) {
            cacheManager.applyUpdateResult(result);
        }
        if (callback != null) {
            callback.callBack(httpResponse.body);
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String errorExtra) {
        AppUtils.logUnionMessage("kepler", "static_html_config-onRequestFailed：" + errorCode + ":" + errorExtra);
    }
}
