package app.presenter;

import app.base.mvp.BasePresenter;

/**
 * Attaches a LimitBuyView at construction and adds no requests of its own.
 */
public class LimitBuyPresenter extends BasePresenter<LimitBuyView> {

    public LimitBuyPresenter(LimitBuyView view) {
        attachView(view);
    }

}
