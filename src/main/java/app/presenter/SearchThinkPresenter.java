/*
 * The constructor passes the SearchThinkView to attachView; the class adds no members.
 */
package app.presenter;

import app.base.mvp.BasePresenter;

/**
 * 此类的描述：搜索查询
 */
public class SearchThinkPresenter extends BasePresenter<SearchThinkView> {
    public SearchThinkPresenter(SearchThinkView v) {
        attachView(v);
    }
}
