/*
 * Holds an empty static cancel handler for TimeDialog.OnListener, so an onCancel that forwards
 * here does nothing.
 */
package com.renlevio.transport.base.ui.dialog;

import com.hjq.base.BaseDialog;

/**
 * The default cancel handling of {@link TimeDialog.OnListener}, for listeners that override
 * onCancel only to hand it on: nothing to do.
 */
public final class TimeDialogDefaults {

    /**
     * Static member only; never instantiated.
     */
    private TimeDialogDefaults() {
    }

    public static void onCancel(TimeDialog.OnListener listener, BaseDialog dialog) {
    }
}
