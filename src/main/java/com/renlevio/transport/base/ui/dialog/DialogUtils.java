/*
 * Static defaults for MenuDialog.OnListener. bindListener does nothing, while dismiss and
 * defaultOnCancel both forward to onCancel, which closes the dialog only when it exists and is
 * still showing.
 */
package com.renlevio.transport.base.ui.dialog;

import com.hjq.base.BaseDialog;

public final class DialogUtils<T> {


    public static void bindListener(final MenuDialog.OnListener listener, final BaseDialog dialog) {
    }

    /**
     * The default cancel of MenuDialog.OnListener: the dialog has already been closed by its
     * button, so this only makes sure it is gone.
     */
    public static void onCancel(final MenuDialog.OnListener listener, final BaseDialog dialog) {
        // Checking null and isShowing first means a second call, or one after the dialog closed
        // itself, has no effect.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The listener is passed through, but onCancel never reads it, so null is accepted.
     */
    public static void dismiss(final MenuDialog.OnListener listener, final BaseDialog dialog) {
        onCancel(listener, dialog);
    }

    public static void defaultOnCancel(final MenuDialog.OnListener listener, final BaseDialog dialog) {
        onCancel(listener, dialog);
    }
}
