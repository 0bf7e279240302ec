/*
 * Retrofit callback for withdraw-setting info on a WithdrawSetInfoPresenter: a parsed body goes to
 * showWithdrawSetInfo on its view, a failure's message to onResult, each skipped while the view is
 * null.
 */
package app.presenter;

import com.dorrivik.ymsh.model.WithdrawSetInfoBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawSetInfoCallback implements Callback<WithdrawSetInfoBean> {

    public final WithdrawSetInfoPresenter presenter;

    public WithdrawSetInfoCallback(WithdrawSetInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<WithdrawSetInfoBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<WithdrawSetInfoBean> call, Response<WithdrawSetInfoBean> response) {
        // A null body, which Retrofit returns for unsuccessful HTTP codes, produces no view call.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showWithdrawSetInfo(response.body());
            }
        }
    }
}
