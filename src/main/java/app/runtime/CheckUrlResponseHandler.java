/*
 * Turns the reply to a URL check into one code-and-message call on the supplied callback. A parsed
 * JSON reply passes its own code and message through, while an unparseable body or a transport
 * failure yields a fixed negative code (-10000 or -10001).
 */
package app.runtime;

import app.common.AppUtils;

import com.kepler.jd.Listener.CheckUrlCallback;

import org.json.JSONObject;

public class CheckUrlResponseHandler implements ElecResponseListener {

    public final CheckUrlCallback callback;

    public CheckUrlResponseHandler(JdAppChecker manager, CheckUrlCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse httpResponse) {
        String resultString = httpResponse.body;
        AppUtils.logUnionMessage(JdAppChecker.TAG, "checkJDUrl-逆向解析response：" + resultString);
        if (this.callback != null) {
            try {
                JSONObject jSONObject = new JSONObject(resultString);
                // Absent keys fall back to -10000 and a default message, so a JSON reply without
                // them still produces exactly one callback.
                int code = jSONObject.optInt("code", -10000);
                String error = jSONObject.optString("message", "未知错误");
                callback.checkUrlBack(code, error);
            } catch (Throwable th) {
                callback.checkUrlBack(-10000, th.getMessage());
            }
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String errorExtra) {
        AppUtils.logUnionMessage(JdAppChecker.TAG, "checkJDUrl-逆向解析onRequestFailed：errorCode:" + errorCode + "  errorExtra:" + errorExtra);
        if (this.callback != null) {
            this.callback.checkUrlBack(-10001, errorCode + ":" + errorExtra);
        }
    }
}
