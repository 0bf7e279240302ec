package com.renlevio.transport.base.ui.dialog;

import com.hjq.base.BaseDialog;

public final class DialogActions {

    public static void bindListener(final MessageDialog2.OnListener listener, final BaseDialog dialog) {

    }
}
