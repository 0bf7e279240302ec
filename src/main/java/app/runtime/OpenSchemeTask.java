/*
 * Handles the launch result of an OpenAppTask for a scheme URL. On status 0 it hands the URL to
 * the scheme callback, opens it externally, reports an open event and signals status 7; other
 * statuses go straight to the OpenAppAction.
 */
package app.runtime;

import android.content.Context;

import app.common.AppUtils;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.Listener.OpenSchemeCallback;
import com.kepler.jd.sdk.bean.KelperTask;

public class OpenSchemeTask extends OpenAppTask {
    public OpenAppAction openAppAction;
    public OpenSchemeCallback openSchemeCallback;

    public OpenSchemeTask(Context context, String skuUrl, KelperTask kt, OpenAppAction openAppAction, OpenSchemeCallback openSchemeCallback) {
        super(context, skuUrl, kt);
        this.openAppAction = openAppAction;
        this.openSchemeCallback = openSchemeCallback;
    }

    @Override
    public void onLaunchStatus(int statusCode, String text, String schemeUrl) {
        if (statusCode == 0) {
            if (this.openSchemeCallback != null) {
                // The scheme callback is told before the launch is attempted, so it receives the
                // URL even when opening fails.
                this.openSchemeCallback.callback(schemeUrl);
            }
            try {
                AppUtils.logUnionMessage(OpenAppTask.TAG, "noticeStatus-启动京喜！！");
                AppUtils.openExternalScheme(context, schemeUrl);
                UnionReporter.Holder.INSTANCE.reportEvent("unionsdk_openapp_jx", text, schemeUrl);
                if (this.openAppAction != null) {
                    this.openAppAction.onStatus(7, text);
                }
            } catch (Throwable th) {
                // A failure while opening or reporting goes to the inherited onErrCall with -1,
                // and status 7 is not sent.
                onErrCall(-1, th.getMessage());
            }
        } else if (this.openAppAction != null) {
            this.openAppAction.onStatus(statusCode, text);
        }
    }
}
