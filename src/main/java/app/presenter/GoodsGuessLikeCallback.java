/*
 * Sends the guess-like goods reply to the GuessLikePresenter3's view. A body goes to
 * showGuessLikeGoods and a failure's message goes to onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoodsGuessLikeCallback implements Callback<GuessLikeGoodsListBean> {

    public final GuessLikePresenter3 presenter;

    public GoodsGuessLikeCallback(GuessLikePresenter3 presenter) {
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
        // Retrofit leaves body() null for an HTTP error status, so nothing is displayed for such a
        // reply.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showGuessLikeGoods(response.body());
            }
        }
    }
}
