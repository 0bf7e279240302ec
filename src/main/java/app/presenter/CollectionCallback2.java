/*
 * Retrofit callback for a collection request tied to GoodsDetailPresenter2, routing a parsed body
 * to showCollection and a failure's message to onResult on that presenter's view.
 */
package app.presenter;

import com.dorrivik.ymsh.model.CollectionBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollectionCallback2 implements Callback<CollectionBean> {

    public final GoodsDetailPresenter2 presenter;

    public CollectionCallback2(GoodsDetailPresenter2 presenter) {
        this.presenter = presenter;
    }

    /**
     * Retrofit calls this for network errors and for exceptions raised building the request or
     * reading the response; getMessage may be null.
     */
    @Override
    public void onFailure(Call<CollectionBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<CollectionBean> call, Response<CollectionBean> response) {
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showCollection(response.body());
            }
        }
    }
}
