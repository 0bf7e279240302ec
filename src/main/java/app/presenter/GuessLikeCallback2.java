/*
 * Passes guess-like goods to the GoodsDetailPresenter2's view through showGuessLikeRecommendGoods,
 * and failure messages to onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//猜你喜欢
public class GuessLikeCallback2 implements Callback<GuessLikeGoodsListBean> {

    public final GoodsDetailPresenter2 presenter;

    public GuessLikeCallback2(GoodsDetailPresenter2 presenter) {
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
        // A null body from an HTTP error status is dropped, and onResult is used only for
        // transport failures.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showGuessLikeRecommendGoods(response.body());
            }
        }
    }
}
