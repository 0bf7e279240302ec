/*
 * Handles the reply to a withdraw application. A transport failure passes its message to onResult,
 * and a non-null body goes to showApplyWithdraw, each only while the presenter holds a view.
 */
package app.presenter;

import com.dorrivik.ymsh.model.ApplyWithdrawBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Forwards the withdraw application reply to the WithdrawSetInfoPresenter view.
 */
public class ApplyWithdrawCallback2 implements Callback<ApplyWithdrawBean> {

    public final WithdrawSetInfoPresenter presenter;

    public ApplyWithdrawCallback2(WithdrawSetInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<ApplyWithdrawBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<ApplyWithdrawBean> call, Response<ApplyWithdrawBean> response) {
        // An HTTP error status leaves body() null, so that reply is dropped without reaching
        // onResult.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showApplyWithdraw(response.body());
            }
        }
    }
}
