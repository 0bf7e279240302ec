/*
 * Implements the guess-like goods callback for GuessLikeListPresenter. A decoded body is passed to
 * showGuessLikeRecommend, while a failed call sends the throwable's message to onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Forwards guess-you-like goods to the GuessLikeListPresenter view.
 */
public class GuessLikeGoodsCallback2 implements Callback<GuessLikeGoodsListBean> {

    public final GuessLikeListPresenter presenter;

    public GuessLikeGoodsCallback2(GuessLikeListPresenter presenter) {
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
        // Retrofit gives a null body for an HTTP error status, so such a reply is skipped and
        // onResult is not called.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showGuessLikeRecommend(response.body());
            }
        }
    }
}
