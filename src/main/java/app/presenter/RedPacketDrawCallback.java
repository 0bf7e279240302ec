package app.presenter;

import com.dorrivik.ymsh.model.DrawRedPacketBean;
import qe.b_2;
import qe.d_2;
import qe.t_2;

public class RedPacketDrawCallback implements d_2<DrawRedPacketBean> {

    private final IntegralHomePresenter presenter;

    public RedPacketDrawCallback(IntegralHomePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * On failure, the view gets the throwable's message, which may be null, and only while a view
     * is attached.
     */
    @Override public void a(b_2<DrawRedPacketBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    /**
     * A null body or a detached view drops the draw result without notice.
     */
    @Override public void b(b_2<DrawRedPacketBean> call, t_2<DrawRedPacketBean> response) {
        DrawRedPacketBean data = response.a();
        if (data != null && presenter.view != null) {
            presenter.view.showDrawRedPacket(data);
        }
    }
}
