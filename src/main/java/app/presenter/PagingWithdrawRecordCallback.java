/*
 * Retrofit callback for paged withdraw records on a PagingDetailPresenter: a parsed body goes to
 * showWithdrawRecords on that presenter's view, a failure's message to onResult, and neither runs
 * when the view is null.
 */
package app.presenter;

import com.dorrivik.ymsh.model.PagingWithdrawRecordBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PagingWithdrawRecordCallback implements Callback<PagingWithdrawRecordBean> {

    public final PagingDetailPresenter presenter;

    public PagingWithdrawRecordCallback(PagingDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<PagingWithdrawRecordBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<PagingWithdrawRecordBean> call, Response<PagingWithdrawRecordBean> response) {
        // Responses whose body is null, as with HTTP errors under Retrofit, reach no view method.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showWithdrawRecords(response.body());
            }
        }
    }
}
