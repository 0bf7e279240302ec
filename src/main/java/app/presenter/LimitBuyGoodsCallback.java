package app.presenter;

import com.dorrivik.ymsh.model.LimitBuyGoodsListData;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Passes the outcome to the presenter's current view; no view means no delivery.
 */
public class LimitBuyGoodsCallback implements ApiCallback<LimitBuyGoodsListData> {

    public final LimitBuyPresenter presenter;

    public LimitBuyGoodsCallback(LimitBuyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(ApiCall<LimitBuyGoodsListData> call, Throwable t) {
        // Failures after detaching are dropped rather than reported.
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(ApiCall<LimitBuyGoodsListData> call, ApiResponse<LimitBuyGoodsListData> response) {
        // When the body is null the view receives nothing at all.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showLimitBuyGoods(response.body());
            }
        }
    }
}
