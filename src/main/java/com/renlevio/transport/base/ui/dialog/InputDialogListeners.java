/*
 * Holds a bindListener hook for InputDialog listeners whose body does nothing.
 */
package com.renlevio.transport.base.ui.dialog;

import com.hjq.base.BaseDialog;

public final class InputDialogListeners {
    public static void bindListener(final InputDialog.OnListener listener, final BaseDialog dialog) {
    }
}
