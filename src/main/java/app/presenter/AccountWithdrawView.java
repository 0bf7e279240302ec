/*
 * Display contract for the view type WithdrawPresenter attaches: a withdraw-apply result, account
 * info, and the inherited ResultCallback.onResult for messages.
 */
package app.presenter;

import app.base.mvp.ResultCallback;
import com.dorrivik.ymsh.model.AccountInfoBean;
import com.dorrivik.ymsh.model.ApplyWithdrawBean;

public interface AccountWithdrawView extends ResultCallback {

    void showWithdrawApply(ApplyWithdrawBean applyWithdraw);

    void showAccountInfo(AccountInfoBean accountInfo);

}
