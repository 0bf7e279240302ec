/*
 * Sends a PddGenByGoodsBean from a Retrofit call to the GoodsView of a GoodsDetailPresenter2 via
 * showPddLink. Failures send the throwable's message to onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.PddGenByGoodsBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PddGoodsCallback implements Callback<PddGenByGoodsBean> {

    private final GoodsDetailPresenter2 presenter;

    public PddGoodsCallback(GoodsDetailPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override public void onFailure(Call<PddGenByGoodsBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    /**
     * A null body, which Retrofit gives for an error status, is dropped without calling the view.
     */
    @Override public void onResponse(Call<PddGenByGoodsBean> call, Response<PddGenByGoodsBean> response) {
        PddGenByGoodsBean data = response.body();
        if (data != null && presenter.view != null) {
            presenter.view.showPddLink(data);
        }
    }
}
