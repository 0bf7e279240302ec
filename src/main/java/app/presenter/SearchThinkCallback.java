package app.presenter;

import com.dorrivik.ymsh.model.SearchThinkListBean;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Sends search suggestions to the view of the given presenter.
 */
public class SearchThinkCallback implements ApiCallback<SearchThinkListBean> {
    public final ShareContentPresenter presenter;

    public SearchThinkCallback(ShareContentPresenter shareContentPresenter) {
        this.presenter = shareContentPresenter;
    }

    @Override
    public void onFailure(ApiCall<SearchThinkListBean> call, Throwable t) {
        // The view may already be detached when the request ends, so failures are dropped then.
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(ApiCall<SearchThinkListBean> call, ApiResponse<SearchThinkListBean> response) {
        SearchThinkListBean searchThinkListBean = response.body();
        // A null body is ignored without telling the view.
        if(searchThinkListBean != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showSearchThink(response.body());
            }
        }
    }
}
