/*
 * Implements the Retrofit callback for a commission report, sending a decoded body to
 * showCommissionReport and a failure's message to onResult. Its handling matches
 * CommissionReportCallback but targets a different presenter type.
 */
package app.presenter;

import com.dorrivik.ymsh.model.CommissionReportBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Forwards a commission report to the CommissionReportAltPresenter view.
 */
public class CommissionReportPresenterCallback implements Callback<CommissionReportBean> {

    public final CommissionReportAltPresenter presenter;

    public CommissionReportPresenterCallback(CommissionReportAltPresenter presenter) {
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
        // The body is checked before the view, so an empty or error reply is ignored even when a
        // view is attached.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showCommissionReport(response.body());
            }
        }
    }
}
