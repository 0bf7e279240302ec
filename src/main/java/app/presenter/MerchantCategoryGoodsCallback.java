/*
 * Handles the Retrofit reply for a ListGoodsByMerchantCategoryBean on behalf of a
 * MerchantGoodsPresenter, handing a non-null body to the view's showMerchantGoods and a failed
 * call's message to onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.ListGoodsByMerchantCategoryBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MerchantCategoryGoodsCallback implements Callback<ListGoodsByMerchantCategoryBean> {
    /**
     * Kept for the callback's lifetime, and the view is looked up through it only when a reply
     * arrives.
     */
    public final MerchantGoodsPresenter presenter;

    public MerchantCategoryGoodsCallback(MerchantGoodsPresenter merchantGoodsPresenter) {
        this.presenter = merchantGoodsPresenter;
    }

    @Override
    public void onFailure(Call<ListGoodsByMerchantCategoryBean> call, Throwable t) {
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<ListGoodsByMerchantCategoryBean> call, Response<ListGoodsByMerchantCategoryBean> response) {
        ListGoodsByMerchantCategoryBean listGoodsByMerchantCategoryBean = response.body();
        // Non-2xx replies come with a null body and are dropped, so the view sees neither a list
        // nor an error for them.
        if(listGoodsByMerchantCategoryBean != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showMerchantGoods(response.body());
            }
        }
    }
}
