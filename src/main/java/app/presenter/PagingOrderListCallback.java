/*
 * Retrofit callback delivering a paged order list to SearchGoodsPresenter's view through
 * showOrderList, or a failure's message through onResult; a null view field suppresses both.
 */
package app.presenter;

import com.dorrivik.ymsh.model.PagingOrderListBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PagingOrderListCallback implements Callback<PagingOrderListBean> {

    public final SearchGoodsPresenter presenter;

    public PagingOrderListCallback(SearchGoodsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<PagingOrderListBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<PagingOrderListBean> call, Response<PagingOrderListBean> response) {
        // Non-2xx responses have a null body under Retrofit and are therefore passed to no view
        // method.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showOrderList(response.body());
            }
        }
    }
}
