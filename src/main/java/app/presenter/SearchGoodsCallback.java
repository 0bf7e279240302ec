/*
 * Hands a SearchGoodsBean reply to the view of a PddAuthPresenter through showSearchGoods, and a
 * failed call's message to onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.SearchGoodsBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchGoodsCallback implements Callback<SearchGoodsBean> {
    public final PddAuthPresenter presenter;

    public SearchGoodsCallback(PddAuthPresenter pddAuthPresenter) {
        this.presenter = pddAuthPresenter;
    }

    @Override
    public void onFailure(Call<SearchGoodsBean> call, Throwable t) {
        // The message may be null, as Throwable.getMessage can return null.
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<SearchGoodsBean> call, Response<SearchGoodsBean> response) {
        SearchGoodsBean searchGoodsBean = response.body();
        // A non-2xx reply has a null body in Retrofit and produces no view call.
        if(searchGoodsBean != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showSearchGoods(response.body());
            }
        }
    }
}
