/*
 * Presenter whose constructor attaches a RalvaVikListView through the inherited attachView.
 */
package app.presenter;

import app.base.mvp.BasePresenter;

public class ReportPresenter extends BasePresenter<RalvaVikListView> {
    public ReportPresenter(RalvaVikListView view) {
        attachView(view);
    }
}
