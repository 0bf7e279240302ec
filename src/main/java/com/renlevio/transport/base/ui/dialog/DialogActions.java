/*
 * Static defaults for MessageDialog2.OnListener. bindListener does nothing, while cancel and
 * dismissDialog both forward to onCancel, which closes the dialog only when it exists and is still
 * showing.
 */
package com.renlevio.transport.base.ui.dialog;

import com.hjq.base.BaseDialog;

public final class DialogActions {

    public static void bindListener(final MessageDialog2.OnListener listener, final BaseDialog dialog) {

    }

    /**
     * The default cancel of MessageDialog2.OnListener: the dialog has already been closed by its
     * button, so this only makes sure it is gone.
     */
    public static void onCancel(final MessageDialog2.OnListener listener, final BaseDialog dialog) {
        // The null and isShowing checks make a repeat call, or one made after the button already
        // closed the dialog, do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The listener is passed along, but onCancel never reads it, so any value works here, null
     * included.
     */
    public static void cancel(final MessageDialog2.OnListener listener, final BaseDialog dialog) {
        onCancel(listener, dialog);
    }

    /**
     * Same effect as cancel: the dialog is dismissed only if it is present and showing.
     */
    public static void dismissDialog(final MessageDialog2.OnListener listener, final BaseDialog dialog) {
        onCancel(listener, dialog);
    }
}
