package app.presenter;

import com.dorrivik.ymsh.model.GoodsDetailBean;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Reports goods detail through showGoodsDetailAlt, not showGoodsDetail.
 */
public class GoodsDetailCallback implements ApiCallback<GoodsDetailBean> {
    public final GoodsPresenter presenter;

    public GoodsDetailCallback(GoodsPresenter goodsDetailPresenter) {
        this.presenter = goodsDetailPresenter;
    }

    @Override
    public void onFailure(ApiCall<GoodsDetailBean> call, Throwable t) {
        // Failures reach the view only while attached.
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(ApiCall<GoodsDetailBean> call, ApiResponse<GoodsDetailBean> response) {
        GoodsDetailBean shareContentBean = response.body();
        // A null body is skipped silently.
        if(shareContentBean != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showGoodsDetailAlt(response.body());
            }
        }
    }
}
