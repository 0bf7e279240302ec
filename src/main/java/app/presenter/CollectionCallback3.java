/*
 * Routes the result of an IsCollectionBean Retrofit call to the view of a GoodsDetailPresenter2. A
 * body goes to showIsCollection, and a failure's message goes to onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.IsCollectionBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 收藏回调（商品详情页）
 */
public class CollectionCallback3 implements Callback<IsCollectionBean> {

    private final GoodsDetailPresenter2 presenter;

    public CollectionCallback3(GoodsDetailPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override public void onFailure(Call<IsCollectionBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    /**
     * A non-2xx response has a null body, so it reaches neither view method, and a null view also
     * drops the result.
     */
    @Override public void onResponse(Call<IsCollectionBean> call, Response<IsCollectionBean> response) {
        IsCollectionBean data = response.body();
        if (data != null && presenter.view != null) {
            presenter.view.showIsCollection(data);
        }
    }
}
