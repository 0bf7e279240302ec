/*
 * Sends a CheckPddAuthBean reply to the view of a ShareContentPresenter through showPddAuth, or
 * the failure message through onResult, skipping both paths when the presenter holds no view.
 */
package app.presenter;

import com.dorrivik.ymsh.model.CheckPddAuthBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PddAuthCallback implements Callback<CheckPddAuthBean> {
    public final ShareContentPresenter presenter;

    public PddAuthCallback(ShareContentPresenter shareContentPresenter) {
        this.presenter = shareContentPresenter;
    }

    @Override
    public void onFailure(Call<CheckPddAuthBean> call, Throwable t) {
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<CheckPddAuthBean> call, Response<CheckPddAuthBean> response) {
        CheckPddAuthBean checkPddAuthBean = response.body();
        // A null body, which Retrofit returns for non-2xx replies, yields no call to the view.
        if(checkPddAuthBean != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showPddAuth(response.body());
            }
        }
    }
}
