/*
 * Wraps a context and an optional OpenAppAction. openUrl hands the link to the Kepler web view
 * service along with that action. openWithCode only reports a status to the action, and does
 * nothing when the action is null.
 */
package app.runtime;

import android.content.Context;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;

/**
 * Opens a checked link in the JD app, or hands the caller's action a status code with the link.
 */
public class JdAppLauncher {
    public static final String TAG = "kepler";

    public final Context context;
    public final OpenAppAction openAction;

    public JdAppLauncher(Context context, OpenAppAction openAction) {
        this.context = context;
        this.openAction = openAction;
    }

    public static void openWithCode(JdAppLauncher launcher, int code, String url) {
        if (launcher.openAction != null) {
            launcher.openAction.onStatus(code, url);
        }
    }

    public void openUrl(String url) {
        KeplerApiManager.getWebViewService().openAppWebViewPage(context, url, null, openAction);
    }
}
