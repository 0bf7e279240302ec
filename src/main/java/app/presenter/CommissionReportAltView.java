/*
 * View contract that receives a CommissionReportBean through showCommissionReport, alongside what
 * ResultCallback declares.
 */
package app.presenter;

import com.dorrivik.ymsh.model.CommissionReportBean;
import app.base.mvp.ResultCallback;

public interface CommissionReportAltView extends ResultCallback {

    public void showCommissionReport(CommissionReportBean commissionReportBean);
}
