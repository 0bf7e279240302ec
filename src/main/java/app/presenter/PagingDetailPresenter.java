package app.presenter;

import app.base.mvp.BasePresenter;

/**
 * Attaches a WithdrawRecordView at construction and declares no requests of its own.
 */
public class PagingDetailPresenter extends BasePresenter<WithdrawRecordView> {

   public PagingDetailPresenter(WithdrawRecordView view) {
        attachView(view);
    }

}
