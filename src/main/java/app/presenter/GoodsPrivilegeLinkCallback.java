/*
 * Retrofit callback for a goods privilege-link request: a parsed body goes to showGoodsLinkAlt on
 * GoodsDetailPresenter2's view, a failure's message to onResult, and each is skipped when that
 * view is null.
 */
package app.presenter;

import com.dorrivik.ymsh.model.GoodsPrivilegeLinkBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoodsPrivilegeLinkCallback implements Callback<GoodsPrivilegeLinkBean> {

    public final GoodsDetailPresenter2 presenter;

    public GoodsPrivilegeLinkCallback(GoodsDetailPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<GoodsPrivilegeLinkBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<GoodsPrivilegeLinkBean> call, Response<GoodsPrivilegeLinkBean> response) {
        // A response without a body, such as an HTTP error under Retrofit, produces no view call
        // at all.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showGoodsLinkAlt(response.body());
            }
        }
    }
}
