/*
 * Routes a ShortLinkBean reply to the view of an AppSetPresenter2 through showShortLink, or a
 * failed call's message through onResult, but only when the presenter's view is non-null.
 */
package app.presenter;

import com.dorrivik.ymsh.model.ShortLinkBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShortLinkCallback implements Callback<ShortLinkBean> {
    public final AppSetPresenter2 presenter;

    public ShortLinkCallback(AppSetPresenter2 shortLinkPresenter) {
        this.presenter = shortLinkPresenter;
    }

    @Override
    public void onFailure(Call<ShortLinkBean> call, Throwable t) {
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<ShortLinkBean> call, Response<ShortLinkBean> response) {
        ShortLinkBean shortLinkBean = response.body();
        // Unsuccessful HTTP replies carry a null body here and are ignored.
        if(shortLinkBean != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showShortLink(response.body());
            }
        }
    }
}
