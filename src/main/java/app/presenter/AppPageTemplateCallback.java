/*
 * Retrofit callback for a page-template request on a PageTemplatePresenter; a failure's message is
 * handed to that presenter's view through onResult only while the view field is non-null.
 */
package app.presenter;

import com.dorrivik.ymsh.model.AppPageTemplateBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppPageTemplateCallback implements Callback<AppPageTemplateBean> {

    public final PageTemplatePresenter presenter;

    public AppPageTemplateCallback(PageTemplatePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Throwable.getMessage may return null, so onResult can receive null here.
     */
    @Override
    public void onFailure(Call<AppPageTemplateBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<AppPageTemplateBean> call, Response<AppPageTemplateBean> response) {

    }
}
