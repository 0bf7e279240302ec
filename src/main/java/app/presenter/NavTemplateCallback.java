package app.presenter;

import com.dorrivik.ymsh.model.NavTemplateBean;
import qe.b_2;
import qe.d_2;
import qe.t_2;

/**
 * 导航模板回调
 */
public class NavTemplateCallback implements d_2<NavTemplateBean> {

    private final AppSetPresenter2 presenter;

    public NavTemplateCallback(AppSetPresenter2 presenter) {
        this.presenter = presenter;
    }

    /**
     * On failure, the view gets the throwable's message, which may be null, and only while a view
     * is attached.
     */
    @Override public void a(b_2<NavTemplateBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    /**
     * A null body or a detached view drops the template without notice.
     */
    @Override public void b(b_2<NavTemplateBean> call, t_2<NavTemplateBean> response) {
        NavTemplateBean data = response.a();
        if (data != null && presenter.view != null) {
            presenter.view.showNavTemplate(data);
        }
    }
}
