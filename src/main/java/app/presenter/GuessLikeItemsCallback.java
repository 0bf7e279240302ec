/*
 * Routes a GuessLikeGoodsListBean to GuessLikePresenter2's view through showGuessLikeGoods, or a
 * failure's message through onResult, doing nothing when that view is null.
 */
package app.presenter;

import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuessLikeItemsCallback implements Callback<GuessLikeGoodsListBean> {

    public final GuessLikePresenter2 presenter;

    public GuessLikeItemsCallback(GuessLikePresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<GuessLikeGoodsListBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<GuessLikeGoodsListBean> call, Response<GuessLikeGoodsListBean> response) {
        // Retrofit returns a null body for unsuccessful HTTP codes, so only parsed successful
        // responses are shown.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showGuessLikeGoods(response.body());
            }
        }
    }
}
