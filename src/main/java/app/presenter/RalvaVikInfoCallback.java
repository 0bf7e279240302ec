/*
 * Passes RalvaVikInfoListData fetched through Retrofit to the view of a ReportPresenter by
 * showRalvaVikInfo, or the failure message by onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.RalvaVikInfoListData;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RalvaVikInfoCallback implements Callback<RalvaVikInfoListData> {
    private final ReportPresenter presenter;

    public RalvaVikInfoCallback(ReportPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The view is checked for null before each call, so a callback arriving with no view does
     * nothing.
     */
    @Override public void onFailure(Call<RalvaVikInfoListData> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<RalvaVikInfoListData> call, Response<RalvaVikInfoListData> response) {
        RalvaVikInfoListData data = response.body();
        if (data != null && presenter.view != null) {
            presenter.view.showRalvaVikInfo(data);
        }
    }
}
