package app.presenter;

import com.dorrivik.ymsh.model.DeleteBean;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Sends the delete result to the view of the collect manage presenter.
 */
public class DeleteCallback implements ApiCallback<DeleteBean> {
    public final CollectManagePresenter presenter;

    public DeleteCallback(CollectManagePresenter collectManagePresenter) {
        this.presenter = collectManagePresenter;
    }

    @Override
    public void onFailure(ApiCall<DeleteBean> call, Throwable t) {
        // Only an attached view receives the failure message.
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(ApiCall<DeleteBean> call, ApiResponse<DeleteBean> response) {
        DeleteBean deleteBean = response.body();
        // A null body produces no callback at all.
        if(deleteBean != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showDeleteResult(response.body());
            }
        }
    }
}
