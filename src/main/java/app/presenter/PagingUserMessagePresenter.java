package app.presenter;

import app.base.mvp.BasePresenter;

/**
 * Attaches a RedPacketRecordView at construction and declares no requests of its own.
 */
public class PagingUserMessagePresenter extends BasePresenter<RedPacketRecordView> {

   public PagingUserMessagePresenter(RedPacketRecordView view) {
        attachView(view);
    }

}
