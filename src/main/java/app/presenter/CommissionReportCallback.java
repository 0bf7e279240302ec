/*
 * Forwards a commission-report reply to the CommissionPresenter's view. A decoded body goes to
 * showCommissionReport and a failure's message goes to onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.CommissionReportBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommissionReportCallback implements Callback<CommissionReportBean> {

    public final CommissionPresenter presenter;

    public CommissionReportCallback(CommissionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<CommissionReportBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<CommissionReportBean> call, Response<CommissionReportBean> response) {
        // Retrofit returns a null body for an HTTP error status, so neither view method is called
        // in that case.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showCommissionReport(response.body());
            }
        }
    }
}
