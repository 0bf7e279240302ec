/*
 * Delivers goods listed by merchant category from a Retrofit call to the GuessLikeGoodsView2 held
 * by a GuessLikePresenter3, through its showMerchantCategoryGoods. Failures go to the onResult it
 * inherits from ResultCallback.
 */
package app.presenter;

import com.dorrivik.ymsh.model.ListGoodsByMerchantCategoryBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MerchantGoodsCallback implements Callback<ListGoodsByMerchantCategoryBean> {

    private final GuessLikePresenter3 presenter;

    public MerchantGoodsCallback(GuessLikePresenter3 presenter) {
        this.presenter = presenter;
    }

    @Override public void onFailure(Call<ListGoodsByMerchantCategoryBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    /**
     * Nothing is shown when the body is null, as for a non-2xx status, or when the presenter has
     * no view.
     */
    @Override public void onResponse(Call<ListGoodsByMerchantCategoryBean> call, Response<ListGoodsByMerchantCategoryBean> response) {
        ListGoodsByMerchantCategoryBean data = response.body();
        if (data != null && presenter.view != null) {
            presenter.view.showMerchantCategoryGoods(data);
        }
    }
}
