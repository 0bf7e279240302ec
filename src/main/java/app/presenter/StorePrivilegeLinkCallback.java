package app.presenter;

import com.dorrivik.ymsh.model.StorePrivilegeLinkBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Delivers a store privilege-link reply to the GoodsDetailPresenter2's view. A decoded body goes
 * to showStoreLink and a failure's message goes to onResult.
 */
public class StorePrivilegeLinkCallback implements Callback<StorePrivilegeLinkBean> {

    public final GoodsDetailPresenter2 presenter;

    public StorePrivilegeLinkCallback(GoodsDetailPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<StorePrivilegeLinkBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<StorePrivilegeLinkBean> call, Response<StorePrivilegeLinkBean> response) {
        // An HTTP error status leaves body() null, so no link is shown for that reply.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showStoreLink(response.body());
            }
        }
    }
}
