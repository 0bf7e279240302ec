package app.presenter;

import com.dorrivik.ymsh.model.GoodsDetailBean;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Despite the name, this is a request callback whose methods are all empty, so every result is
 * discarded.
 */
public class GoodsDetailPresenter implements ApiCallback<GoodsDetailBean> {

    /**
     * The presenter argument is neither stored nor used.
     */
    public GoodsDetailPresenter(EmptyViewPresenter presenter) {

    }

    @Override
    public void onFailure(ApiCall<GoodsDetailBean> call, Throwable t) {

    }

    @Override
    public void onResponse(ApiCall<GoodsDetailBean> call, ApiResponse<GoodsDetailBean> response) {

    }
}
