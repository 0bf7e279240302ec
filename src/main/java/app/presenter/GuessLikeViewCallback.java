/*
 * Sends a GuessLikeGoodsListBean reply to the view of a GuessLikeListPresenter through
 * showGuessLikeList; a failed call's message goes to onResult instead.
 */
package app.presenter;

import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuessLikeViewCallback implements Callback<GuessLikeGoodsListBean> {
    /**
     * Read again on each callback, so delivery goes to whatever view the presenter holds when the
     * reply lands.
     */
    public final GuessLikeListPresenter presenter;

    public GuessLikeViewCallback(GuessLikeListPresenter shopPresenter) {
        this.presenter = shopPresenter;
    }

    @Override
    public void onFailure(Call<GuessLikeGoodsListBean> call, Throwable t) {
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<GuessLikeGoodsListBean> call, Response<GuessLikeGoodsListBean> response) {
        GuessLikeGoodsListBean guessLikeGoodsListBean = response.body();
        // Null bodies from non-2xx replies are dropped silently.
        if(guessLikeGoodsListBean != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showGuessLikeList(response.body());
            }
        }
    }
}
