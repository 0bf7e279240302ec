package app.presenter;

import com.dorrivik.ymsh.model.UserAccountBean;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Passes the result to the presenter's view, read when the callback fires.
 */
public class UserAccountCallback implements ApiCallback<UserAccountBean> {

    public final PersonalCenterPresenter presenter;

    public UserAccountCallback(PersonalCenterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(ApiCall<UserAccountBean> call, Throwable t) {
        // Late failures after the view detaches are silently dropped.
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(ApiCall<UserAccountBean> call, ApiResponse<UserAccountBean> response) {
        // A response with a null body triggers no view method at all.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showUserAccount(response.body());
            }
        }
    }
}
