/*
 * Passes a GoodsDetailBean fetched through Retrofit to the view of a GoodsDetailPresenter2 via
 * showGoodsDetail, or the failure message via onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.GoodsDetailBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商品详情回调
 */
public class GoodsDetailCallback3 implements Callback<GoodsDetailBean> {

    private final GoodsDetailPresenter2 presenter;

    public GoodsDetailCallback3(GoodsDetailPresenter2 presenter) {
        this.presenter = presenter;
    }

    /**
     * Called for I/O or conversion errors; the message can be null and is forwarded as is.
     */
    @Override public void onFailure(Call<GoodsDetailBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override public void onResponse(Call<GoodsDetailBean> call, Response<GoodsDetailBean> response) {
        GoodsDetailBean data = response.body();
        if (data != null && presenter.view != null) {
            presenter.view.showGoodsDetail(data);
        }
    }
}
