/*
 * Presenter that binds a GuessLikeView in its constructor and defines no further behaviour.
 */
package app.presenter;

import app.base.mvp.BasePresenter;

public class GuessLikePresenter extends BasePresenter<GuessLikeView> {

    public GuessLikePresenter(GuessLikeView view) {
        super();
        attachView(view);
    }

}
