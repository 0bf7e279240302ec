/*
 * Base for one open attempt: subclasses implement onLaunchStatus, and onErrCall routes errors into
 * it with a null scheme URL. Implementations must therefore accept null there.
 */
package app.runtime;

import android.content.Context;

import com.kepler.jd.sdk.bean.KelperTask;

/**
 * One attempt to open a link in an app: the launcher reports its status through onLaunchStatus; an error is a
 * status with no scheme.
 */
public abstract class OpenAppTask {
    public static final String TAG = "kepler";

    public final Context context;
    public final String skuUrl;
    public final KelperTask task;

    public OpenAppTask(Context context, String skuUrl, KelperTask task) {
        this.context = context;
        this.skuUrl = skuUrl;
        this.task = task;
    }

    public abstract void onLaunchStatus(int statusCode, String text, String schemeUrl);

    public void onErrCall(int code, String message) {
        onLaunchStatus(code, message, null);
    }
}
