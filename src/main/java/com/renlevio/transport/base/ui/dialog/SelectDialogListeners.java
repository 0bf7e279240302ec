/*
 * Holds a bindListener hook for SelectDialog listeners whose body does nothing.
 */
package com.renlevio.transport.base.ui.dialog;

import com.hjq.base.BaseDialog;

public final class SelectDialogListeners<T> {

    public static void bindListener(final SelectDialog.OnListener listener, final BaseDialog dialog) {
    }
}
