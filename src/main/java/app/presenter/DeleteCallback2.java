/*
 * Handles the reply of a delete request. A decoded body goes to showDeleteResult and a transport
 * failure's message goes to onResult, each only while the presenter holds a view.
 */
package app.presenter;

import com.dorrivik.ymsh.model.DeleteBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Forwards the delete result to the DeleteAndCollectPresenter view.
 */
public class DeleteCallback2 implements Callback<DeleteBean> {

    public final DeleteAndCollectPresenter presenter;

    public DeleteCallback2(DeleteAndCollectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<DeleteBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<DeleteBean> call, Response<DeleteBean> response) {
        // An HTTP error status yields a null body, so the view gets no result for it.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showDeleteResult(response.body());
            }
        }
    }
}
