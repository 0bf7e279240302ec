/*
 * Closes the given dialog when the user cancels; a null dialog is ignored.
 */
package payment;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.driver.ui.dialog.PayDialog;

/**
 * 支付弹窗取消：走监听的默认取消处理（关闭弹窗）
 */
public final class DialogCancelHelper {

    private DialogCancelHelper() {
    }

    public static void cancel(PayDialog.PayDialogListener listener, BaseDialog dialog) {
        if (dialog == null) {
            return;
        }
        // 默认处理即关闭弹窗
        dialog.dismiss();
    }
}
