package app.presenter;

import com.dorrivik.ymsh.model.CheckPddAuthBean;
import qe.b_2;
import qe.d_2;
import qe.t_2;

/**
 * PDD授权回调
 */
public class PddAuthCallback3 implements d_2<CheckPddAuthBean> {

    private final PersonalCenterPresenter presenter;

    public PddAuthCallback3(PersonalCenterPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * On failure, the view gets the throwable's message, which may be null, and only while a view
     * is attached.
     */
    @Override public void a(b_2<CheckPddAuthBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    /**
     * A null body or a detached view drops the auth check without notice.
     */
    @Override public void b(b_2<CheckPddAuthBean> call, t_2<CheckPddAuthBean> response) {
        CheckPddAuthBean data = response.a();
        if (data != null && presenter.view != null) {
            presenter.view.showPddAuth(data);
        }
    }
}
