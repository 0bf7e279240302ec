/*
 * Static helpers that show text through ToastUtil in one of three looks and two durations. Calls
 * with no style and no duration go straight to ToastUtil.show. The others go through Helper, which
 * queues a style and duration switch on the main thread, shows the text, then queues a switch back
 * to the dialog style and long duration. Object overloads turn their argument into text with
 * String.valueOf, so a null argument is shown as the text null.
 */
package com.renlevio.transport.base.action;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.StringRes;

import com.renlevio.transport.base.config.DialogToastStyle;
import com.renlevio.transport.base.config.LongToastStrategy;
import com.renlevio.transport.base.config.ShortToastStrategy;
import com.renlevio.transport.base.config.SuccessDialogToastStyle;
import com.renlevio.transport.base.config.SystemToastStyle;

import toast.ToastUtil;
import toast.TopFragment;
import toastconfig.BaseActivity2;

/**
 * 吐司意图：对 {@link ToastUtil} 的包装，按样式（普通/成功/系统）和时长（长/短）显示
 * <p>
 * 普通样式、长时显示是全局默认（见 BaseApplication 里的 ToastUtil 初始化）；其它样式只对这一次
 * 吐司有效，显示后再换回默认。
 */
public interface ToastAction {

    /**
     * 普通样式，默认时长
     */
    static void toast(CharSequence text) {
        // No style or strategy, so Helper passes the text on without touching the global settings.
        Helper.show(text, null, null);
    }

    static void toast(@StringRes int id) {
        // Resource ids skip Helper and use whatever style is set at that moment.
        ToastUtil.show(id);
    }

    static void toast(Object object) {
        // Delegates to the CharSequence overload above.
        toast(String.valueOf(object));
    }

    /**
     * 普通样式，短时显示
     */
    static void toastShort(CharSequence text) {
        Helper.show(text, null, new ShortToastStrategy());
    }

    static void toastShort(Object object) {
        toastShort(String.valueOf(object));
    }

    /**
     * 成功样式（带对勾），默认时长
     */
    static void toastSuccess(Object object) {
        Helper.show(String.valueOf(object), new SuccessDialogToastStyle(), null);
    }

    /**
     * 成功样式，短时显示
     */
    static void toastSuccessShort(Object object) {
        Helper.show(String.valueOf(object), new SuccessDialogToastStyle(), new ShortToastStrategy());
    }

    /**
     * 系统样式，短时显示
     */
    static void toastSystem(Object object) {
        Helper.show(String.valueOf(object), new SystemToastStyle(), new ShortToastStrategy());
    }

    /**
     * 系统样式，长时显示
     */
    static void toastSystemLong(Object object) {
        Helper.show(String.valueOf(object), new SystemToastStyle(), null);
    }

    final class Helper {

        /**
         * Bound to the main looper, so posted work runs on the UI thread in the order it was
         * posted.
         */
        private static final Handler HANDLER = new Handler(Looper.getMainLooper());

        private Helper() {
        }

        /**
         * ToastUtil 到主线程上才读样式和时长，所以换样式、显示、换回默认都排进同一个主线程队列，
         * 前后几条吐司互不影响
         */
        static void show(CharSequence text, BaseActivity2<?> style, TopFragment strategy) {
            // There is nothing to switch, so no trip through the main thread is needed.
            if (style == null && strategy == null) {
                ToastUtil.show(text);
                return;
            }
            HANDLER.post(() -> {
                // A missing half of the pair falls back to its default; for example, toastShort
                // passes only a strategy and keeps DialogToastStyle.
                ToastUtil.setStyle(style != null ? style : new DialogToastStyle());
                ToastUtil.setStrategy(strategy != null ? strategy : new LongToastStrategy());
            });
            ToastUtil.show(text);
            // Restores the global defaults; being queued after the first post, it always runs
            // after that switch.
            HANDLER.post(() -> {
                ToastUtil.setStyle(new DialogToastStyle());
                ToastUtil.setStrategy(new LongToastStrategy());
            });
        }
    }
}
