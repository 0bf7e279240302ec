package app.presenter;

import com.dorrivik.ymsh.model.ApplyWithdrawBean;
import qe.b_2;
import qe.d_2;
import qe.t_2;

/**
 * 余额提现回调
 */
public class WithdrawCallback implements d_2<ApplyWithdrawBean> {

    private final ApplyWithdrawPresenter presenter;

    public WithdrawCallback(ApplyWithdrawPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * On failure, the view gets the throwable's message, which may be null, and only while a view
     * is attached.
     */
    @Override public void a(b_2<ApplyWithdrawBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    /**
     * A null body or a detached view drops the withdrawal result without notice.
     */
    @Override public void b(b_2<ApplyWithdrawBean> call, t_2<ApplyWithdrawBean> response) {
        ApplyWithdrawBean data = response.a();
        if (data != null && presenter.view != null) {
            presenter.view.showApplyWithdraw(data);
        }
    }
}
