/*
 * Routes the reply of a collect-list request to the CollectManagePresenter's view. A body goes to
 * showCollectList and a failure's message goes to onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.ListOfCollectBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollectListCallback2 implements Callback<ListOfCollectBean> {

    public final CollectManagePresenter presenter;

    public CollectListCallback2(CollectManagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<ListOfCollectBean> call, Throwable t) {
        // Throwable.getMessage can be null, so onResult may receive null when the failure carries
        // no detail message.
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<ListOfCollectBean> call, Response<ListOfCollectBean> response) {
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showCollectList(response.body());
            }
        }
    }
}
