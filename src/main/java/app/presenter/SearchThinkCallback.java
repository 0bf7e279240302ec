/*
 * Sends a SearchThinkListBean reply to the view of a ShareContentPresenter through
 * showSearchThink, and a failed call's message through onResult; PddAuthCallback works with the
 * same presenter type.
 */
package app.presenter;

import com.dorrivik.ymsh.model.SearchThinkListBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchThinkCallback implements Callback<SearchThinkListBean> {
    public final ShareContentPresenter presenter;

    public SearchThinkCallback(ShareContentPresenter shareContentPresenter) {
        this.presenter = shareContentPresenter;
    }

    @Override
    public void onFailure(Call<SearchThinkListBean> call, Throwable t) {
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<SearchThinkListBean> call, Response<SearchThinkListBean> response) {
        SearchThinkListBean searchThinkListBean = response.body();
        // A null body, returned by Retrofit for non-2xx replies, leaves the view untouched.
        if(searchThinkListBean != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showSearchThink(response.body());
            }
        }
    }
}
