/*
 * Presenter that attaches an IntegralAndSignView at construction; IntegralHomeCallback reads its
 * view on each reply.
 */
package app.presenter;

import app.base.mvp.BasePresenter;

public class IntegralHomePresenter extends BasePresenter<IntegralAndSignView> {

    public IntegralHomePresenter(IntegralAndSignView view) {
        super();
        attachView(view);
    }

}
