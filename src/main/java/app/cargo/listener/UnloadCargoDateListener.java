/*
 * Connects a bottom date dialog to an UnLoadCargoView. The chosen year, month and day go, with the
 * dialog, to the static UnLoadCargoView.applyLoadDate. Cancelling is left to
 * BottomSelectDateDialogDefaults.
 */
package app.cargo.listener;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.ui.dialog.BottomSelectDateDialog;
import com.renlevio.transport.base.ui.dialog.BottomSelectDateDialogDefaults;
import com.renlevio.transport.driver.ui.order.view.UnLoadCargoView;

public final class UnloadCargoDateListener implements BottomSelectDateDialog.OnListener {
    public final UnLoadCargoView unloadCargoView;

    public UnloadCargoDateListener(UnLoadCargoView unloadCargoView) {
        this.unloadCargoView = unloadCargoView;
    }

    @Override
    public final void onSelected(BaseDialog dialog, int year, int month, int day) {
        // The values are forwarded as received, with no range check or conversion in this
        // listener.
        UnLoadCargoView.applyLoadDate(unloadCargoView, dialog, year, month, day);
    }

    // Falls back to the listener's default cancel handling.
    @Override
    public void onCancel(BaseDialog dialog) {
        BottomSelectDateDialogDefaults.onCancel(this, dialog);
    }
}
