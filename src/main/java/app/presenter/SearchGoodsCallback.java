package app.presenter;

import com.dorrivik.ymsh.model.SearchGoodsBean;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Sends goods search results to the view of the given presenter.
 */
public class SearchGoodsCallback implements ApiCallback<SearchGoodsBean> {
    public final PddAuthPresenter presenter;

    public SearchGoodsCallback(PddAuthPresenter pddAuthPresenter) {
        this.presenter = pddAuthPresenter;
    }

    @Override
    public void onFailure(ApiCall<SearchGoodsBean> call, Throwable t) {
        // Failures reach the view only while it is still attached.
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(ApiCall<SearchGoodsBean> call, ApiResponse<SearchGoodsBean> response) {
        SearchGoodsBean searchGoodsBean = response.body();
        // A null body is dropped silently, with no onResult call.
        if(searchGoodsBean != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showSearchGoods(response.body());
            }
        }
    }
}
