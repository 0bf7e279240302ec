/*
 * Delivers the result of an authorization-status request to the PersonalCenterPresenter's view.
 * The view receives the decoded body through showAuthorizeStatus, or the failure message through
 * onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.CheckUserAuthorizeStatusBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//检查用户是否授权
public class AuthorizeStatusCallback implements Callback<CheckUserAuthorizeStatusBean> {

    /**
     * The presenter is stored rather than its view, so each handler sees whatever view the
     * presenter holds when the reply arrives.
     */
    public final PersonalCenterPresenter presenter;

    public AuthorizeStatusCallback(PersonalCenterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<CheckUserAuthorizeStatusBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<CheckUserAuthorizeStatusBean> call, Response<CheckUserAuthorizeStatusBean> response) {
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showAuthorizeStatus(response.body());
            }
        }
    }
}
