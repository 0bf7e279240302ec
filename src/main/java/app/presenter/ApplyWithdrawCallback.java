/*
 * Routes a Retrofit ApplyWithdrawBean reply to the view of a WithdrawPresenter: a non-null body
 * goes to showWithdrawApply, and a failed call's exception message goes to onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.ApplyWithdrawBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplyWithdrawCallback implements Callback<ApplyWithdrawBean> {
    public final WithdrawPresenter presenter;

    public ApplyWithdrawCallback(WithdrawPresenter withdrawPresenter) {
        this.presenter = withdrawPresenter;
    }

    @Override
    public void onFailure(Call<ApplyWithdrawBean> call, Throwable t) {
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<ApplyWithdrawBean> call, Response<ApplyWithdrawBean> response) {
        ApplyWithdrawBean applyWithdrawBean = response.body();
        // Retrofit returns a null body for non-2xx replies, so those replies reach the view
        // through neither method.
        if(applyWithdrawBean != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showWithdrawApply(response.body());
            }
        }
    }
}
