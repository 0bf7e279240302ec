/*
 * Delivers a SearchGoodsBean reply to the view of a PageSetPresenter through showSearchGoods, the
 * same handling as SearchGoodsCallback but for a different presenter; failures report their
 * message through onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.SearchGoodsBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchGoodsResultCallback implements Callback<SearchGoodsBean> {
    public final PageSetPresenter presenter;

    public SearchGoodsResultCallback(PageSetPresenter pageSetPresenter) {
        this.presenter = pageSetPresenter;
    }

    @Override
    public void onFailure(Call<SearchGoodsBean> call, Throwable t) {
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<SearchGoodsBean> call, Response<SearchGoodsBean> response) {
        SearchGoodsBean searchGoodsBean = response.body();
        // Retrofit yields a null body for unsuccessful status codes, so those replies are dropped.
        if(searchGoodsBean != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showSearchGoods(response.body());
            }
        }
    }
}
