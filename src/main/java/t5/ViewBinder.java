package t5;

import android.app.Activity;
import android.view.View;

/**
 * 软键盘意图：给控件弹出、收起、切换软键盘
 */
public interface ViewBinder {

    /**
     * 让 view 获得焦点并弹出软键盘
     */
    default void bindView(View view) {
        ViewBindings.bindView(this, view);
    }

    /**
     * 收起 view 所在窗口的软键盘
     */
    default void unbindView(View view) {
        ViewBindings.unbindView(this, view);
    }

    /**
     * 切换软键盘的显示和隐藏
     */
    default void injectView(View view) {
        ViewBindings.injectView(this, view);
    }

    /**
     * 收起 Activity 当前焦点的软键盘
     */
    default void bindActivity(Activity activity) {
        ViewBindings.bindActivity(this, activity);
    }
}
