/*
 * Adds nothing to BasePresenter except binding the given view as soon as the presenter is
 * constructed.
 */
package app.presenter;

import app.base.mvp.BasePresenter;

/**
 * 此类的描述：提现申请
 */
public class WithdrawSetInfoPresenter extends BasePresenter<WithdrawView> {
    /**
     * Attaches the view in the constructor, so the presenter is bound to it from creation.
     */
    public WithdrawSetInfoPresenter(WithdrawView v) {
        attachView(v);
    }
}
