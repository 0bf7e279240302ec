/*
 * Presenter whose constructor attaches a PddAuthSearchThinkView through the inherited attachView.
 */
package app.presenter;

import app.base.mvp.BasePresenter;

public class ShareContentPresenter extends BasePresenter<PddAuthSearchThinkView> {
    public ShareContentPresenter(PddAuthSearchThinkView view) {
        attachView(view);
    }
}
