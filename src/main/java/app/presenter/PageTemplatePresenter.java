/*
 * Attaches a PageTemplateView at construction; AppPageTemplateCallback reports failures to it.
 */
package app.presenter;

import app.base.mvp.BasePresenter;

public class PageTemplatePresenter extends BasePresenter<PageTemplateView> {

    public PageTemplatePresenter(PageTemplateView view) {
        attachView(view);
    }
}
