/*
 * Display contract for an apply-withdraw result and withdraw info, plus ResultCallback.onResult.
 */
package app.presenter;

import app.base.mvp.ResultCallback;
import com.dorrivik.ymsh.model.ApplyWithdrawBean;
import com.dorrivik.ymsh.model.WithdrawInfoBean;

public interface WithdrawView2 extends ResultCallback {
    /**
     * Same ApplyWithdrawBean type that AccountWithdrawView receives through showWithdrawApply.
     */
    void showApplyWithdraw(ApplyWithdrawBean applyWithdraw);

    void showWithdrawInfo(WithdrawInfoBean withdrawInfo);
}
