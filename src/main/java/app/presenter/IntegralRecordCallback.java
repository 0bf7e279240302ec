/*
 * Forwards a PagingIntegralRecordBean from a Retrofit call to the view of a DefaultPresenter.
 * Success goes through showIntegralRecords, and on failure onResult gets the error text.
 */
package app.presenter;

import com.dorrivik.ymsh.model.PagingIntegralRecordBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 分页积分记录回调
 */
public class IntegralRecordCallback implements Callback<PagingIntegralRecordBean> {

    /**
     * The view is read from this presenter when the callback fires, not at construction, so it
     * reflects whatever view the presenter holds at that moment.
     */
    private final DefaultPresenter presenter;

    public IntegralRecordCallback(DefaultPresenter presenter) {
        this.presenter = presenter;
    }

    @Override public void onFailure(Call<PagingIntegralRecordBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override public void onResponse(Call<PagingIntegralRecordBean> call, Response<PagingIntegralRecordBean> response) {
        PagingIntegralRecordBean data = response.body();
        if (data != null && presenter.view != null) {
            presenter.view.showIntegralRecords(data);
        }
    }
}
