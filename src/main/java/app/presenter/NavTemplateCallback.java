/*
 * Feeds a NavTemplateBean loaded by Retrofit to the view of an AppSetPresenter2 through
 * showNavTemplate, or reports the failure message via onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.NavTemplateBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 导航模板回调
 */
public class NavTemplateCallback implements Callback<NavTemplateBean> {

    private final AppSetPresenter2 presenter;

    public NavTemplateCallback(AppSetPresenter2 presenter) {
        this.presenter = presenter;
    }

    /**
     * Runs on network or parsing failure; Throwable.getMessage may return null, which onResult
     * then receives.
     */
    @Override public void onFailure(Call<NavTemplateBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override public void onResponse(Call<NavTemplateBean> call, Response<NavTemplateBean> response) {
        NavTemplateBean data = response.body();
        if (data != null && presenter.view != null) {
            presenter.view.showNavTemplate(data);
        }
    }
}
