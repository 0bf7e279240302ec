package app.presenter;

import com.dorrivik.ymsh.model.JdGenByGoodsBean;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Forwards the outcome to the presenter's view, which is read when the response arrives.
 */
public class JdGenByGoodsCallback implements ApiCallback<JdGenByGoodsBean> {

    public final GoodsDetailPresenter2 presenter;

    public JdGenByGoodsCallback(GoodsDetailPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(ApiCall<JdGenByGoodsBean> call, Throwable t) {
        // Nothing is reported if the view was detached before the request failed.
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(ApiCall<JdGenByGoodsBean> call, ApiResponse<JdGenByGoodsBean> response) {
        // A null body yields no callback, so the view receives neither link nor error.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showJdLink(response.body());
            }
        }
    }
}
