/*
 * Sends guess-like goods to the RalvaVikInfoPresenter's view through showGuessLikeGoods, and
 * failure messages to onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//猜你喜欢
public class RalvaVikGuessLikeCallback implements Callback<GuessLikeGoodsListBean> {

    public final RalvaVikInfoPresenter presenter;

    public RalvaVikGuessLikeCallback(RalvaVikInfoPresenter presenter) {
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
        // A null body, which Retrofit gives for an HTTP error status, causes no view call, so the
        // view never sees an empty reply.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showGuessLikeGoods(response.body());
            }
        }
    }
}
