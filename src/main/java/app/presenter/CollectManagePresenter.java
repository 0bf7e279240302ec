/*
 * Presenter that attaches a CollectManageView at construction through the inherited attachView.
 */
package app.presenter;

import app.base.mvp.BasePresenter;

public class CollectManagePresenter extends BasePresenter<CollectManageView> {
    public CollectManagePresenter(CollectManageView view) {
        attachView(view);
    }
}
