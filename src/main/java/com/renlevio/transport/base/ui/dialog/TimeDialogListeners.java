/*
 * Holds a bindListener hook for TimeDialog listeners, and its body is empty.
 */
package com.renlevio.transport.base.ui.dialog;

import com.hjq.base.BaseDialog;

public final class TimeDialogListeners {
    public static void bindListener(final TimeDialog.OnListener listener, final BaseDialog dialog) {
    }
}
