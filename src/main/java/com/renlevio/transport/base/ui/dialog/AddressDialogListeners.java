/*
 * Holds a bindListener hook for AddressDialog listeners whose body does nothing.
 */
package com.renlevio.transport.base.ui.dialog;

import com.hjq.base.BaseDialog;

public final class AddressDialogListeners {
    public static void bindListener(final AddressDialog.OnListener listener, final BaseDialog dialog) {
    }
}
