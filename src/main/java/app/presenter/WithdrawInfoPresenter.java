/*
 * Presenter that attaches a WithdrawView2 at construction and declares nothing more.
 */
package app.presenter;

import app.base.mvp.BasePresenter;

public class WithdrawInfoPresenter extends BasePresenter<WithdrawView2> {

    public WithdrawInfoPresenter(WithdrawView2 view) {
        super();
        attachView(view);
    }

}
