/*
 * Passes a Retrofit AppPageTemplateBean reply to the view of a PageTemplatePresenter through
 * showPageTemplate, and a failed call's message through onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.AppPageTemplateBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PageTemplateCallback implements Callback<AppPageTemplateBean> {
    public final PageTemplatePresenter presenter;

    public PageTemplateCallback(PageTemplatePresenter pageTemplatePresenter) {
        this.presenter = pageTemplatePresenter;
    }

    @Override
    public void onFailure(Call<AppPageTemplateBean> call, Throwable t) {
        // onResult may receive null, because Throwable.getMessage returns null when no message was
        // set.
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<AppPageTemplateBean> call, Response<AppPageTemplateBean> response) {
        AppPageTemplateBean appPageTemplateBean = response.body();
        // Retrofit sets the body to null for unsuccessful status codes, so those replies are
        // dropped here.
        if(appPageTemplateBean != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showPageTemplate(response.body());
            }
        }
    }
}
