/*
 * Attaches the given WithdrawListView through attachView at construction and declares nothing
 * more.
 */
package app.presenter;

import app.base.mvp.BasePresenter;

/**
 * 此类的描述：提现记录
 */
public class WithdrawListPresenter extends BasePresenter<WithdrawListView> {
    public WithdrawListPresenter(WithdrawListView v) {
        attachView(v);
    }
}
