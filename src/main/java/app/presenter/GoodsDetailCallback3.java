package app.presenter;

import com.dorrivik.ymsh.model.GoodsDetailBean;
import qe.b_2;
import qe.d_2;
import qe.t_2;

/**
 * 商品详情回调
 */
public class GoodsDetailCallback3 implements d_2<GoodsDetailBean> {

    private final GoodsDetailPresenter2 presenter;

    public GoodsDetailCallback3(GoodsDetailPresenter2 presenter) {
        this.presenter = presenter;
    }

    /**
     * On failure, the view gets the throwable's message, which may be null, and only while a view
     * is attached.
     */
    @Override public void a(b_2<GoodsDetailBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    /**
     * A null body or a detached view drops the detail without notice.
     */
    @Override public void b(b_2<GoodsDetailBean> call, t_2<GoodsDetailBean> response) {
        GoodsDetailBean data = response.a();
        if (data != null && presenter.view != null) {
            presenter.view.showGoodsDetail(data);
        }
    }
}
