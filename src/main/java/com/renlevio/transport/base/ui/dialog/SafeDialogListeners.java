/*
 * Holds a bindListener hook for SafeDialog listeners, and its body is empty.
 */
package com.renlevio.transport.base.ui.dialog;

import com.hjq.base.BaseDialog;

public final class SafeDialogListeners {
    public static void bindListener(final SafeDialog.OnListener listener, final BaseDialog dialog) {
    }
}
