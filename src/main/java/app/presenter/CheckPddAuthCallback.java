/*
 * Retrofit callback relaying a CheckPddAuthBean to the view held by a PddAuthPresenter: a parsed
 * body goes to showPddAuth, a failure's message to onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.CheckPddAuthBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckPddAuthCallback implements Callback<CheckPddAuthBean> {

    public final PddAuthPresenter presenter;

    public CheckPddAuthCallback(PddAuthPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<CheckPddAuthBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<CheckPddAuthBean> call, Response<CheckPddAuthBean> response) {
        // Retrofit leaves body null for non-2xx responses, so those reach neither view method; the
        // view is also re-checked for null at call time.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showPddAuth(response.body());
            }
        }
    }
}
