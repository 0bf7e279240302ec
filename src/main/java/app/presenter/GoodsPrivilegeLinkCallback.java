package app.presenter;

import com.dorrivik.ymsh.model.GoodsPrivilegeLinkBean;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Passes the result to the presenter's view, read when the callback fires.
 */
public class GoodsPrivilegeLinkCallback implements ApiCallback<GoodsPrivilegeLinkBean> {

    public final GoodsDetailPresenter2 presenter;

    public GoodsPrivilegeLinkCallback(GoodsDetailPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(ApiCall<GoodsPrivilegeLinkBean> call, Throwable t) {
        // The view is checked because it may be detached before the failure arrives.
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(ApiCall<GoodsPrivilegeLinkBean> call, ApiResponse<GoodsPrivilegeLinkBean> response) {
        // A null body is ignored, so the view receives neither link nor error.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showGoodsLinkAlt(response.body());
            }
        }
    }
}
