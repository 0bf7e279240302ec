/*
 * Forwards a channel picked in the share dialog to ATCargoDetail.invokeCopy, together with the
 * activity and text fixed at construction.
 */
package com.renlevio.transport.driver.ui.home;

import com.renlevio.transport.base.ui.dialog.ShareDialog;

import share.ShareChannel;

public final class ShareItemClickListener implements ShareDialog.OnItemClickListener {

    public final ATCargoDetail activity;
    public final String text;

    public ShareItemClickListener(ATCargoDetail activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onItemClick(ShareChannel channel) {
        ATCargoDetail.invokeCopy(activity, text, channel);
    }
}
