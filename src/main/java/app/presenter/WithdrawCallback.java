/*
 * Routes an ApplyWithdrawBean reply from Retrofit to the view of a WithdrawInfoPresenter. A body
 * goes to showApplyWithdraw, and on failure onResult gets the error message.
 */
package app.presenter;

import com.dorrivik.ymsh.model.ApplyWithdrawBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 余额提现回调
 */
public class WithdrawCallback implements Callback<ApplyWithdrawBean> {

    private final WithdrawInfoPresenter presenter;

    public WithdrawCallback(WithdrawInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override public void onFailure(Call<ApplyWithdrawBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    /**
     * No view method runs for a null body or a null view.
     */
    @Override public void onResponse(Call<ApplyWithdrawBean> call, Response<ApplyWithdrawBean> response) {
        ApplyWithdrawBean data = response.body();
        if (data != null && presenter.view != null) {
            presenter.view.showApplyWithdraw(data);
        }
    }
}
