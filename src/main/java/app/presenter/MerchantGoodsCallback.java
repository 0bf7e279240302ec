package app.presenter;

import com.dorrivik.ymsh.model.ListGoodsByMerchantCategoryBean;
import qe.b_2;
import qe.d_2;
import qe.t_2;

public class MerchantGoodsCallback implements d_2<ListGoodsByMerchantCategoryBean> {

    private final GuessLikePresenter3 presenter;

    public MerchantGoodsCallback(GuessLikePresenter3 presenter) {
        this.presenter = presenter;
    }

    /**
     * On failure, the view gets the throwable's message, which may be null, and only while a view
     * is attached.
     */
    @Override public void a(b_2<ListGoodsByMerchantCategoryBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    /**
     * A null body or a detached view drops the result without notice, so the merchant category
     * list is left unchanged.
     */
    @Override public void b(b_2<ListGoodsByMerchantCategoryBean> call, t_2<ListGoodsByMerchantCategoryBean> response) {
        ListGoodsByMerchantCategoryBean data = response.a();
        if (data != null && presenter.view != null) {
            presenter.view.showMerchantCategoryGoods(data);
        }
    }
}
