/*
 * Holds a bindListener hook for BottomSelectDateDialog listeners whose body does nothing with
 * either argument.
 */
package com.renlevio.transport.base.ui.dialog;

import com.hjq.base.BaseDialog;

public final class BottomSelectDateDialogListeners {
    public static void bindListener(final BottomSelectDateDialog.OnListener listener, final BaseDialog dialog) {
    }
}
