/*
 * Gives implementers default methods to show, hide and toggle the soft keyboard. Each passes this
 * binder and its target to ViewBindings, which finds the InputMethodManager through the view's or
 * activity's context.
 */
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
    default void showKeyboard(View view) {
        ViewBindings.showKeyboard(this, view);
    }

    /**
     * 收起 view 所在窗口的软键盘
     */
    default void hideKeyboard(View view) {
        ViewBindings.hideKeyboard(this, view);
    }

    /**
     * 切换软键盘的显示和隐藏
     */
    default void toggleSoftInput(View view) {
        ViewBindings.toggleSoftInput(this, view);
    }

    /**
     * 收起 Activity 当前焦点的软键盘
     */
    default void hideKeyboard(Activity activity) {
        // Needs no particular view: the activity's focused view is used, or its decor view when
        // nothing has focus.
        ViewBindings.hideKeyboard(this, activity);
    }
}
