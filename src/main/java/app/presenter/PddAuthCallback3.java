/*
 * Reports a CheckPddAuthBean from Retrofit to the view of a PersonalCenterPresenter with
 * showPddAuth, and reports failures with onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.CheckPddAuthBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * PDD授权回调
 */
public class PddAuthCallback3 implements Callback<CheckPddAuthBean> {

    private final PersonalCenterPresenter presenter;

    public PddAuthCallback3(PersonalCenterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override public void onFailure(Call<CheckPddAuthBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    /**
     * Only a successful response with a parsed body and a non-null view leads to showPddAuth.
     */
    @Override public void onResponse(Call<CheckPddAuthBean> call, Response<CheckPddAuthBean> response) {
        CheckPddAuthBean data = response.body();
        if (data != null && presenter.view != null) {
            presenter.view.showPddAuth(data);
        }
    }
}
