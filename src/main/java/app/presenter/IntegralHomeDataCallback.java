/*
 * Passes integral home data from a Retrofit response to RalvaVikPresenter's view through
 * showIntegralHome, and a request failure's message through onResult, skipping both when that view
 * is null.
 */
package app.presenter;

import com.dorrivik.ymsh.model.IntegralHomeDataBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IntegralHomeDataCallback implements Callback<IntegralHomeDataBean> {

    public final RalvaVikPresenter presenter;

    public IntegralHomeDataCallback(RalvaVikPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<IntegralHomeDataBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<IntegralHomeDataBean> call, Response<IntegralHomeDataBean> response) {
        // Unsuccessful HTTP responses carry a null body in Retrofit and so trigger no view call.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showIntegralHome(response.body());
            }
        }
    }
}
