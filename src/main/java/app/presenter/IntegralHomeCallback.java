/*
 * Carries the IntegralHomeDataBean reply of a Retrofit call to the view of an
 * IntegralHomePresenter, calling showIntegralHome on a non-null body and onResult with the
 * exception message when the call fails.
 */
package app.presenter;

import com.dorrivik.ymsh.model.IntegralHomeDataBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IntegralHomeCallback implements Callback<IntegralHomeDataBean> {
    public final IntegralHomePresenter presenter;

    public IntegralHomeCallback(IntegralHomePresenter integralHomePresenter) {
        this.presenter = integralHomePresenter;
    }

    @Override
    public void onFailure(Call<IntegralHomeDataBean> call, Throwable t) {
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<IntegralHomeDataBean> call, Response<IntegralHomeDataBean> response) {
        IntegralHomeDataBean integralHomeDataBean = response.body();
        // Retrofit hands back a null body for non-2xx status codes, so such replies trigger
        // neither view method.
        if(integralHomeDataBean != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showIntegralHome(response.body());
            }
        }
    }
}
