package app.presenter;

import com.dorrivik.ymsh.model.SearchGoodsBean;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Passes the result to the presenter's current view, skipping delivery when none is attached.
 */
public class SearchGoodsCallback2 implements ApiCallback<SearchGoodsBean> {

    public final CollectPresenter presenter;

    public SearchGoodsCallback2(CollectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(ApiCall<SearchGoodsBean> call, Throwable t) {
        // The view is checked because it may be detached before the failure arrives.
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(ApiCall<SearchGoodsBean> call, ApiResponse<SearchGoodsBean> response) {
        // A null body is ignored, so no callback reaches the view.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showSearchGoods(response.body());
            }
        }
    }
}
