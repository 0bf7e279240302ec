// Stand-in for the toast library's entry point (the library is not served by any registry):
// the members this app calls, showing real android.widget.Toast instances.
package toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import toastconfig.BaseActivity2;
import toastconfig.ToastInterceptor;

/**
 * 吐司工具：经拦截器过滤后，按策略的时长、样式的视图在主线程显示
 */
public final class ToastUtil {

    private static Context sContext;
    private static BaseActivity2<?> sStyle;
    private static TopFragment sStrategy = new TopFragment();
    private static ToastInterceptor sInterceptor;
    private static boolean sDebugMode;
    private static Toast sToast;

    private ToastUtil() {
    }

    public static void init(Context context, BaseActivity2<?> style) {
        sContext = context.getApplicationContext();
        sStyle = style;
    }

    public static void setStrategy(TopFragment strategy) {
        sStrategy = strategy;
    }

    public static void setStyle(BaseActivity2<?> style) {
        sStyle = style;
    }

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static void setInterceptor(ToastInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    public static void show(int id) {
        show(sContext.getString(id));
    }

    public static void show(CharSequence text) {
        if (sContext == null) {
            if (sDebugMode) {
                throw new IllegalStateException("ToastUtil.init has not been called");
            }
            return;
        }
        if (sInterceptor != null && sInterceptor.intercept(text)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sToast != null) {
                sToast.cancel();
            }
            sToast = new Toast(sContext);
            sToast.setDuration(sStrategy.getToastDuration(text));
            if (sStyle != null) {
                View view = sStyle.createView(sContext);
                TextView message = view.findViewById(android.R.id.message);
                if (message != null) {
                    message.setText(text);
                }
                sToast.setView(view);
            } else {
                sToast = Toast.makeText(sContext, text, sStrategy.getToastDuration(text));
            }
            sToast.show();
        });
    }
}
