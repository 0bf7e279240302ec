/*
 * Creates the dialog lazily and keeps it per context. show does nothing for a null or finishing
 * activity, or when the dialog is already showing. Calls do not nest, so a single dismiss closes
 * the dialog however many times show was called.
 */
package app.base.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 请求期间的加载框：透明背景上一个转圈，不用布局资源。返回键可关闭，点外面不关闭。
 */
class LoadingDialog {

    private Dialog dialog;
    private Context owner;

    void show(Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // The dialog is rebuilt only when the context changes, so it is never shown in an earlier
        // owner's window.
        if (dialog == null || owner != context) {
            owner = context;
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(new ProgressBar(context));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // A zero dim amount keeps the page behind the spinner from darkening.
                window.setDimAmount(0f);
            }
        }
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // 页面已离开窗口时不再显示
        }
    }

    void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                // 窗口已被移除
            }
        }
    }
}
