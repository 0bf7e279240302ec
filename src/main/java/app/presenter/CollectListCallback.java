package app.presenter;

import com.dorrivik.ymsh.model.ListOfCollectBean;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Relays the outcome to the presenter's current view, skipping delivery when none is attached.
 */
public class CollectListCallback implements ApiCallback<ListOfCollectBean> {

    public final CollectListPresenter presenter;

    public CollectListCallback(CollectListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(ApiCall<ListOfCollectBean> call, Throwable t) {
        // The view may have detached before the failure, in which case nothing happens.
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(ApiCall<ListOfCollectBean> call, ApiResponse<ListOfCollectBean> response) {
        // A null body is ignored, so the view sees neither a list nor an error.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showCollectList(response.body());
            }
        }
    }
}
