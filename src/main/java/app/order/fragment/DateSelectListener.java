/*
 * Adapts the date dialog's selection callback to the payment-order filter: each picked year, month
 * and day goes to the static FragmentPaymentOrderFilter.onDatePicked with the filter fragment and
 * the stored flag, while cancel keeps the interface's default behaviour.
 */
package app.order.fragment;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.ui.dialog.BottomSelectDateDialog;
import com.renlevio.transport.driver.ui.order.FragmentPaymentOrderFilter;

public final class DateSelectListener implements BottomSelectDateDialog.OnListener {

    public final FragmentPaymentOrderFilter filter;
    /**
     * Set once from the constructor's startDate argument and passed unchanged into every
     * onDatePicked call.
     */
    public final boolean includeAll;


    public DateSelectListener(FragmentPaymentOrderFilter filterFragment, boolean startDate) {
        this.filter = filterFragment;
        this.includeAll = startDate;
    }

    @Override
    public void onCancel(BaseDialog dialog) {
        BottomSelectDateDialog.OnListener.super.onCancel(dialog);
    }

    @Override
    public final void onSelected(BaseDialog dialog, int year, int month, int day) {
        FragmentPaymentOrderFilter.onDatePicked(this.filter, this.includeAll, dialog, year, month, day);
    }
}
