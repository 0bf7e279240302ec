/*
 * Retrofit callback for a limit-buy goods request: a parsed LimitBuyGoodsListData goes to
 * showLimitBuyGoods on LimitBuyPresenter's view, a failure's message to onResult, and neither
 * happens while that view is null.
 */
package app.presenter;

import com.dorrivik.ymsh.model.LimitBuyGoodsListData;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LimitBuyGoodsCallback implements Callback<LimitBuyGoodsListData> {

    public final LimitBuyPresenter presenter;

    public LimitBuyGoodsCallback(LimitBuyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<LimitBuyGoodsListData> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<LimitBuyGoodsListData> call, Response<LimitBuyGoodsListData> response) {
        // Retrofit yields a null body for non-2xx responses, so such responses reach no view
        // method.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showLimitBuyGoods(response.body());
            }
        }
    }
}
