/*
 * View contract that receives a PagingWithdrawRecordBean through showWithdrawRecords, along with
 * what ResultCallback declares.
 */
package app.presenter;

import com.dorrivik.ymsh.model.PagingWithdrawRecordBean;
import app.base.mvp.ResultCallback;

public interface WithdrawRecordView extends ResultCallback {

    public void showWithdrawRecords(PagingWithdrawRecordBean pagingWithdrawRecordBean);
}
