/*
 * Retrofit callback type for a goods-detail response; the EmptyViewPresenter argument is not
 * stored and both outcome methods have empty bodies, so no view is called.
 */
package app.presenter;

import com.dorrivik.ymsh.model.GoodsDetailBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoodsDetailCallback2 implements Callback<GoodsDetailBean> {

    public GoodsDetailCallback2(EmptyViewPresenter presenter) {

    }

    @Override
    public void onFailure(Call<GoodsDetailBean> call, Throwable t) {

    }

    @Override
    public void onResponse(Call<GoodsDetailBean> call, Response<GoodsDetailBean> response) {

    }
}
