package com.renlevio.transport.base.http;

import com.renlevio.transport.base.utils.AppLog;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoggingInterceptor implements Interceptor {
    private String TAG = "";
    /**
     * Exactly four hex digits; unicodetoString applies it to four-char slices, so find() acts as a
     * full match.
     */
    private final Pattern REG_UNICODE = Pattern.compile("[0-9A-Fa-f]{4}");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();


        StringBuilder sb = new StringBuilder();
        sb.append("  \n")
                .append("######################################## S T A R T ############################################")
                .append("\n");

        String paramsLog = null;
        try {
            RequestBody requestBody = request.body();
            if (requestBody != null) {
                if (requestBody instanceof FormBody) {
                    FormBody requestParamsBody = (FormBody) request.body();
                    StringBuilder sbStringParamsLog = new StringBuilder();
                    for (int i = 0; i < requestParamsBody.size(); i++) {
                        // Encoded name=value pairs, each followed by a comma, e.g. a=1,b=2,.
                        sbStringParamsLog.append(requestParamsBody.encodedName(i) + "=" + requestParamsBody.encodedValue(i)).append(",");
                    }
                    paramsLog = sbStringParamsLog.toString();
                } else if (requestBody instanceof MultipartBody) {
                    MultipartBody requestParamsBody = (MultipartBody) request.body();
                    StringBuilder sbStringParamsLog = new StringBuilder();
                    List<MultipartBody.Part> parts = requestParamsBody.parts();
                    for (int i = 0; i < parts.size(); i++) {
                        // Each part adds its header text, '=', and the body's toString, with no
                        // separator between parts.
                        sbStringParamsLog.append(parts.get(i).headers().toString() + "=" + parts.get(i).body().toString());
                    }
                    paramsLog = sbStringParamsLog.toString();
                }
            }
        } catch (Exception e) {
            // A failure here leaves paramsLog null, so the line reads "RequestParams: null".
            e.printStackTrace();
        }
        sb.append(String.format("Sending request %s on %s%n%sRequestParams: %s", request.url(), chain.connection(), request.headers(), paramsLog));
        sb.append("\n").append("\n");
        final long startNs = System.nanoTime();
        Response response = chain.proceed(chain.request());
        final long endNs = System.nanoTime();
        // Nanoseconds divided by 1e6 give milliseconds: 2,500,000 ns prints as 2.5ms.
        sb.append(String.format(Locale.getDefault(), "Received response for %s in %.1fms resultCode %s", response.request().url(), (endNs - startNs) / 1e6, response.code()));
        sb.append("\n").append("\n");
        MediaType contentType = response.body().contentType();
        // 请求下载文件时，不打印返回参数
        long contentLength = response.body().contentLength();
        // 256 * 1024 * 2 = 524288 bytes; an unknown length is -1 and so is still logged in full.
        double used = 256 * 1024 * 2.0;
        if (contentLength > used) {
            sb.append("可能正在下载文件").append("\n").append("\n");
            sb.append(" \n")
                    .append("###########################################  E N D ####################################################")
                    .append("\n")
                    .append("\n");
            AppLog.printD(TAG, sb.toString());
            return response;
        }

        // string() reads the whole body and closes it, which is why a rebuilt response is returned
        // below.
        String resultBody = response.body().string();
        sb.append(resultBody);
        sb.append("\n").append("\n");

        //打印分开打印日志
        if (sb.length() <= 2048) {
            AppLog.printD(TAG, unicodetoString(sb.toString()));
        } else {
            // A 5000-char block logs as 2048, 2048 and a final 904 chars; only this branch adds
            // the END banner.
            while (sb.length() > 2048) {
                String s = sb.substring(0, 2048);
                sb.delete(0, 2048);
                AppLog.printD(TAG, unicodetoString(s));
            }
            AppLog.printD(TAG, unicodetoString(sb.toString()));

            AppLog.printD(TAG, "  \n" + "#############################################  E N D ################################################" + "\n\n");

        }

        // Wraps the already-read text with the original media type so callers can still read the
        // body.
        return response.newBuilder()
                .body(ResponseBody.create(contentType, resultBody))
                .build();
    }

    /**
     * Unicode → 中文
     *
     * @param str 要转换的Unicode(utf-16)编码
     * @return 返回已经转为中文的String
     */
    public String unicodetoString(String str) {
        StringBuilder sb = new StringBuilder();
        int strLength = str.length();
        for (int i = 0; i < strLength; ++i) {
            char s1 = str.charAt(i);
            // A backslash is only treated as an escape if another char follows it.
            if (s1 == '\\' && i < strLength - 1) {
                ++i;
                char s2 = str.charAt(i);
                if (s2 == 'u' && i <= strLength - 5) {
                    String hexString = str.substring(i + 1, i + 5);
                    //验证是否为unicode编码
                    if (REG_UNICODE.matcher(hexString).find()) {
                        char s = (char) Integer.parseInt(hexString, 16);
                        sb.append(s);
                        i += 4;
                    } else {
                        // Not hex: the backslash and 'u' are kept, and the four chars after them
                        // are copied by later iterations.
                        sb.append(s1);
                        sb.append(s2);
                    }
                } else {
                    sb.append(s1);
                    sb.append(s2);
                }
            } else {
                sb.append(s1);
            }
        }
        return sb.toString();
    }
}
