// Stand-in for the Tencent LBS search SDK's HttpProvider (com.tencent.lbssearch): sends a search request. Here the
// request is answered locally by PoiStore according to the WebService path in the URL (place/v1/search, explore,
// suggestion, geocoder/v1, direction/v1/driving); the answer is posted to the listener on the main thread.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.RequestParams;
import com.tencent.map.tools.net.http.HttpResponseListener;

public class HttpProvider {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HttpProvider() {
    }

    /**
     * GET 检索请求
     *
     * @param clas      结果类型，本地结果类型不符时回调 onFailure
     * @param secretKey 签名密钥，本地检索不用
     */
    public static <T extends BaseObject> void get(Context context, String url, RequestParams params, final Class<T> clas,
                                                  String secretKey, final HttpResponseListener<T> listener) {
        final BaseObject result;
        try {
            // Only the path of the URL is read; its host and query string are ignored and the
            // parameters come from params alone, whereas the Tencent SDK sends the request to that
            // URL over the network.
            result = PoiStore.get().handle(new java.net.URI(url).getPath(), params == null ? new RequestParams() : params);
        } catch (Exception e) {
            postFailure(listener, -1, "检索失败：" + e.getMessage(), e);
            return;
        }
        if (result == null) {
            postFailure(listener, 404, "不支持的检索服务：" + url);
            return;
        }
        if (clas != null && !clas.isInstance(result)) {
            postFailure(listener, -1, "结果类型不符：" + result.getClass().getSimpleName());
            return;
        }
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                listener.onSuccess(200, (T) result);
            }
        });
    }

    static void postFailure(HttpResponseListener<?> listener, int code, String message) {
        postFailure(listener, code, message, null);
    }

    static void postFailure(final HttpResponseListener<?> listener, final int code, final String message, final Throwable t) {
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(code, message, t);
            }
        });
    }
}
