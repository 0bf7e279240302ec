/*
 * Connects a time dialog to an UnLoadCargoView. The chosen hour, minute and second go, with the
 * dialog, to the static UnLoadCargoView.applyLoadTime. Cancelling is left to TimeDialogDefaults.
 */
package app.cargo.listener;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.ui.dialog.TimeDialog;
import com.renlevio.transport.base.ui.dialog.TimeDialogDefaults;
import com.renlevio.transport.driver.ui.order.view.UnLoadCargoView;

public final class UnloadCargoTimeListener implements TimeDialog.OnListener {
    public final UnLoadCargoView unloadCargoView;

    public UnloadCargoTimeListener(UnLoadCargoView unloadCargoView) {
        this.unloadCargoView = unloadCargoView;
    }

    @Override
    public final void onSelected(BaseDialog dialog, int hour, int minute, int second) {
        // Hour, minute and second are forwarded as received, and the dialog goes along so that
        // applyLoadTime receives it as well.
        UnLoadCargoView.applyLoadTime(unloadCargoView, dialog, hour, minute, second);
    }

    // Falls back to the listener's default cancel handling.
    @Override
    public void onCancel(BaseDialog dialog) {
        TimeDialogDefaults.onCancel(this, dialog);
    }
}
