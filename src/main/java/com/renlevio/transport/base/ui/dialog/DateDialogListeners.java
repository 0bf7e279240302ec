/*
 * Holds a bindListener hook for DateDialog listeners, and its body is empty.
 */
package com.renlevio.transport.base.ui.dialog;

import com.hjq.base.BaseDialog;

public final class DateDialogListeners {
    public static void bindListener(final DateDialog.OnListener listener, final BaseDialog dialog) {
    }
}
