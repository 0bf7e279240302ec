package app.presenter;

import com.dorrivik.ymsh.model.PagingAccountDetailBean;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Relays one request's result to the presenter's view, which is looked up afresh on each callback.
 */
public class PagingAccountDetailCallback implements ApiCallback<PagingAccountDetailBean> {

    public final AccountDetailPresenter presenter;

    public PagingAccountDetailCallback(AccountDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(ApiCall<PagingAccountDetailBean> call, Throwable t) {
        // The view may have been detached before the failure arrived, in which case nothing
        // happens.
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(ApiCall<PagingAccountDetailBean> call, ApiResponse<PagingAccountDetailBean> response) {
        // When the body is null neither the success nor the error method of the view is called.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showAccountDetails(response.body());
            }
        }
    }
}
