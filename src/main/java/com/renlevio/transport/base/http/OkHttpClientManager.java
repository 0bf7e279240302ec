/*
 * Static wrapper over one shared OkHttpClient that builds GET, POST, PUT, PATCH and DELETE
 * requests from form parameters, files or JSON text, and downloads files to disk. Synchronous
 * methods run the call on the calling thread and return an HttpResponse holding the status code,
 * body text and reason phrase. Asynchronous methods enqueue the call and hand results to a
 * ResultCallback or FileCallback through a Handler on the main looper. Every body except JSON
 * comes from buildBody, which picks form or multipart encoding. init can be called at startup to
 * supply a configured client; otherwise the first request creates a default client and the
 * handler.
 */
package com.renlevio.transport.base.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp 封装：表单、文件、json 请求与文件下载，异步结果回到主线程
 */
public class OkHttpClientManager {

    /**
     * Content type for the JSON-text requests; multipart file parts fall back to STREAM when no
     * media type is given.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    /**
     * Shared by every request; client() installs a default one while it is still null, and that
     * same call creates mHandler.
     */
    private static OkHttpClient mClient;
    /**
     * Bound to the main looper, so every callback of the asynchronous methods runs on the UI
     * thread.
     */
    private static Handler mHandler;

    public static void init(Context context, OkHttpClient client) {
        mClient = client;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Lazy entry point used by every request; calling it before init installs a plain
     * OkHttpClient.
     */
    private static OkHttpClient client() {
        if (mClient == null) {
            init(null, new OkHttpClient());
        }
        return mClient;
    }

    /**
     * cacheControl may be null to keep the client's default caching; the status code and body text
     * reach callback on the main thread.
     */
    public static void getAsyn(CacheControl cacheControl, String url, ResultCallback callback) {
        Request.Builder builder = new Request.Builder().url(url);
        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }
        deliver(builder.build(), callback);
    }

    /**
     * Blocks until the whole body is read, so it must not run on the main thread; network failures
     * surface as IOException.
     */
    public static HttpResponse getSyn(CacheControl cacheControl, String url) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }
        return execute(builder.build());
    }

    /**
     * 同步 GET，失败返回 null
     */
    public static String getAsString(CacheControl cacheControl, String url) {
        try {
            // Only IOException is caught; HTTP error statuses still return their body text here.
            return getSyn(cacheControl, url).getResult();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike postSyn, this returns the OkHttp Response unread; the caller owns it and must close
     * it to release the connection.
     */
    public static Response post(String url, List<Param> params) throws IOException {
        return client().newCall(new Request.Builder().url(url).post(buildBody(null, null, params, null)).build()).execute();
    }

    public static HttpResponse postSyn(String url, List<File> files, List<String> fileKeys,
                                       List<Param> params) throws IOException {
        // files and fileKeys are paired by index; with no files the params are sent form-encoded.
        return execute(new Request.Builder().url(url).post(buildBody(files, fileKeys, params, null)).build());
    }

    public static void postAsyn(String url, ResultCallback callback, List<File> files,
                                List<String> fileKeys, List<Param> params, String mediaType) {
        // mediaType applies to every file part and is ignored when there are no files.
        deliver(new Request.Builder().url(url).post(buildBody(files, fileKeys, params, mediaType)).build(), callback);
    }

    public static void postJsonAsyn(String url, String json, ResultCallback callback) {
        // json is sent as-is with the UTF-8 JSON content type; no serialization happens here.
        deliver(new Request.Builder().url(url).post(RequestBody.create(json, JSON)).build(), callback);
    }

    public static void putAsyn(String url, ResultCallback callback, List<File> files,
                               List<String> fileKeys, List<Param> params, String mediaType) throws IOException {
        deliver(new Request.Builder().url(url).put(buildBody(files, fileKeys, params, mediaType)).build(), callback);
    }

    public static void putJson(String url, String json, ResultCallback callback) {
        deliver(new Request.Builder().url(url).put(RequestBody.create(json, JSON)).build(), callback);
    }

    public static void patchAsyn(String url, ResultCallback callback, List<File> files,
                                 List<String> fileKeys, List<Param> params, String mediaType) throws IOException {
        deliver(new Request.Builder().url(url).patch(buildBody(files, fileKeys, params, mediaType)).build(), callback);
    }

    public static void delete(String url, List<Param> params, ResultCallback callback) {
        Request.Builder builder = new Request.Builder().url(url);
        // A null params list sends DELETE with no body; an empty list still sends an empty form
        // body.
        if (params == null) {
            builder.delete();
        } else {
            builder.delete(buildBody(null, null, params, null));
        }
        deliver(builder.build(), callback);
    }

    public static void deleteJson(String url, String json, ResultCallback callback) {
        deliver(new Request.Builder().url(url).delete(RequestBody.create(json, JSON)).build(), callback);
    }

    /**
     * 下载文件到 path/filename，进度与结果回到主线程
     */
    public static void downloadAsyn(String url, final String path, final String filename,
                                    final FileCallback callback) {
        // Downloads use the client and handler directly instead of deliver, because the body is
        // streamed to disk rather than read into a string.
        client().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(() -> callback.onDownloadFailed(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Non-2xx statuses report the reason phrase and close the response without
                // creating any file.
                if (!response.isSuccessful()) {
                    final String message = response.message();
                    response.close();
                    post(() -> callback.onDownloadFailed(message));
                    return;
                }
                File dir = new File(path);
                // The return value is ignored; if the directory cannot be made, opening the output
                // stream fails and is reported through onDownloadFailed.
                dir.mkdirs();
                final File file = new File(dir, filename);
                // contentLength is -1 when the server sends no length, and that value is passed to
                // onDownloading as total.
                long total = response.body().contentLength();
                long current = 0;
                byte[] buf = new byte[8192];
                // try-with-resources closes both streams on success and on failure; closing the
                // body stream also releases the response.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        current += len;
                        // The running count is copied into a final local for the lambda; with an 8
                        // KiB buffer, a 1 MB file queues about 128 progress messages.
                        final long now = current;
                        post(() -> callback.onDownloading(total, now));
                    }
                } catch (IOException e) {
                    post(() -> callback.onDownloadFailed(e.getMessage()));
                    return;
                }
                // Posted only after the streams have closed, so the file is complete when the
                // callback reads it.
                post(() -> callback.onSuccess(file));
            }
        });
    }

    /**
     * 有文件时用 multipart，mediaType 为文件类型；否则为表单
     */
    private static RequestBody buildBody(List<File> files, List<String> fileKeys, List<Param> params,
                                         String mediaType) {
        // Example: files null and params [(a,1),(b,2)] give the form body a=1&b=2; null or empty
        // params give an empty form body.
        if (files == null || files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Param p : params) {
                    form.add(p.key, p.value);
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Param p : params) {
                multipart.addFormDataPart(p.key, p.value);
            }
        }
        // Example: files [x.jpg], fileKeys ["img"] and mediaType null give one part named img,
        // with file name x.jpg and type application/octet-stream, placed after the params' text
        // parts.
        MediaType type = mediaType == null ? STREAM : MediaType.parse(mediaType);
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            // fileKeys needs at least as many entries as files, otherwise get(i) throws.
            multipart.addFormDataPart(fileKeys.get(i), file.getName(), RequestBody.create(file, type));
        }
        return multipart.build();
    }

    private static HttpResponse execute(Request request) throws IOException {
        // try-with-resources closes the response after string() has read the whole body into
        // memory.
        try (Response response = client().newCall(request).execute()) {
            // Any HTTP status is returned here; callers check the code themselves.
            HttpResponse res = new HttpResponse(response.code(), response.body().string());
            res.setMsg(response.message());
            return res;
        }
    }

    private static void deliver(Request request, final ResultCallback callback) {
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(() -> callback.onError(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // code and body are captured before close, so the posted lambda needs nothing from
                // the closed response.
                final int code = response.code();
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    post(() -> callback.onError(call, e));
                    return;
                } finally {
                    // Runs on both paths, so the connection is released even when reading the body
                    // fails.
                    response.close();
                }
                // Every HTTP status, error codes included, goes to onResponse; onError is only for
                // transport or body-read failures.
                post(() -> callback.onResponse(code, body));
            }
        });
    }

    private static void post(Runnable runnable) {
        // Makes sure mHandler has been created before it is used.
        client();
        mHandler.post(runnable);
    }

    /**
     * Both methods are always invoked on the main thread through post.
     */
    public static abstract class ResultCallback {
        public abstract void onError(Call request, Exception e);

        public abstract void onResponse(int resultCode, String responseStr);
    }

    /**
     * onDownloading may run many times, followed by exactly one of onDownloadFailed or onSuccess.
     */
    public static abstract class FileCallback {
        public abstract void onDownloadFailed(String message);

        public abstract void onDownloading(long total, long current);

        public abstract void onSuccess(File file);
    }

    /**
     * 请求参数键值对
     */
    public static class Param implements Parcelable {
        /**
         * Each pair becomes one form field or one multipart text part, in list order.
         */
        public String key;
        public String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Reads the fields in the same order writeToParcel writes them; changing one order
         * requires changing the other.
         */
        protected Param(Parcel in) {
            key = in.readString();
            value = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(value);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Param> CREATOR = new Creator<Param>() {
            @Override
            public Param createFromParcel(Parcel in) {
                return new Param(in);
            }

            @Override
            public Param[] newArray(int size) {
                return new Param[size];
            }
        };
    }
}
