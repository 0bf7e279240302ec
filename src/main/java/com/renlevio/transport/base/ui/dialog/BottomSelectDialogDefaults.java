/*
 * Default handlers for BottomSelecctDialog.OnListener, where bindListener and onCancel both leave
 * the listener and the dialog untouched.
 */
package com.renlevio.transport.base.ui.dialog;

import com.hjq.base.BaseDialog;

public final class BottomSelectDialogDefaults {
    public static void bindListener(final BottomSelecctDialog.OnListener listener, final BaseDialog dialog) {
    }

    /** 取消选择的默认处理：弹窗在回调前已关闭，这里不用再做什么 */
    public static void onCancel(final BottomSelecctDialog.OnListener listener, final BaseDialog dialog) {
    }
}
