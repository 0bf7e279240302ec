package app.presenter;

import com.dorrivik.ymsh.model.PddGenByGoodsBean;
import qe.b_2;
import qe.d_2;
import qe.t_2;

public class PddGoodsCallback implements d_2<PddGenByGoodsBean> {

    private final GoodsDetailPresenter2 presenter;

    public PddGoodsCallback(GoodsDetailPresenter2 presenter) {
        this.presenter = presenter;
    }

    /**
     * On failure, the view gets the throwable's message, which may be null, and only while a view
     * is attached.
     */
    @Override public void a(b_2<PddGenByGoodsBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    /**
     * A null body or a detached view drops the link without notice.
     */
    @Override public void b(b_2<PddGenByGoodsBean> call, t_2<PddGenByGoodsBean> response) {
        PddGenByGoodsBean data = response.a();
        if (data != null && presenter.view != null) {
            presenter.view.showPddLink(data);
        }
    }
}
