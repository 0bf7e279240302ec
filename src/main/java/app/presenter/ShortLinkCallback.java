package app.presenter;

import com.dorrivik.ymsh.model.ShortLinkBean;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Forwards the short link result to the short link presenter's view.
 */
public class ShortLinkCallback implements ApiCallback<ShortLinkBean> {
    public final ShortLinkPresenter presenter;

    public ShortLinkCallback(ShortLinkPresenter shortLinkPresenter) {
        this.presenter = shortLinkPresenter;
    }

    @Override
    public void onFailure(ApiCall<ShortLinkBean> call, Throwable t) {
        // The failure message is dropped if the view is detached.
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(ApiCall<ShortLinkBean> call, ApiResponse<ShortLinkBean> response) {
        ShortLinkBean shortLinkBean = response.body();
        // A null body is skipped with no callback.
        if(shortLinkBean != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showShortLink(response.body());
            }
        }
    }
}
