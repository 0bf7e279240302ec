package app.presenter;

import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import qe.b_2;
import qe.d_2;
import qe.t_2;

public class GuessLikeCallback3 implements d_2<GuessLikeGoodsListBean> {

    private final GuessLikePresenter presenter;

    public GuessLikeCallback3(GuessLikePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * On failure, the view gets the throwable's message, which may be null, and only while a view
     * is attached.
     */
    @Override public void a(b_2<GuessLikeGoodsListBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    /**
     * A null body or a detached view drops the result without notice.
     */
    @Override public void b(b_2<GuessLikeGoodsListBean> call, t_2<GuessLikeGoodsListBean> response) {
        GuessLikeGoodsListBean data = response.a();
        if (data != null && presenter.view != null) {
            presenter.view.showGuessLike(data);
        }
    }
}
