/*
 * Display contract for a PagingRedPacketRecordBean page, extending ResultCallback.
 */
package app.presenter;

import app.base.mvp.ResultCallback;
import com.dorrivik.ymsh.model.PagingRedPacketRecordBean;

/**
 * 此类的描述：红包明细
 */
public interface RedPacketRecordView extends ResultCallback {
    void showRedPacketRecords(PagingRedPacketRecordBean bean);
}
