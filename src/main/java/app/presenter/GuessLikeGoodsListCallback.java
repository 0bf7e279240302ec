/*
 * Retrofit callback pairing a GuessLikeGoodsListBean request with GuessLikePresenter3: a parsed
 * body goes to its view's showGuessLikeGoodsPage, a failure's message to onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuessLikeGoodsListCallback implements Callback<GuessLikeGoodsListBean> {
    /**
     * Its view field is read at callback time, not at construction, so a view set or cleared after
     * the request started is the one that decides delivery.
     */
    public final GuessLikePresenter3 presenter;

    public GuessLikeGoodsListCallback(GuessLikePresenter3 presenter) {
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
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showGuessLikeGoodsPage(response.body());
            }
        }
    }
}
