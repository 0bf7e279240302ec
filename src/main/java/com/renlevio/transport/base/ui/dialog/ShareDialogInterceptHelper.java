/*
 * Supplies default answers for ShareDialog.OnItemClickListener. Both onItemClick and onIntercept
 * return false without looking at the listener or the channel.
 */
package com.renlevio.transport.base.ui.dialog;

import share.ShareChannel;

public final class ShareDialogInterceptHelper {
    public static boolean onItemClick(final ShareDialog.OnItemClickListener listener, final ShareChannel channel) {
        // Returns false for every channel, null included, and never touches the listener.
        return false;
    }

    /**
     * The default of ShareDialog.OnItemClickListener.onIntercept: nothing is intercepted, so the
     * dialog shares through the picked channel itself.
     */
    public static boolean onIntercept(final ShareDialog.OnItemClickListener listener, final ShareChannel channel) {
        return false;
    }
}
