/*
 * View contract with one showCommissionReport method taking a CommissionReportBean, the same
 * signature as in CommissionReportAltView.
 */
package app.presenter;

import com.dorrivik.ymsh.model.CommissionReportBean;
import app.base.mvp.ResultCallback;

public interface CommissionReportView extends ResultCallback {

    public void showCommissionReport(CommissionReportBean pagingOrderListBean);
}
