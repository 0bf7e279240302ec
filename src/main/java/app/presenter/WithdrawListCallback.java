/*
 * Routes a withdraw-list reply to the WithdrawListPresenter's view. A body goes to
 * showWithdrawList and a failure's message goes to onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.WithdrawListBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawListCallback implements Callback<WithdrawListBean> {

    public final WithdrawListPresenter presenter;

    public WithdrawListCallback(WithdrawListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<WithdrawListBean> call, Throwable t) {
        // onResult may get null when the throwable carries no detail message.
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<WithdrawListBean> call, Response<WithdrawListBean> response) {
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showWithdrawList(response.body());
            }
        }
    }
}
