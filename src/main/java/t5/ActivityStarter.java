/*
 * Implements HostPage.startActivity by building an explicit Intent from the page's Context. A null
 * context or class makes the call do nothing.
 */
package t5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * {@link HostPage#startActivity(Class)} 的实现
 */
public final class ActivityStarter {

    private ActivityStarter() {
    }

    public static void startActivity(HostPage page, Class<? extends Activity> clazz) {
        Context context = page.getContext();
        if (context == null || clazz == null) {
            return;
        }
        Intent intent = new Intent(context, clazz);
        // 非 Activity 的 Context 要新开任务栈
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
