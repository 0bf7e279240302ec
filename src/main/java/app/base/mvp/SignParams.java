/*
 * Adds the stored merchant, app and user ids and the dev version to a request's parameter map,
 * then signs it. The ids are read from the preferences of the given context, or of the application
 * context kept by remember, so remember must have run before any caller passes null. The map is
 * changed in place, and sign is computed over every other entry, including the ones just added.
 */
package app.base.mvp;

import android.content.Context;

import java.util.Map;

import app.common.AppUtils;
import app.util.ImageLoader;

/**
 * 商城请求的公共参数和签名。登录后保存的商户、应用和用户 id 随每个请求发送，
 * sign 是其余参数拼接后加盐的摘要，所以必须最后放入。
 */
public final class SignParams {

    public static final String DEV_VERSION = "1.4.3";
    public static final String SIGN_SALT = "YOUR_SIGN_SALT";

    // 商城页面创建时记下的 Application，供没有页面可用的地方（如网络拦截器）读取登录信息
    public static Context appContext;

    private SignParams() {
    }

    public static void remember(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * 放入公共参数并重新计算 sign。context 为空时用记下的 Application。
     */
    public static void fill(Context context, Map<String, String> params) {
        Context ctx = context != null ? context : appContext;
        // With no context at all, the three ids go out as empty strings and the sign still covers
        // them.
        String merchantId = "";
        String appId = "";
        String userId = "";
        if (ctx != null) {
            merchantId = (String) AppUtils.getPreference(ctx, "merchant_id", "");
            appId = (String) AppUtils.getPreference(ctx, "app_id", "");
            userId = (String) AppUtils.getPreference(ctx, "user_id", "");
        }
        params.put("merchantId", "" + merchantId);
        params.put("appId", "" + appId);
        params.put("userId", "" + userId);
        params.put("devVersion", DEV_VERSION);
        // 旧的 sign 不参与本次签名
        params.remove("sign");
        params.put("sign", ImageLoader.digest(ImageLoader.joinParams(params) + SIGN_SALT));
    }
}
