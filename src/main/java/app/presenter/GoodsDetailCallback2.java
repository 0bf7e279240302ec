package app.presenter;

import com.dorrivik.ymsh.model.GoodsDetailBean;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Every callback here is empty, so results and failures of this request are discarded.
 */
public class GoodsDetailCallback2 implements ApiCallback<GoodsDetailBean> {

    /**
     * The presenter argument is neither stored nor used.
     */
    public GoodsDetailCallback2(EmptyViewPresenter presenter) {

    }

    @Override
    public void onFailure(ApiCall<GoodsDetailBean> call, Throwable t) {

    }

    @Override
    public void onResponse(ApiCall<GoodsDetailBean> call, ApiResponse<GoodsDetailBean> response) {

    }
}
