package app.presenter;

import app.base.mvp.BasePresenter;

/**
 * Attaches an OrderListView at construction and adds no requests of its own.
 */
public class SearchGoodsPresenter extends BasePresenter<OrderListView> {

    public SearchGoodsPresenter(OrderListView view) {
        attachView(view);
    }

}
