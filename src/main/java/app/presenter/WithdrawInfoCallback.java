/*
 * Routes a withdraw-info reply to the WithdrawInfoPresenter's view. A body goes to
 * showWithdrawInfo and a failure's message goes to onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.WithdrawInfoBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawInfoCallback implements Callback<WithdrawInfoBean> {

    public final WithdrawInfoPresenter presenter;

    public WithdrawInfoCallback(WithdrawInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<WithdrawInfoBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<WithdrawInfoBean> call, Response<WithdrawInfoBean> response) {
        // Retrofit returns a null body for an HTTP error status, and that reply is then dropped.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showWithdrawInfo(response.body());
            }
        }
    }
}
