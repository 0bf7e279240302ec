package app.presenter;

import app.base.mvp.BasePresenter;

/**
 * Attaches a ShopEmptyView at construction and declares no requests of its own.
 */
public class AccountInfoPresenter extends BasePresenter<ShopEmptyView> {

    public AccountInfoPresenter(ShopEmptyView view) {
        attachView(view);
    }

}
