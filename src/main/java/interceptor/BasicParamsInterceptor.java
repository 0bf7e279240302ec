/*
 * OkHttp interceptor that rewrites unsigned form POSTs and adds two default headers before passing
 * the request on. It copies the form into an ordered map, lets SignParams.fill add fields and a
 * signature, then rebuilds the body. Requests that are not form POSTs keep their body as it is.
 */
package interceptor;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import app.base.mvp.SignParams;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 商城请求的基本参数：表单请求还没有签名时（页面没有调用签名方法），补上登录后的商户、
 * 应用、用户 id 和 SDK 版本并签名；已签名的请求原样发送。另加 SDK 版本和平台（1 为 Android）请求头。
 */
public class BasicParamsInterceptor implements Interceptor {

    public static final String APP_PLATFORM = "1";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        RequestBody body = request.body();
        // Only FormBody POSTs are inspected; any other body passes through unchanged.
        if ("POST".equals(request.method()) && body instanceof FormBody) {
            FormBody form = (FormBody) body;
            // A LinkedHashMap keeps the field order; a field name that repeats keeps only its last
            // value.
            Map<String, String> fields = new LinkedHashMap<>();
            for (int i = 0; i < form.size(); i++) {
                fields.put(form.name(i), form.value(i));
            }
            // A form that already carries sign keeps the body it was built with.
            if (!fields.containsKey("sign")) {
                SignParams.fill(null, fields);
                FormBody.Builder formBuilder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : fields.entrySet()) {
                    // Null values are sent as empty strings.
                    formBuilder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
                builder.method(request.method(), formBuilder.build());
            }
        }
        // Headers the caller already set are kept; only missing ones get the defaults.
        if (request.header("devVersion") == null) {
            builder.header("devVersion", SignParams.DEV_VERSION);
        }
        if (request.header("appPlatform") == null) {
            builder.header("appPlatform", APP_PLATFORM);
        }
        return chain.proceed(builder.build());
    }
}
