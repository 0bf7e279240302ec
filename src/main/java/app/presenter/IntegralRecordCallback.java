package app.presenter;

import com.dorrivik.ymsh.model.PagingIntegralRecordBean;
import qe.b_2;
import qe.d_2;
import qe.t_2;

/**
 * 分页积分记录回调
 */
public class IntegralRecordCallback implements d_2<PagingIntegralRecordBean> {

    private final DefaultPresenter presenter;

    public IntegralRecordCallback(DefaultPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * On failure, the view gets the throwable's message, which may be null, and only while a view
     * is attached.
     */
    @Override public void a(b_2<PagingIntegralRecordBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    /**
     * A null body or a detached view drops the page without notice, so the record list is left
     * unchanged.
     */
    @Override public void b(b_2<PagingIntegralRecordBean> call, t_2<PagingIntegralRecordBean> response) {
        PagingIntegralRecordBean data = response.a();
        if (data != null && presenter.view != null) {
            presenter.view.showIntegralRecords(data);
        }
    }
}
