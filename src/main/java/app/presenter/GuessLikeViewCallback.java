package app.presenter;

import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Forwards guess-like goods to the shop presenter's view via showGuessLikeList.
 */
public class GuessLikeViewCallback implements ApiCallback<GuessLikeGoodsListBean> {
    public final ShopPresenter presenter;

    public GuessLikeViewCallback(ShopPresenter shopPresenter) {
        this.presenter = shopPresenter;
    }

    @Override
    public void onFailure(ApiCall<GuessLikeGoodsListBean> call, Throwable t) {
        // The error message is sent only while a view is attached.
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(ApiCall<GuessLikeGoodsListBean> call, ApiResponse<GuessLikeGoodsListBean> response) {
        GuessLikeGoodsListBean guessLikeGoodsListBean = response.body();
        // A null body is dropped without telling the view.
        if(guessLikeGoodsListBean != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showGuessLikeList(response.body());
            }
        }
    }
}
