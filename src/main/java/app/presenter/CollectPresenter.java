package app.presenter;

import app.base.mvp.BasePresenter;

/**
 * Attaches a SearchGoodsView2 at construction and adds no requests of its own.
 */
public class CollectPresenter extends BasePresenter<SearchGoodsView2> {

    public CollectPresenter(SearchGoodsView2 view) {
        attachView(view);
    }

}
