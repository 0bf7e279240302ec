/*
 * Process-wide static holder of a Context, written by init and read by getContext.
 */
package appcontext;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * 商城 SDK 的全局 Context，Options.init 时保存，入口方法用它启动页面
 */
public class ContextHolder {

    // Only the application context is kept, so holding it statically leaks no Activity.
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static void init(Context ctx) {
        // A null argument leaves any earlier context in place.
        if (ctx == null) {
            return;
        }
        // Falls back to ctx itself if getApplicationContext() returns null.
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    // Null until init has run.
    public static Context getContext() {
        return context;
    }
}
