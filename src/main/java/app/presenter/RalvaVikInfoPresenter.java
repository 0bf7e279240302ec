package app.presenter;

import app.base.mvp.BasePresenter;

/**
 * Only attaches the view; RalvaVikGuessLikeCallback reads its view.
 */
public class RalvaVikInfoPresenter extends BasePresenter<GuessLikeListView2> {

    public RalvaVikInfoPresenter(GuessLikeListView2 view) {
        attachView(view);
    }

}
