package app.presenter;

import com.dorrivik.ymsh.model.RalvaVikGoodsListData;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Forwards big brand goods to the report presenter's view.
 */
public class RalvaVikGoodsCallback implements ApiCallback<RalvaVikGoodsListData> {
    public final ReportPresenter presenter;

    public RalvaVikGoodsCallback(ReportPresenter reportPresenter) {
        this.presenter = reportPresenter;
    }

    @Override
    public void onFailure(ApiCall<RalvaVikGoodsListData> call, Throwable t) {
        // The error message is sent only to an attached view.
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(ApiCall<RalvaVikGoodsListData> call, ApiResponse<RalvaVikGoodsListData> response) {
        RalvaVikGoodsListData ralvaVikGoodsListData = response.body();
        // A null body is dropped with no error reported.
        if(ralvaVikGoodsListData != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showRalvaVikGoods(response.body());
            }
        }
    }
}
