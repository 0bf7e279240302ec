/*
 * Presenter that only binds an IntegralRecordView at construction and adds no requests of its own.
 */
package app.presenter;

import app.base.mvp.BasePresenter;

public class DefaultPresenter extends BasePresenter<IntegralRecordView> {

    public DefaultPresenter(IntegralRecordView view) {
        super();
        attachView(view);
    }

}
