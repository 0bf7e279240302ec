package com.renlevio.transport.base.ui.dialog;

import share.ShareChannel;

public final class ShareDialogInterceptHelper {
    public static boolean onItemClick(final ShareDialog.OnItemClickListener listener, final ShareChannel channel) {
        return false;
    }
}
