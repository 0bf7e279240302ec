/*
 * Delivers a goods privilege-link reply to the GoodsDetailPresenter2's view. A decoded body goes
 * to showGoodsLink and a failure's message goes to onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.GoodsPrivilegeLinkBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoodsPrivilegeLinkCallback2 implements Callback<GoodsPrivilegeLinkBean> {

    /**
     * This presenter is shared with GuessLikeCallback2, PddAuthCallback2 and
     * StorePrivilegeLinkCallback, so all four update the same view.
     */
    public final GoodsDetailPresenter2 presenter;

    public GoodsPrivilegeLinkCallback2(GoodsDetailPresenter2 presenter) {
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
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showGoodsLink(response.body());
            }
        }
    }
}
