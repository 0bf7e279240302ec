package app.presenter;

import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Sends guess-like goods to the view of the goods presenter.
 */
public class GuessLikeCallback implements ApiCallback<GuessLikeGoodsListBean> {
    public final GoodsPresenter presenter;

    public GuessLikeCallback(GoodsPresenter goodsDetailPresenter) {
        this.presenter = goodsDetailPresenter;
    }

    @Override
    public void onFailure(ApiCall<GuessLikeGoodsListBean> call, Throwable t) {
        // The error message is passed only while a view is attached.
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(ApiCall<GuessLikeGoodsListBean> call, ApiResponse<GuessLikeGoodsListBean> response) {
        GuessLikeGoodsListBean shareContentBean = response.body();
        // A null body is ignored, so the view gets neither result nor error.
        if(shareContentBean != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showGuessLikeGoods(response.body());
            }
        }
    }
}
