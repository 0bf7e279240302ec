/*
 * Routes a Retrofit DeleteBean result to the view of a CollectManagePresenter, calling
 * showDeleteResult on a non-null body and onResult with the exception message on failure.
 */
package app.presenter;

import com.dorrivik.ymsh.model.DeleteBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteCallback implements Callback<DeleteBean> {
    public final CollectManagePresenter presenter;

    public DeleteCallback(CollectManagePresenter collectManagePresenter) {
        this.presenter = collectManagePresenter;
    }

    /**
     * The message passed on can be null, since Throwable.getMessage returns null when none was
     * set.
     */
    @Override
    public void onFailure(Call<DeleteBean> call, Throwable t) {
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<DeleteBean> call, Response<DeleteBean> response) {
        DeleteBean deleteBean = response.body();
        // HTTP error replies arrive with a null body and are dropped without notifying the view.
        if(deleteBean != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showDeleteResult(response.body());
            }
        }
    }
}
