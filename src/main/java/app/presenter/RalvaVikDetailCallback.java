/*
 * Routes a RalvaVikDetailData reply from Retrofit to the view of an AppSetPresenter through
 * showRalvaVikDetail, and a failed call's message through onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.RalvaVikDetailData;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RalvaVikDetailCallback implements Callback<RalvaVikDetailData> {
    public final AppSetPresenter presenter;

    public RalvaVikDetailCallback(AppSetPresenter appSetPresenter) {
        this.presenter = appSetPresenter;
    }

    @Override
    public void onFailure(Call<RalvaVikDetailData> call, Throwable t) {
        // Skipped when the presenter's view field is null.
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<RalvaVikDetailData> call, Response<RalvaVikDetailData> response) {
        RalvaVikDetailData ralvaVikDetailData = response.body();
        // Retrofit leaves the body null for non-2xx status codes, so such replies are ignored.
        if(ralvaVikDetailData != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showRalvaVikDetail(response.body());
            }
        }
    }
}
