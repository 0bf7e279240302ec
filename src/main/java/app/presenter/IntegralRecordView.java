/*
 * Display contract receiving one page of integral records, plus ResultCallback's onResult.
 */
package app.presenter;

import app.base.mvp.ResultCallback;
import com.dorrivik.ymsh.model.PagingIntegralRecordBean;

public interface IntegralRecordView extends ResultCallback {
    void showIntegralRecords(PagingIntegralRecordBean integralRecords);
}
