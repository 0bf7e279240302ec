package app.presenter;

import com.dorrivik.ymsh.model.LimtBuyTimeData;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Sends limited-time buy periods to the view of its presenter.
 */
public class LimitBuyTimeCallback implements ApiCallback<LimtBuyTimeData> {
    public final LimitBuyTimePresenter presenter;

    public LimitBuyTimeCallback(LimitBuyTimePresenter limitBuyTimePresenter) {
        this.presenter = limitBuyTimePresenter;
    }

    @Override
    public void onFailure(ApiCall<LimtBuyTimeData> call, Throwable t) {
        // A detached view means the failure is dropped.
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(ApiCall<LimtBuyTimeData> call, ApiResponse<LimtBuyTimeData> response) {
        LimtBuyTimeData limtBuyTimeData = response.body();
        // With a null body nothing reaches the view, not even onResult.
        if(limtBuyTimeData != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showLimitBuyTime(response.body());
            }
        }
    }
}
