/*
 * View contract with two result methods, one for an ApplyWithdrawBean and one for a
 * WithdrawSetInfoBean, on top of ResultCallback.
 */
package app.presenter;

import com.dorrivik.ymsh.model.ApplyWithdrawBean;
import com.dorrivik.ymsh.model.WithdrawSetInfoBean;
import app.base.mvp.ResultCallback;

public interface WithdrawView extends ResultCallback {

    public void showApplyWithdraw(ApplyWithdrawBean applyWithdrawBean);

    public void showWithdrawSetInfo(WithdrawSetInfoBean infoBean);

}
