/*
 * Feeds a GuessLikeGoodsListBean reply into the view of a GoodsDetailPresenter2 through
 * showGuessLikeGoods, and reports a failed call's message through onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuessLikeCallback implements Callback<GuessLikeGoodsListBean> {
    public final GoodsDetailPresenter2 presenter;

    public GuessLikeCallback(GoodsDetailPresenter2 goodsDetailPresenter) {
        this.presenter = goodsDetailPresenter;
    }

    @Override
    public void onFailure(Call<GuessLikeGoodsListBean> call, Throwable t) {
        // Skipped when the presenter's view field is null, so a reply arriving while no view is
        // set causes no call.
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<GuessLikeGoodsListBean> call, Response<GuessLikeGoodsListBean> response) {
        GuessLikeGoodsListBean shareContentBean = response.body();
        // A null body, as Retrofit gives for non-2xx replies, is dropped.
        if(shareContentBean != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showGuessLikeGoods(response.body());
            }
        }
    }
}
