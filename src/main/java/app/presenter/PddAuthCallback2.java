/*
 * Passes the result of an authorization check to the GoodsDetailPresenter2's view. A decoded body
 * goes to showPddAuth and a failure's message goes to onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.CheckPddAuthBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PddAuthCallback2 implements Callback<CheckPddAuthBean> {

    /**
     * The view is read from this presenter inside each handler, so a view detached before the
     * reply arrives is skipped.
     */
    public final GoodsDetailPresenter2 goodsDetailPresenter;

    public PddAuthCallback2(GoodsDetailPresenter2 presenter) {
        this.goodsDetailPresenter = presenter;
    }

    @Override
    public void onFailure(Call<CheckPddAuthBean> call, Throwable t) {
        if (goodsDetailPresenter.view != null) {
            goodsDetailPresenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<CheckPddAuthBean> call, Response<CheckPddAuthBean> response) {
        if (response.body() != null) {
            if (goodsDetailPresenter.view != null) {
                goodsDetailPresenter.view.showPddAuth(response.body());
            }
        }
    }
}
