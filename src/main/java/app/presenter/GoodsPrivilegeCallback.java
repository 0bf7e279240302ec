package app.presenter;

import com.dorrivik.ymsh.model.GoodsDetailBean;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Takes a GoodsDetailBean but reports it through showGoodsPrivilege, not the detail methods.
 */
public class GoodsPrivilegeCallback implements ApiCallback<GoodsDetailBean> {
    public final GoodsPresenter presenter;

    public GoodsPrivilegeCallback(GoodsPresenter goodsDetailPresenter) {
        this.presenter = goodsDetailPresenter;
    }

    @Override
    public void onFailure(ApiCall<GoodsDetailBean> call, Throwable t) {
        // Failures are shown only to an attached view.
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
                this.presenter.view.showGoodsPrivilege(response.body());
            }
        }
    }
}
