/*
 * Routes a GuessLikeGoodsListBean to GuessLikeListPresenter's view through showGuessLikeHistory,
 * or a failure's message through onResult; the same bean type goes to other show methods in
 * sibling callbacks.
 */
package app.presenter;

import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecommendGoodsCallback implements Callback<GuessLikeGoodsListBean> {

    public final GuessLikeListPresenter presenter;

    public RecommendGoodsCallback(GuessLikeListPresenter presenter) {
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
        // A null body, as Retrofit gives for HTTP error responses, ends the callback without any
        // view call.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showGuessLikeHistory(response.body());
            }
        }
    }
}
