package app.presenter;

import app.base.mvp.BasePresenter;

/**
 * Attaches a GuessLikeGoodsView at construction and declares no requests of its own.
 */
public class GuessLikePresenter2 extends BasePresenter<GuessLikeGoodsView> {

    public GuessLikePresenter2(GuessLikeGoodsView view) {
        attachView(view);
    }

}
