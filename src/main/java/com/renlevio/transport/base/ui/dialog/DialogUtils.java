package com.renlevio.transport.base.ui.dialog;

import com.hjq.base.BaseDialog;

public final class DialogUtils<T> {


    public static void bindListener(final MenuDialog.OnListener listener, final BaseDialog dialog) {
    }
}
