package app.presenter;

import com.dorrivik.ymsh.model.WithdrawSetInfoBean;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Relays the result to the presenter's view, looked up when the callback fires.
 */
public class WithdrawSetInfoCallback implements ApiCallback<WithdrawSetInfoBean> {

    public final WithdrawSetInfoPresenter presenter;

    public WithdrawSetInfoCallback(WithdrawSetInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(ApiCall<WithdrawSetInfoBean> call, Throwable t) {
        // Late failures after the view detaches are silently dropped.
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(ApiCall<WithdrawSetInfoBean> call, ApiResponse<WithdrawSetInfoBean> response) {
        // A null body leads to no view call, success or failure.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showWithdrawSetInfo(response.body());
            }
        }
    }
}
