/*
 * Routes guess-like goods to the IntegralHomePresenter's view. A body goes to showGuessLikeGoods
 * and a failure's message goes to onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuessLikeListCallback2 implements Callback<GuessLikeGoodsListBean> {

    public final IntegralHomePresenter presenter;

    public GuessLikeListCallback2(IntegralHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<GuessLikeGoodsListBean> call, Throwable t) {
        // onResult may receive null, because Throwable.getMessage returns null when no detail
        // message was set.
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<GuessLikeGoodsListBean> call, Response<GuessLikeGoodsListBean> response) {
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showGuessLikeGoods(response.body());
            }
        }
    }
}
