package app.presenter;

import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Sends the guess-like list to the guess-like goods presenter's view.
 */
public class GuessLikeListCallback implements ApiCallback<GuessLikeGoodsListBean> {
    public final GuessLikeGoodsPresenter presenter;

    public GuessLikeListCallback(GuessLikeGoodsPresenter guessLikeGoodsPresenter) {
        this.presenter = guessLikeGoodsPresenter;
    }

    @Override
    public void onFailure(ApiCall<GuessLikeGoodsListBean> call, Throwable t) {
        // Failure reaches the view only while it is attached.
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(ApiCall<GuessLikeGoodsListBean> call, ApiResponse<GuessLikeGoodsListBean> response) {
        GuessLikeGoodsListBean guessLikeGoodsBean = response.body();
        // A null body is skipped and the view hears nothing.
        if(guessLikeGoodsBean != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showGuessLikeGoodsList(response.body());
            }
        }
    }
}
