/*
 * Presenter that attaches a PlainView in its constructor and adds nothing.
 */
package app.presenter;

import app.base.mvp.BasePresenter;

public class PlainViewPresenter extends BasePresenter<PlainView> {

    public PlainViewPresenter(PlainView view) {
        super();
        attachView(view);
    }

}
