/*
 * Retrofit callback for a sign request on an IntegralHomePresenter: a parsed SignBean goes to its
 * view's showSign, a failure's message to onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.SignBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignCallback implements Callback<SignBean> {

    public final IntegralHomePresenter presenter;

    public SignCallback(IntegralHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<SignBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<SignBean> call, Response<SignBean> response) {
        // Retrofit gives a null body for non-2xx codes, so those responses show nothing.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showSign(response.body());
            }
        }
    }
}
