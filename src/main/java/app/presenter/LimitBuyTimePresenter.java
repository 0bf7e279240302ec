/*
 * Presenter whose constructor attaches a LimitBuyTimeView through the inherited attachView.
 */
package app.presenter;

import app.base.mvp.BasePresenter;

public class LimitBuyTimePresenter extends BasePresenter<LimitBuyTimeView> {
    public LimitBuyTimePresenter(LimitBuyTimeView view) {
        attachView(view);
    }
}
