package app.presenter;

import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Hands the result to the presenter's view, read on delivery so a detached view is skipped.
 */
public class GuessLikeGoodsCallback implements ApiCallback<GuessLikeGoodsListBean> {

    public final GoodsDetailPresenter2 presenter;

    public GuessLikeGoodsCallback(GoodsDetailPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(ApiCall<GuessLikeGoodsListBean> call, Throwable t) {
        // Skips reporting when the view was detached before the failure came back.
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(ApiCall<GuessLikeGoodsListBean> call, ApiResponse<GuessLikeGoodsListBean> response) {
        // A null body is dropped without any callback, so the view never hears of it.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showGuessLikeHistoryGoods(response.body());
            }
        }
    }
}
