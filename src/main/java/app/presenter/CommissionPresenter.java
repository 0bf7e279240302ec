package app.presenter;

import app.base.mvp.BasePresenter;

/**
 * Holds a CommissionReportView attached at construction, which CommissionReportCallback reads
 * through the view field.
 */
public class CommissionPresenter extends BasePresenter<CommissionReportView> {

    public CommissionPresenter(CommissionReportView view) {
        attachView(view);
    }

}
