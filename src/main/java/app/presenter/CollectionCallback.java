/*
 * Routes the outcome of a Retrofit request for a CollectionBean to the view of a
 * GoodsDetailPresenter2: a non-null body goes to showCollectionAlt, and a failure's message goes
 * to onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.CollectionBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollectionCallback implements Callback<CollectionBean> {
    public final GoodsDetailPresenter2 presenter;

    public CollectionCallback(GoodsDetailPresenter2 goodsDetailPresenter) {
        this.presenter = goodsDetailPresenter;
    }

    @Override
    public void onFailure(Call<CollectionBean> call, Throwable t) {
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<CollectionBean> call, Response<CollectionBean> response) {
        CollectionBean shareContentBean = response.body();
        // Retrofit gives a non-2xx reply a null body, so such replies produce no view call; the
        // inner check then skips delivery when the presenter holds no view.
        if(shareContentBean != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showCollectionAlt(response.body());
            }
        }
    }
}
