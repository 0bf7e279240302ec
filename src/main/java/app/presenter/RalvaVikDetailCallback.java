package app.presenter;

import com.dorrivik.ymsh.model.RalvaVikDetailData;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Forwards big brand detail to the app set presenter's view.
 */
public class RalvaVikDetailCallback implements ApiCallback<RalvaVikDetailData> {
    public final AppSetPresenter presenter;

    public RalvaVikDetailCallback(AppSetPresenter appSetPresenter) {
        this.presenter = appSetPresenter;
    }

    @Override
    public void onFailure(ApiCall<RalvaVikDetailData> call, Throwable t) {
        // The failure message is dropped when no view is attached.
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(ApiCall<RalvaVikDetailData> call, ApiResponse<RalvaVikDetailData> response) {
        RalvaVikDetailData ralvaVikDetailData = response.body();
        // A null body is ignored without notifying the view.
        if(ralvaVikDetailData != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showRalvaVikDetail(response.body());
            }
        }
    }
}
