/*
 * Presenter that attaches a BaseView in its constructor and declares nothing else.
 */
package app.presenter;

import app.base.mvp.BasePresenter;

public class EmptyViewPresenter extends BasePresenter<BaseView> {

    public EmptyViewPresenter(BaseView view) {
        super();
        attachView(view);
    }

}
