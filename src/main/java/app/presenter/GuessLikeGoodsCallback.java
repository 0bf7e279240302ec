/*
 * Delivers a GuessLikeGoodsListBean to GoodsDetailPresenter2's view through
 * showGuessLikeHistoryGoods, or a failure message through onResult; other callbacks here route the
 * same bean type to different show methods.
 */
package app.presenter;

import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuessLikeGoodsCallback implements Callback<GuessLikeGoodsListBean> {

    public final GoodsDetailPresenter2 presenter;

    public GuessLikeGoodsCallback(GoodsDetailPresenter2 presenter) {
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
        // A null body, as Retrofit gives for non-2xx codes, ends the callback without notifying
        // the view.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showGuessLikeHistoryGoods(response.body());
            }
        }
    }
}
