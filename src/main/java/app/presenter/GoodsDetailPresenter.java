/*
 * A Retrofit Callback for GoodsDetailBean rather than a BasePresenter; its EmptyViewPresenter
 * argument is not kept and both outcome methods have empty bodies.
 */
package app.presenter;

import com.dorrivik.ymsh.model.GoodsDetailBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoodsDetailPresenter implements Callback<GoodsDetailBean> {

    public GoodsDetailPresenter(EmptyViewPresenter presenter) {

    }

    @Override
    public void onFailure(Call<GoodsDetailBean> call, Throwable t) {

    }

    @Override
    public void onResponse(Call<GoodsDetailBean> call, Response<GoodsDetailBean> response) {

    }
}
