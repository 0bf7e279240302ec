/*
 * Applies an authentication config fetched over HTTP and tells the callback whether the fresh
 * reply was used. On a parseable reply the config is applied, its fetch time and raw body are
 * stored in the private "auth_shared" preferences, and the callback gets TRUE. If anything in that
 * path throws, the last stored body, if any, is re-applied instead and the callback gets FALSE. A
 * failed request also gets FALSE.
 */
package app.runtime;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kepler.jd.Listener.FaceCommonCallBack;

import java.util.Objects;

import org.json.JSONObject;

public class FaceAuthResponseHandler implements ElecResponseListener {

    public final AuthConfig authHandler;
    public final Context context;
    public final FaceCommonCallBack callback;

    public FaceAuthResponseHandler(AuthConfig authHandler, Context context, FaceCommonCallBack callback) {
        this.authHandler = authHandler;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse httpResponse) {
        try {
            // Parsing comes first, so a body that isn't valid JSON throws before the time or body
            // is stored, and the previously stored copy stays intact for the fallback.
            authHandler.parseConfig(new JSONObject(httpResponse.body));
            long currentTimeMillis = System.currentTimeMillis();
            Objects.requireNonNull(AuthPreferences.getInstance());
            SharedPreferences.Editor editor = context.getSharedPreferences("auth_shared", Context.MODE_PRIVATE).edit();
            editor.putLong("time", currentTimeMillis);
            editor.apply();
            Objects.requireNonNull(AuthPreferences.Holder.INSTANCE);
            String resultString = httpResponse.body;
            SharedPreferences.Editor configEditor = context.getSharedPreferences("auth_shared", Context.MODE_PRIVATE).edit();
            configEditor.putString("configm", resultString);
            configEditor.apply();
            if (this.callback != null) {
                this.callback.callBack(new Boolean[]{Boolean.TRUE});
            }
            return;
        } catch (Throwable th) {
            // falls back to the last stored configuration below
        }
        Objects.requireNonNull(authHandler);
        try {
            Objects.requireNonNull(AuthPreferences.getInstance());
            String storedConfig = context.getSharedPreferences("auth_shared", Context.MODE_PRIVATE).getString("configm", "");
            // An empty default means nothing was ever stored; then no config is applied and only
            // the FALSE callback follows.
            if (!TextUtils.isEmpty(storedConfig)) {
                authHandler.parseConfig(new JSONObject(storedConfig));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.callback != null) {
            this.callback.callBack(new Boolean[]{Boolean.FALSE});
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String errorExtra) {
        if (this.callback != null) {
            this.callback.callBack(new Boolean[]{Boolean.FALSE});
        }
    }
}
