/*
 * Delivers a GuessLikeGoodsListBean reply to the view of a GuessLikePresenter3 through
 * showGuessLikeGoodsList, or a failure's message through onResult, checking each time that the
 * view is non-null first.
 */
package app.presenter;

import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuessLikeListCallback implements Callback<GuessLikeGoodsListBean> {
    public final GuessLikePresenter3 presenter;

    public GuessLikeListCallback(GuessLikePresenter3 guessLikeGoodsPresenter) {
        this.presenter = guessLikeGoodsPresenter;
    }

    @Override
    public void onFailure(Call<GuessLikeGoodsListBean> call, Throwable t) {
        // getMessage may return null, so onResult can receive null here.
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<GuessLikeGoodsListBean> call, Response<GuessLikeGoodsListBean> response) {
        GuessLikeGoodsListBean guessLikeGoodsBean = response.body();
        // Unsuccessful HTTP replies have a null body in Retrofit and are not reported to the view.
        if(guessLikeGoodsBean != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showGuessLikeGoodsList(response.body());
            }
        }
    }
}
