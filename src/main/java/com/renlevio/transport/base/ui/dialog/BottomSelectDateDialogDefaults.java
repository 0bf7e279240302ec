/*
 * Holds a static onCancel that takes a BottomSelectDateDialog listener and dialog and does
 * nothing, matching the interface's empty default.
 */
package com.renlevio.transport.base.ui.dialog;

import com.hjq.base.BaseDialog;

/**
 * The default cancel handling of {@link BottomSelectDateDialog.OnListener}, for listeners that
 * override onCancel only to hand it on: nothing to do.
 */
public final class BottomSelectDateDialogDefaults {

    private BottomSelectDateDialogDefaults() {
    }

    public static void onCancel(BottomSelectDateDialog.OnListener listener, BaseDialog dialog) {
    }
}
