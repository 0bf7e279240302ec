/*
 * Process-wide singleton that wraps OkHttpClientManager and turns its results into
 * HttpResponseListener callbacks. Most asynchronous methods follow one order. If the device is
 * offline, the listener gets noNetwork and then onFinish. Otherwise it gets onStart. The manager's
 * callback then either reports onFailure with SERVICE_ERROR_CODE and a message from parseError, or
 * passes the status and body to parseResponse. parseResponse deserialises the body into the
 * listener's generic type and chooses between success and failure. It also logs the user out on a
 * 401, or when a String listener's body carries code 209002. getSync, postSync and post are
 * blocking calls that return values instead of using listeners.
 */
package com.renlevio.transport.base.http;

import android.content.Context;

import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Response;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 网络操作类
 *
 */
public class HttpHelper {
    /**
     * Code given to onFailure when the request failed before any HTTP status arrived, so listeners
     * can tell these errors apart from server statuses such as 404.
     */
    private static final int SERVICE_ERROR_CODE = -1;
    /**
     * volatile so that the double-checked locking in getInstance never publishes a partly
     * constructed instance to another thread.
     */
    private static volatile HttpHelper instance = null;
    private Context mContext;

    /**
     * Holds the application context because the singleton outlives any single screen.
     */
    private HttpHelper(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * The context from the first call creates the instance; contexts passed on later calls are
     * ignored.
     */
    public static HttpHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpHelper.class) {
                if (instance == null) {
                    instance = new HttpHelper(context
                            .getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Turns a failure into the message shown to the user. A null exception gives the generic
     * timeout text. Socket, connect and DNS exceptions give a short "connection timed out, please
     * retry" text. Any other exception gives the generic text with its own message appended; for
     * example, an IOException with message "closed" yields the generic text followed by "closed".
     */
    private String parseError(Exception e) {
        if (e == null) {
            return "请求超时！请稍后重试！";
        }
        if (e instanceof SocketTimeoutException) {
            return "连接超时，请重试";
        } else if (SocketTimeoutException.class.equals(e.getCause())) {
            return "连接超时，请重试";
        } else if (e instanceof ConnectTimeoutException) {
            return "连接超时，请重试";
        } else if (e instanceof UnknownHostException) {
            return "连接超时，请重试";
        } else if (e instanceof ConnectException) {
            return "连接超时，请重试";
        } else if (e instanceof SocketException) {
            return "连接超时，请重试";
        }
        return "请求超时！请稍后重试！" + (e.getMessage() == null ? "" : e.getMessage());
    }

    /**
     * Convenience form that calls the full parseResponse with fromCache set to true.
     */
    private void parseResponse(final int action, final int code, final String responseStr,
                               HttpResponseListener listener, Object object) {
        parseResponse(action, code, true, responseStr, listener, object);
    }

    /**
     * Here onStart fires before the connectivity check, so an offline call still sees onStart,
     * then noNetwork, then onFinish. The form fields are sent as a list, or null when params is
     * null.
     */
    public void delete(final int action, String item, HttpParams params,
                       final HttpResponseListener listener, final Object object) {
        listener.onStart(action, item);

        if (!AndroidUtil.isNetworkConnection(mContext)) {
            listener.noNetwork(action);
            listener.onFinish(action);
            return;
        }

        listener.onStart(action, item);
        OkHttpClientManager.delete(item, params != null ? params.getParams() : null,
                new OkHttpClientManager.ResultCallback() {

                    @Override
                    public void onError(Call request, Exception e) {
                        // For transport errors the exception itself goes in onFailure's last
                        // argument. HTTP error statuses pass the caller's object in that slot
                        // instead.
                        listener.onFailure(SERVICE_ERROR_CODE, action, parseError(e), e);
                        listener.onFinish(action);
                    }

                    @Override
                    public void onResponse(int resultCode, String responseStr) {
                        parseResponse(action, resultCode, responseStr, listener, object);
                    }

                });
    }

    /**
     * Sends the JSON string as the body. The connectivity check runs before onStart, so an offline
     * call gets only noNetwork and onFinish.
     */
    public void deleteJson(final int action, String item, String json,
                           final HttpResponseListener listener, final Object object) {
        if (!AndroidUtil.isNetworkConnection(mContext)) {
            listener.noNetwork(action);
            listener.onFinish(action);
            return;
        }
        listener.onStart(action, item);
        OkHttpClientManager.deleteJson(item, json,
                new OkHttpClientManager.ResultCallback() {
                    @Override
                    public void onError(Call request, Exception e) {
                        listener.onFailure(SERVICE_ERROR_CODE, action, parseError(e), e);
                        listener.onFinish(action);
                    }

                    @Override
                    public void onResponse(int resultCode, String responseStr) {
                        parseResponse(action, resultCode, responseStr, listener, object);
                    }
                });
    }

    /**
     * Uses a no-store cache control, which makes the full doGet check connectivity and skip the
     * HTTP cache.
     */
    public void doGet(final int action, String item, HttpResponseListener listener,
                      final Object object) {
        doGet(action, item, new CacheControl.Builder().noStore().build(), listener, object);
    }

    // patch
    public void doPatch(final int action, String path, HttpParams params,
                        final HttpResponseListener listener, final Object object) {
        doPatch(action, path, params, listener, object, null);
    }

    /**
     * Passes the params' files, file keys and form fields to the manager with no media type. Any
     * exception raised while reading params or queuing the request is caught and reported as
     * onFailure with an "error :" message followed by onFinish; a null params, for example, ends
     * up there.
     */
    public void doPost(final int action, String item, HttpParams params,
                       final HttpResponseListener listener, final Object object) {
        if (!AndroidUtil.isNetworkConnection(mContext)) {
            listener.noNetwork(action);
            listener.onFinish(action);
            return;
        }

        listener.onStart(action, item);
        try {
            OkHttpClientManager.postAsyn(item,
                    new OkHttpClientManager.ResultCallback() {

                        @Override
                        public void onError(Call request, Exception e) {
                            listener.onFailure(SERVICE_ERROR_CODE, action, parseError(e), e);
                            listener.onFinish(action);
                        }

                        @Override
                        public void onResponse(int resultCode, String responseStr) {
                            parseResponse(action, resultCode, responseStr, listener, object);
                        }

                    }, params.getFiles(), params.getFileKey(), params.getParams(), null);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailure(SERVICE_ERROR_CODE, action, "error :" + e.getMessage(), e);
            listener.onFinish(action);
        }
    }

    /**
     * Same flow as doPost, but the body is the raw JSON string and nothing here catches errors
     * thrown while the request is queued.
     */
    public void doPostJson(final int action, String item, String json,
                           final HttpResponseListener listener, final Object object) {
        if (!AndroidUtil.isNetworkConnection(mContext)) {
            listener.noNetwork(action);
            listener.onFinish(action);
            return;
        }
        listener.onStart(action, item);
        OkHttpClientManager.postJsonAsyn(item, json,
                new OkHttpClientManager.ResultCallback() {

                    @Override
                    public void onError(Call request, Exception e) {
                        listener.onFailure(SERVICE_ERROR_CODE, action, parseError(e), e);
                        listener.onFinish(action);
                    }

                    @Override
                    public void onResponse(int resultCode, String responseStr) {
                        parseResponse(action, resultCode, responseStr, listener, object);
                    }

                });
    }

    public void doPut(final int action, String item, HttpParams params,
                      final HttpResponseListener listener, final Object object) {
        doPut(action, item, params, listener, object, null);
    }

    /**
     * 文件下载
     */
    public void download(final int action, String item, String path, String filename,
                         final HttpFileResponseListener listener, final Object object) {
        if (!AndroidUtil.isNetworkConnection(mContext)) {
            listener.noNetwork(action);
            listener.onFinish(action);
            return;
        }

        listener.onStart(action, item);
        OkHttpClientManager.downloadAsyn(item, path, filename,
                new OkHttpClientManager.FileCallback() {
                    @Override
                    public void onDownloadFailed(String _message) {
                        if (listener != null) {
                            String error = BaseLogic.getError(_message);
                            listener.onFailure(action, error, null);
                            listener.onFinish(action);
                        }
                    }

                    @Override
                    public void onDownloading(long total, long present) {
                        if (listener != null) {
                            // The manager reports (total, present) but the listener expects
                            // (current, total), so the arguments are swapped here.
                            listener.onProgress(action, present, total);
                        }
                    }

                    @Override
                    public void onSuccess(File response) {
                        if (listener != null) {
                            listener.onSuccess(action, response, object);
                            listener.onFinish(action);
                        }
                    }
                });
    }

    /**
     * Blocking GET with no cache control. An IOException becomes an HttpResponse with code -1 and
     * the exception message in the data field, so callers must check the code before parsing the
     * data.
     */
    public HttpResponse getSync(String url) {
        try {
            HttpResponse res = OkHttpClientManager.getSyn(null, url);
            return res;
        } catch (IOException e) {
            e.printStackTrace();
            return new HttpResponse(-1, e.getMessage());
        }
    }

    /**
     * Blocking form POST that returns the body text. It returns an empty string on IOException, so
     * an empty reply from the server and a failed call look the same.
     */
    public String post(String url, HttpParams params) {
        try {
            Response res = OkHttpClientManager.post(url, params.getParams());
            return res.body().string();

        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Blocking POST that can include files, using the same -1 error convention as getSync.
     */
    public HttpResponse postSync(String url, HttpParams params) {
        try {
            HttpResponse res = OkHttpClientManager.postSyn(url, params.getFiles(),
                    params.getFileKey(), params.getParams());
            return res;
        } catch (IOException e) {
            e.printStackTrace();
            return new HttpResponse(-1, e.getMessage());
        }
    }

    /**
     * JSON PUT following the same order as doPostJson: connectivity check, then onStart, then the
     * manager callback.
     */
    public void putJson(final int action, String item, String json,
                        final HttpResponseListener listener, final Object object) {
        if (!AndroidUtil.isNetworkConnection(mContext)) {
            listener.noNetwork(action);
            listener.onFinish(action);
            return;
        }
        listener.onStart(action, item);
        OkHttpClientManager.putJson(item, json,
                new OkHttpClientManager.ResultCallback() {
                    @Override
                    public void onError(Call request, Exception e) {
                        listener.onFailure(SERVICE_ERROR_CODE, action, parseError(e), e);
                        listener.onFinish(action);
                    }

                    @Override
                    public void onResponse(int resultCode, String responseStr) {
                        parseResponse(action, resultCode, responseStr, listener, object);
                    }
                });
    }

    // 解析响应数据
    private void parseResponse(final int action, final int resultCode, boolean fromCache,
                               final String responseStr,
                               HttpResponseListener listener, Object object) {
        // Any status below 300 counts as success. For a String listener the raw body is delivered
        // after checking its "code" field: 209002 logs the user out if someone is logged in. For
        // any other type the body is parsed with Gson into mType; for example, a
        // HttpResponseListener<User> receives a User.
        if (resultCode < 300) {
            try {
                Type type = listener.mType;
                if (type == String.class) {
                    String errorCode = GsonHelper.getValue(responseStr, "code");
                    if ("209002".equals(errorCode) && BaseApplication.isLogin()) {
                        BaseApplication.logout();
                    }
                    listener.onSuccess(resultCode, action, responseStr, object);
                } else {
                    Object obj = GsonHelper.fromJson(responseStr, type);
                    listener.onSuccess(resultCode, action, obj, object);
                }
            } catch (Exception e) {
                // If parsing or the listener's own onSuccess throws, onFailure is not called.
                // Instead the error text goes to ObserverManager with the value 3, and the
                // exception is sent to the crash reporter.
                ObserverManager.getInstence().notifyUi(action,
                        BaseLogic.getError(responseStr), 3);
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
            // onFinish runs whether or not the success path threw.
            listener.onFinish(action);
        } else {
            // For a 404 the message comes from the body's non-empty "message" field when there is
            // one. If that field is missing or empty, or the body is not JSON, the built-in
            // "address not found" text is used. Each branch calls onFailure exactly once.
            if (resultCode == 404) {
                String msg = "请求地址不存在";
                try {
                    JSONObject json = new JSONObject(responseStr);
                    if (json.has("message") && !StringUtil.isEmpty(json.getString("message"))) {
                        msg = json.getString("message");
                        listener.onFailure(resultCode, action, msg, object);
                    } else {
                        listener.onFailure(resultCode, action, msg, object);
                    }
                } catch (Exception e) {
                    listener.onFailure(resultCode, action, msg, object);
                }

            } else if (resultCode == 401) {
                // A 401 always logs the user out, without checking isLogin, and reports an empty
                // message.
                AppLog.printD("resultCode 401");
                BaseApplication.logout();
                listener.onFailure(resultCode, action, "", object);
            } else {
                // Other statuses of 300 and above, such as 500, apply the same 209002 logout rule
                // as the success path, then take the error text from BaseLogic.getError.
                if (listener.mType == String.class
                        && "209002".equals(GsonHelper.getValue(responseStr, "code"))
                        && BaseApplication.isLogin()) {
                    BaseApplication.logout();
                }
                String error = BaseLogic.getError(responseStr);
                listener.onFailure(resultCode, action, error, object);
            }
            // Placed after all three failure branches, so every non-success status ends with
            // onFinish.
            listener.onFinish(action);
        }
    }

    public void doGet(final int action, final String item, CacheControl cacheControl,
                      final HttpResponseListener listener, final Object object) {
        // Only this method accepts a null listener; every listener call below is guarded.
        if (listener != null) {
            listener.onStart(action, item);
        }

        // Connectivity is assumed unless the cache control is null-free and asks for noCache or
        // noStore. A null or cache-allowing control lets OkHttp try the cache even while offline.
        boolean isNetWorkExist = true;
        if (cacheControl != null) {
            if (cacheControl.noCache() || cacheControl.noStore()) {
                isNetWorkExist = AndroidUtil.isNetworkConnection(mContext);
            }
        }
        if (!isNetWorkExist) {
            if (listener != null) {
                listener.noNetwork(action);
                listener.onFinish(action);
            }
            return;
        }
        if (listener != null) {
            listener.onStart(action, item);
        }

        OkHttpClientManager
                .getAsyn(cacheControl, item, new OkHttpClientManager.ResultCallback() {
                    @Override
                    public void onError(Call request, Exception e) {
                        if (listener != null) {
                            listener.onFailure(SERVICE_ERROR_CODE, action, parseError(e), e);
                            listener.onFinish(action);
                        }
                    }

                    @Override
                    public void onResponse(int resultCode, String responseStr) {
                        if (listener != null) {
                            // fromCache is true whenever any cache control was supplied.
                            parseResponse(action, resultCode, cacheControl != null, responseStr,
                                    listener, object);
                        }
                    }
                });
    }

    // patch
    public void doPatch(final int action, String path, HttpParams params,
                        final HttpResponseListener listener, final Object object,
                        String mediaType) {
        // mediaType is passed through to the manager; the short overload passes null. Only
        // IOException is caught here, so any other exception, such as one from a null params,
        // reaches the caller after onStart has fired.
        if (!AndroidUtil.isNetworkConnection(mContext)) {
            listener.noNetwork(action);
            listener.onFinish(action);
            return;
        }

        listener.onStart(action, path);
        try {
            OkHttpClientManager.ResultCallback callback =
                    new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onError(Call request, Exception e) {
                            listener.onFailure(SERVICE_ERROR_CODE, action, parseError(e), e);
                            listener.onFinish(action);
                        }

                        @Override
                        public void onResponse(int resultCode, String responseStr) {
                            parseResponse(action, resultCode, responseStr, listener, object);
                        }
                    };
            OkHttpClientManager.patchAsyn(path, callback, params.getFiles(),
                    params.getFileKey(), params.getParams(), mediaType);
        } catch (IOException e) {
            e.printStackTrace();
            listener.onFailure(SERVICE_ERROR_CODE, action, "error :" + e.getMessage(), e);
            listener.onFinish(action);
        }
    }

    /**
     * Same structure as doPatch: offline check, then onStart, then the queued request. Only
     * IOException turns into onFailure followed by onFinish.
     */
    public void doPut(final int action, String item, HttpParams params,
                      final HttpResponseListener listener, final Object object, String mediaType) {
        if (!AndroidUtil.isNetworkConnection(mContext)) {
            listener.noNetwork(action);
            listener.onFinish(action);
            return;
        }
        listener.onStart(action, item);
        try {
            OkHttpClientManager.putAsyn(item,
                    new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onError(Call request, Exception e) {
                            listener.onFailure(SERVICE_ERROR_CODE, action, parseError(e), e);
                            listener.onFinish(action);
                        }

                        @Override
                        public void onResponse(int resultCode, String responseStr) {
                            parseResponse(action, resultCode, responseStr, listener, object);
                        }
                    }, params.getFiles(), params.getFileKey(), params.getParams(), mediaType);
        } catch (IOException e) {
            e.printStackTrace();
            listener.onFailure(SERVICE_ERROR_CODE, action, "error :" + e.getMessage(), e);
            listener.onFinish(action);
        }
    }
}
