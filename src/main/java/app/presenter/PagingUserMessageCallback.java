/*
 * Handles a paged user-message reply for UserMessagePresenter. A body goes to showUserMessages and
 * a transport failure's message goes to onResult, each only while the presenter holds a view.
 */
package app.presenter;

import com.dorrivik.ymsh.model.PagingUserMessageBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Forwards paged user messages to the UserMessagePresenter view.
 */
public class PagingUserMessageCallback implements Callback<PagingUserMessageBean> {

    public final UserMessagePresenter presenter;

    public PagingUserMessageCallback(UserMessagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<PagingUserMessageBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<PagingUserMessageBean> call, Response<PagingUserMessageBean> response) {
        // Retrofit returns a null body for an HTTP error status, so such a page is skipped
        // silently.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showUserMessages(response.body());
            }
        }
    }
}
