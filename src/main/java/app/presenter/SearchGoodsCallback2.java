/*
 * Retrofit callback for a goods search on a CollectPresenter: a parsed SearchGoodsBean goes to
 * showSearchGoods on its view, a failure's message to onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.SearchGoodsBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchGoodsCallback2 implements Callback<SearchGoodsBean> {

    public final CollectPresenter presenter;

    public SearchGoodsCallback2(CollectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<SearchGoodsBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<SearchGoodsBean> call, Response<SearchGoodsBean> response) {
        // Unsuccessful HTTP responses have a null body under Retrofit, so they call neither view
        // method.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showSearchGoods(response.body());
            }
        }
    }
}
