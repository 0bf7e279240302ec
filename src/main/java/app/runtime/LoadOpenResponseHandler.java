/*
 * Turns the server reply for an open request into a launch scheme for the app and hands it to the
 * callback. The reply must carry code 0 and an "appScheme" containing "params=". The JSON after
 * that marker is decoded if it is URL-encoded, then gets a locally obtained "uawakeId" and a fixed
 * "unionSource". It is URL-encoded again and appended back to the prefix. Any failure reaches the
 * callback's error method instead.
 */
package app.runtime;

import android.content.Context;
import android.text.TextUtils;

import app.common.AppUtils;

import com.jd.sec.startId.LoadDoor;
import com.kepler.jd.Listener.ActionCallBck;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

public class LoadOpenResponseHandler implements ElecResponseListener {

    public final ActionCallBck callback;
    public final Context context;

    public LoadOpenResponseHandler(PingouAppChecker manager, ActionCallBck callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onResponse(HttpResponse httpResponse) {
        try {
            JSONObject jsonOpenUrl = new JSONObject(httpResponse.body);
            AppUtils.logUnionMessage(PingouAppChecker.TAG, "loadOpen-准备获取京喜openUrl:" + jsonOpenUrl.toString());
            int unionRet = jsonOpenUrl.optInt("code");
            String openScheme = jsonOpenUrl.optString("appScheme");
            AppUtils.logUnionMessage(PingouAppChecker.TAG, "loadOpen-openScheme:" + openScheme);

            // A nonzero code or an empty scheme is thrown, so the catch below reports it through
            // onErrCall with the exception message.
            if (unionRet != 0 || StringUtils.isEmpty(openScheme)) {
                throw new Exception("the openScheme is null");
            } else if (openScheme.indexOf("params=") < 0) {

                AppUtils.logUnionMessage(PingouAppChecker.TAG, "loadOpen-err:" + (openScheme.indexOf("params=") < 0));
                this.callback.onErrCall(-1, "the openScheme doesn't contain params=");

            } else {
                String decodedParamsJson = openScheme.substring(openScheme.indexOf("params=") + 7, openScheme.length());
                // Only a value starting with an encoded or half-encoded opening brace and quote is
                // decoded; plain JSON is parsed as it is.
                if (decodedParamsJson.startsWith("{%22") || decodedParamsJson.startsWith("%7B%22")) {
                    decodedParamsJson = URLDecoder.decode(decodedParamsJson, "utf-8");
                }
                String openSchemePrefix = openScheme.substring(0, openScheme.indexOf("params=") + 7);
                JSONObject jsonBodyOfParamForOpenScheme = new JSONObject(decodedParamsJson);
                String local_sid = LoadDoor.a().b(context);
                // Without a local id no scheme is produced, and the callback gets -1 with an empty
                // message.
                if (TextUtils.isEmpty(local_sid)) {
                    AppUtils.logUnionMessage(PingouAppChecker.TAG, "loadOpen-localSid为空");
                    if (this.callback != null) {
                        this.callback.onErrCall(-1, "");
                    }
                    return;
                }

                jsonBodyOfParamForOpenScheme.put("uawakeId", local_sid);
                jsonBodyOfParamForOpenScheme.put("unionSource", "KeplerSdk");
                String stringBody = jsonBodyOfParamForOpenScheme.toString();
                // The rebuilt JSON is always encoded in UTF-8, however the original params value
                // arrived.
                String body = URLEncoder.encode(stringBody, "utf-8");
                String newOpenAppScheme = new StringBuilder(openSchemePrefix).append(body).toString();
                AppUtils.logUnionMessage("kepler", "loadOpen-newOpenAppScheme:" + newOpenAppScheme);
                if (this.callback != null) {
                    this.callback.onDateCall(1, newOpenAppScheme);
                }
            }
        } catch (Throwable th) {
            if (this.callback != null) {
                this.callback.onErrCall(-1, th.getMessage());
            }
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String errorExtra) {
        AppUtils.logUnionMessage("kepler", "loadOpen-onRequestFailed-errorCode：" + errorCode + "   errorExtra：" + errorExtra);
        if (this.callback != null) {
            this.callback.onErrCall(errorCode, errorExtra);
        }
    }
}
