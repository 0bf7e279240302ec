package com.renlevio.transport.base.http;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetCacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            Response response = chain.proceed(request);

            if (!TextUtils.isEmpty(request.header("Cache-Control"))) {
                return response.newBuilder()
                        .removeHeader("pragma")
                        .header("Cache-Control", request.header("Cache-Control"))
                        .build();
            } else {
                return response;
            }
        } catch (Exception e) {
            // Printed, then rethrown unchanged to the caller.
            e.printStackTrace();
            throw e;
        }
    }
}
