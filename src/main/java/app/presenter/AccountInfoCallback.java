/*
 * Relays the reply of an account-info request to the view held by a WithdrawPresenter. A transport
 * failure hands the throwable's message to onResult, and a reply with a body goes to
 * showAccountInfo.
 */
package app.presenter;

import com.dorrivik.ymsh.model.AccountInfoBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountInfoCallback implements Callback<AccountInfoBean> {

    public final WithdrawPresenter presenter;

    public AccountInfoCallback(WithdrawPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<AccountInfoBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<AccountInfoBean> call, Response<AccountInfoBean> response) {
        // Retrofit leaves body() null for an HTTP error status, so such a reply reaches neither
        // view method.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showAccountInfo(response.body());
            }
        }
    }
}
