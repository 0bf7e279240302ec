/*
 * Forwards search suggestions to the SearchThinkPresenter's view through showSearchThink, and
 * failure messages to onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.SearchThinkListBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchThinkCallback2 implements Callback<SearchThinkListBean> {

    /**
     * The qualified name refers to the same type as the constructor's parameter, since both are in
     * this package.
     */
    public final app.presenter.SearchThinkPresenter presenter;

    public SearchThinkCallback2(SearchThinkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<SearchThinkListBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<SearchThinkListBean> call, Response<SearchThinkListBean> response) {
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showSearchThink(response.body());
            }
        }
    }
}
