/*
 * Connects a bottom date dialog to a LoadCargoView. The chosen year, month and day go, with the
 * dialog, to the static LoadCargoView.setDateFrom. Cancelling is left to
 * BottomSelectDateDialogDefaults.
 */
package app.cargo.listener;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.ui.dialog.BottomSelectDateDialog;
import com.renlevio.transport.base.ui.dialog.BottomSelectDateDialogDefaults;
import com.renlevio.transport.driver.ui.order.view.LoadCargoView;

public final class LoadCargoDateListener implements BottomSelectDateDialog.OnListener {
    public final LoadCargoView loadCargoView;

    public LoadCargoDateListener(LoadCargoView loadCargoView) {
        this.loadCargoView = loadCargoView;
    }

    @Override
    public final void onSelected(BaseDialog dialog, int year, int month, int day) {
        // Values pass through unchanged. The view is passed as an argument because setDateFrom is
        // static, not an instance method.
        LoadCargoView.setDateFrom(loadCargoView, dialog, year, month, day);
    }

    // Falls back to the listener's default cancel handling.
    @Override
    public void onCancel(BaseDialog dialog) {
        BottomSelectDateDialogDefaults.onCancel(this, dialog);
    }
}
