/*
 * Passes the given CommissionReportAltView to the inherited attachView on construction and adds
 * nothing else.
 */
package app.presenter;

import app.base.mvp.BasePresenter;

/**
 * 此类的描述：佣金统计
 */
public class CommissionReportAltPresenter extends BasePresenter<CommissionReportAltView> {
    public CommissionReportAltPresenter(CommissionReportAltView v) {
        attachView(v);
    }
}
