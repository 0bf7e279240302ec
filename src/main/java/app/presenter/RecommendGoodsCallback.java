package app.presenter;

import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Relays the result to the presenter's view, read afresh when the callback fires.
 */
public class RecommendGoodsCallback implements ApiCallback<GuessLikeGoodsListBean> {

    public final RecommendGoodsPresenter presenter;

    public RecommendGoodsCallback(RecommendGoodsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(ApiCall<GuessLikeGoodsListBean> call, Throwable t) {
        // Nothing is reported if the view was detached before the failure arrived.
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(ApiCall<GuessLikeGoodsListBean> call, ApiResponse<GuessLikeGoodsListBean> response) {
        // A null body is dropped, so the view receives neither data nor an error.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showGuessLikeHistory(response.body());
            }
        }
    }
}
