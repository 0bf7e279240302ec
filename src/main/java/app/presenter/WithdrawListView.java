/*
 * View contract that receives a WithdrawListBean through showWithdrawList.
 */
package app.presenter;

import com.dorrivik.ymsh.model.WithdrawListBean;
import app.base.mvp.ResultCallback;

public interface WithdrawListView extends ResultCallback {

    public void showWithdrawList(WithdrawListBean withdrawListBean);
}
