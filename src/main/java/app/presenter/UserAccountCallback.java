/*
 * Retrofit callback for user account data on a PersonalCenterPresenter: a parsed body goes to
 * showUserAccount on its view and a failure's message to onResult, each only while that view is
 * non-null.
 */
package app.presenter;

import com.dorrivik.ymsh.model.UserAccountBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserAccountCallback implements Callback<UserAccountBean> {

    public final PersonalCenterPresenter presenter;

    public UserAccountCallback(PersonalCenterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<UserAccountBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<UserAccountBean> call, Response<UserAccountBean> response) {
        // Responses with a null body, as for HTTP errors in Retrofit, reach no view method.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showUserAccount(response.body());
            }
        }
    }
}
