/*
 * Presenter whose constructor attaches a PagingAccountDetailView, which
 * PagingAccountDetailCallback later reads through this presenter's view field.
 */
package app.presenter;

import app.base.mvp.BasePresenter;

public class AccountDetailPresenter extends BasePresenter<PagingAccountDetailView> {

    public AccountDetailPresenter(PagingAccountDetailView view) {
        attachView(view);
    }
}
