/*
 * Logger for OkHttp's HttpLoggingInterceptor that writes every line at debug level under the
 * ymsh-http tag.
 */
package interceptor;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 商城接口的请求日志输出到 logcat。
 */
public class LoggingUtil implements HttpLoggingInterceptor.Logger {

    public static final String TAG = "ymsh-http";

    @Override
    public void log(String message) {
        Log.d(TAG, message);
    }
}
