/*
 * Holds a bindListener hook for SelectDialogX listeners whose body does nothing.
 */
package com.renlevio.transport.base.ui.dialog;

import com.hjq.base.BaseDialog;

public final class SelectDialogXListeners<T> {
    public static void bindListener(final SelectDialogX.OnListener listener, final BaseDialog dialog) {
    }
}
