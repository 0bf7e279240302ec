/*
 * Receives goods-detail replies through Retrofit's Callback interface with both handlers empty, so
 * neither a body nor a failure reaches any view.
 */
package app.presenter;

import com.dorrivik.ymsh.model.GoodsDetailBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoodsDetailEmptyCallback implements Callback<GoodsDetailBean> {

    public GoodsDetailEmptyCallback(EmptyViewPresenter presenter) {
    }

    @Override
    public void onFailure(Call<GoodsDetailBean> call, Throwable t) {

    }

    @Override
    public void onResponse(Call<GoodsDetailBean> call, Response<GoodsDetailBean> response) {

    }
}
