package app.presenter;

import app.base.mvp.BasePresenter;

/**
 * Attaches a RalvaVikCategoryView at construction and defines no requests of its own.
 */
public class PagingAccountDetailPresenter extends BasePresenter<RalvaVikCategoryView> {

    public PagingAccountDetailPresenter(RalvaVikCategoryView view) {
        attachView(view);
    }

}
