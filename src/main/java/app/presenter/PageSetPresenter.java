/*
 * Presenter that attaches a SearchGoodsView at construction, not a page-set view.
 */
package app.presenter;

import app.base.mvp.BasePresenter;

public class PageSetPresenter extends BasePresenter<SearchGoodsView> {
    public PageSetPresenter(SearchGoodsView view) {
        attachView(view);
    }
}
