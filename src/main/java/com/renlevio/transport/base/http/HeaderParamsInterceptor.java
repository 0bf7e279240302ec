/*
 * OkHttp interceptor that rebuilds each outgoing request before it is sent. It adds the saved
 * access token as an HY-TOKEN header when one is stored, forces a form-urlencoded Content-Type,
 * and then passes the request on down the chain.
 */
package com.renlevio.transport.base.http;

import android.content.Context;
import android.text.TextUtils;

import com.renlevio.transport.base.utils.SpUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderParamsInterceptor implements Interceptor {

    private Context mContext;

    public HeaderParamsInterceptor(Context context) {
        // Keeps the application context, which lives as long as the process, rather than the
        // caller's context.
        mContext = context.getApplicationContext();
    }

    private HeaderParamsInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // The token is read again on every request, so a token saved or cleared after the client
        // is built takes effect on the next call.
        String token = SpUtils.getString("access_token", null);
        Request.Builder requestBuilder = originalRequest.newBuilder();
        if (!TextUtils.isEmpty(token)) {
            requestBuilder.header("HY-TOKEN", token);
        }
        // header() replaces any existing value, so this Content-Type overrides whatever the caller
        // set.
        requestBuilder.header("Content-Type", "application/x-www-form-urlencoded");
        Request request = requestBuilder.build();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown after logging, so OkHttp still reports the failure to the caller.
            throw e;
        }
        return response;
    }
}
