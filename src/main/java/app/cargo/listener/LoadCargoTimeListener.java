/*
 * Connects a time dialog to a LoadCargoView. The chosen hour, minute and second go, with the
 * dialog, to the static LoadCargoView.setTimeFrom. Cancelling is left to TimeDialogDefaults.
 */
package app.cargo.listener;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.ui.dialog.TimeDialog;
import com.renlevio.transport.base.ui.dialog.TimeDialogDefaults;
import com.renlevio.transport.driver.ui.order.view.LoadCargoView;

public final class LoadCargoTimeListener implements TimeDialog.OnListener {
    /**
     * Fixed at construction and handed to setTimeFrom on every selection callback.
     */
    public final LoadCargoView loadCargoView;

    public LoadCargoTimeListener(LoadCargoView loadCargoView) {
        this.loadCargoView = loadCargoView;
    }

    @Override
    public final void onSelected(BaseDialog dialog, int hour, int minute, int second) {
        LoadCargoView.setTimeFrom(loadCargoView, dialog, hour, minute, second);
    }

    // Falls back to the listener's default cancel handling.
    @Override
    public void onCancel(BaseDialog dialog) {
        TimeDialogDefaults.onCancel(this, dialog);
    }
}
