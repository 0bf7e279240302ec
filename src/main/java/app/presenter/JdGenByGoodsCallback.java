/*
 * Retrofit callback for a JdGenByGoods request tied to GoodsDetailPresenter2: a parsed body goes
 * to the view's showJdLink, a failure's message to onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.JdGenByGoodsBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JdGenByGoodsCallback implements Callback<JdGenByGoodsBean> {

    public final GoodsDetailPresenter2 presenter;

    public JdGenByGoodsCallback(GoodsDetailPresenter2 presenter) {
        this.presenter = presenter;
    }

    /**
     * Throwable.getMessage can return null, so onResult may be passed null; a null view skips the
     * call entirely.
     */
    @Override
    public void onFailure(Call<JdGenByGoodsBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<JdGenByGoodsBean> call, Response<JdGenByGoodsBean> response) {
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showJdLink(response.body());
            }
        }
    }
}
