package app.presenter;

import com.dorrivik.ymsh.model.RalvaVikInfoListData;
import qe.b_2;
import qe.d_2;
import qe.t_2;

public class RalvaVikInfoCallback implements d_2<RalvaVikInfoListData> {
    private final ReportPresenter presenter;

    public RalvaVikInfoCallback(ReportPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * On failure, the view gets the throwable's message, which may be null, and only while a view
     * is attached.
     */
    @Override public void a(b_2<RalvaVikInfoListData> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    /**
     * A null body or a detached view drops the result without notice.
     */
    @Override
    public void b(b_2<RalvaVikInfoListData> call, t_2<RalvaVikInfoListData> response) {
        RalvaVikInfoListData data = response.a();
        if (data != null && presenter.view != null) {
            presenter.view.showRalvaVikInfo(data);
        }
    }
}
