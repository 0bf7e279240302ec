/*
 * Presenter attaching an IntegralDescriptionView at construction; IntegralDescriptionCallback
 * later reads its view field to deliver results.
 */
package app.presenter;

import app.base.mvp.BasePresenter;

public class IntegralDescriptionPresenter extends BasePresenter<IntegralDescriptionView> {
    public IntegralDescriptionPresenter(IntegralDescriptionView view) {
        attachView(view);
    }
}
