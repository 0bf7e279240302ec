/*
 * Handles the reply that tells whether goods promotion is switched on. A decoded body goes to
 * showIsOpenGoodsRecommend and a transport failure's message goes to onResult, each only while the
 * presenter holds a view.
 */
package app.presenter;

import com.dorrivik.ymsh.model.IsOpenGoodsRecommendBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes the goods promotion switch result to the RalvaVikPresenter view.
 */
public class IsOpenGoodsRecommendCallback implements Callback<IsOpenGoodsRecommendBean> {

    public final RalvaVikPresenter presenter;

    public IsOpenGoodsRecommendCallback(RalvaVikPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<IsOpenGoodsRecommendBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<IsOpenGoodsRecommendBean> call, Response<IsOpenGoodsRecommendBean> response) {
        // An HTTP error status leaves body() null, so no view method runs for that reply.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showIsOpenGoodsRecommend(response.body());
            }
        }
    }
}
