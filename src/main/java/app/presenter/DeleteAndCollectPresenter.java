/*
 * Only connects a DeleteAndCollectView to the presenter base by calling attachView from its
 * constructor.
 */
package app.presenter;

import app.base.mvp.BasePresenter;

/**
 * 此类的描述：删除全部历史
 */
public class DeleteAndCollectPresenter extends BasePresenter<DeleteAndCollectView> {
    public DeleteAndCollectPresenter(DeleteAndCollectView v) {
        attachView(v);
    }
}
