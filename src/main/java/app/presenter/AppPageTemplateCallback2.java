/*
 * Passes the reply of a page-template request to the view of a ListPresenter. A decoded body goes
 * to showPageTemplate, and a failure's message goes to onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.AppPageTemplateBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppPageTemplateCallback2 implements Callback<AppPageTemplateBean> {

    /**
     * The view is read through this reference inside each handler, so whichever view the presenter
     * holds when the reply arrives is the one updated.
     */
    public final ListPresenter presenter;

    public AppPageTemplateCallback2(ListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<AppPageTemplateBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<AppPageTemplateBean> call, Response<AppPageTemplateBean> response) {
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showPageTemplate(response.body());
            }
        }
    }
}
