/*
 * Presenter attaching a SearchGoodsPddView; CheckPddAuthCallback reads its view field.
 */
package app.presenter;

import app.base.mvp.BasePresenter;

public class PddAuthPresenter extends BasePresenter<SearchGoodsPddView> {

    public PddAuthPresenter(SearchGoodsPddView view) {
        attachView(view);
    }
}
