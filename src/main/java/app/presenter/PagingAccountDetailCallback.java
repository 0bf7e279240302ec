/*
 * Retrofit callback for paged account details on an AccountDetailPresenter: a parsed body goes to
 * showAccountDetails on that presenter's view, a failure's message to onResult, each only while
 * the view is non-null.
 */
package app.presenter;

import com.dorrivik.ymsh.model.PagingAccountDetailBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PagingAccountDetailCallback implements Callback<PagingAccountDetailBean> {

    public final AccountDetailPresenter presenter;

    public PagingAccountDetailCallback(AccountDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<PagingAccountDetailBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<PagingAccountDetailBean> call, Response<PagingAccountDetailBean> response) {
        // A null body, which Retrofit returns for HTTP error codes, means neither
        // showAccountDetails nor onResult is called.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showAccountDetails(response.body());
            }
        }
    }
}
