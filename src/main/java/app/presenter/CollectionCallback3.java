package app.presenter;

import com.dorrivik.ymsh.model.IsCollectionBean;
import qe.b_2;
import qe.d_2;
import qe.t_2;

/**
 * 收藏回调（商品详情页）
 */
public class CollectionCallback3 implements d_2<IsCollectionBean> {

    private final GoodsDetailPresenter2 presenter;

    public CollectionCallback3(GoodsDetailPresenter2 presenter) {
        this.presenter = presenter;
    }

    /**
     * On failure, the view gets the throwable's message, which may be null, and only while a view
     * is attached.
     */
    @Override public void a(b_2<IsCollectionBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    /**
     * A null body or a detached view drops the result without notice.
     */
    @Override public void b(b_2<IsCollectionBean> call, t_2<IsCollectionBean> response) {
        IsCollectionBean data = response.a();
        if (data != null && presenter.view != null) {
            presenter.view.showIsCollection(data);
        }
    }
}
