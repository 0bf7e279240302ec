/*
 * Presenter whose constructor attaches an AccountWithdrawView through the inherited attachView.
 */
package app.presenter;

import app.base.mvp.BasePresenter;

public class WithdrawPresenter extends BasePresenter<AccountWithdrawView> {

    public WithdrawPresenter(AccountWithdrawView view) {
        attachView(view);
    }

}
