/*
 * Retrofit callback for paged red-packet records on a PagingUserMessagePresenter: a parsed body
 * goes to showRedPacketRecords on that presenter's view and a failure's message to onResult, each
 * skipped while the view is null.
 */
package app.presenter;

import com.dorrivik.ymsh.model.PagingRedPacketRecordBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PagingRedPacketRecordCallback implements Callback<PagingRedPacketRecordBean> {

    public final PagingUserMessagePresenter presenter;

    public PagingRedPacketRecordCallback(PagingUserMessagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<PagingRedPacketRecordBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<PagingRedPacketRecordBean> call, Response<PagingRedPacketRecordBean> response) {
        // Retrofit gives a null body for unsuccessful HTTP codes, so only successfully parsed
        // pages are shown.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showRedPacketRecords(response.body());
            }
        }
    }
}
