/*
 * Feeds a collect-list result to DeleteAndCollectPresenter's view: showCollectList receives a
 * parsed body, onResult receives a failure's message, and nothing is shown while that view is
 * null.
 */
package app.presenter;

import com.dorrivik.ymsh.model.ListOfCollectBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollectListCallback implements Callback<ListOfCollectBean> {

    public final DeleteAndCollectPresenter presenter;

    public CollectListCallback(DeleteAndCollectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<ListOfCollectBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<ListOfCollectBean> call, Response<ListOfCollectBean> response) {
        // An HTTP error response has a null body under Retrofit and is passed to neither
        // showCollectList nor onResult.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showCollectList(response.body());
            }
        }
    }
}
