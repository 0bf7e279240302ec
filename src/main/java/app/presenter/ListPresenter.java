package app.presenter;

import app.base.mvp.BasePresenter;

/**
 * Attaches an AppPageView, which AppPageTemplateCallback2 reads to show page templates.
 */
public class ListPresenter extends BasePresenter<AppPageView> {

 public ListPresenter(AppPageView view) {
        attachView(view);
    }

}
