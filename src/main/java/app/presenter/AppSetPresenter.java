/*
 * Presenter whose constructor attaches a RalvaVikDetailView through the inherited attachView.
 */
package app.presenter;

import app.base.mvp.BasePresenter;

public class AppSetPresenter extends BasePresenter<RalvaVikDetailView> {
    public AppSetPresenter(RalvaVikDetailView view) {
        attachView(view);
    }
}
