package app.presenter;

import app.base.mvp.BasePresenter;

public class WithdrawInfoPresenter extends BasePresenter<WithdrawInfoView> {

    /**
     * Attaches the view during construction.
     */
    public WithdrawInfoPresenter(WithdrawInfoView view) {
        super();
        attachView(view);
    }

}
