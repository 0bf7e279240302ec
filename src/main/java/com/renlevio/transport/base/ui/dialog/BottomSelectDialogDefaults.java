package com.renlevio.transport.base.ui.dialog;

import com.hjq.base.BaseDialog;

public final class BottomSelectDialogDefaults {
    public static void bindListener(final BottomSelecctDialog.OnListener listener, final BaseDialog dialog) {
    }
}
