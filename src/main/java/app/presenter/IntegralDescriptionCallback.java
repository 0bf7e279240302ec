/*
 * Retrofit callback owned by an IntegralDescriptionPresenter: a parsed IntegralDescriptionBean
 * goes to showIntegralDescription on the presenter's view and a failure's message to onResult;
 * with no view set, both outcomes are ignored.
 */
package app.presenter;

import com.dorrivik.ymsh.model.IntegralDescriptionBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IntegralDescriptionCallback implements Callback<IntegralDescriptionBean> {

    public final IntegralDescriptionPresenter presenter;

    public IntegralDescriptionCallback(IntegralDescriptionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<IntegralDescriptionBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<IntegralDescriptionBean> call, Response<IntegralDescriptionBean> response) {
        // Responses with a null body, as Retrofit returns for HTTP error codes, call neither
        // method.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showIntegralDescription(response.body());
            }
        }
    }
}
