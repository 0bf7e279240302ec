/*
 * Presenter over a GuessLikeListView, attached by the constructor through attachView.
 */
package app.presenter;

import app.base.mvp.BasePresenter;

public class GuessLikeListPresenter extends BasePresenter<GuessLikeListView> {
    public GuessLikeListPresenter(GuessLikeListView v) {
        attachView(v);
    }
}
