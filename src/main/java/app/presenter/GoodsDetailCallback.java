/*
 * Handles the Retrofit reply for a GoodsDetailBean on behalf of a GoodsDetailPresenter2, passing a
 * non-null body to the view's showGoodsDetailAlt and a failure's message to onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.GoodsDetailBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoodsDetailCallback implements Callback<GoodsDetailBean> {
    /**
     * The view is read through this presenter on every callback, so the view it holds when the
     * reply arrives, not at construction, receives the result.
     */
    public final GoodsDetailPresenter2 presenter;

    public GoodsDetailCallback(GoodsDetailPresenter2 goodsDetailPresenter) {
        this.presenter = goodsDetailPresenter;
    }

    @Override
    public void onFailure(Call<GoodsDetailBean> call, Throwable t) {
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<GoodsDetailBean> call, Response<GoodsDetailBean> response) {
        GoodsDetailBean shareContentBean = response.body();
        // Null bodies, which Retrofit yields for non-2xx replies, are ignored.
        if(shareContentBean != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showGoodsDetailAlt(response.body());
            }
        }
    }
}
