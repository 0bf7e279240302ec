/*
 * Routes a LimtBuyTimeData reply to the view of a LimitBuyTimePresenter: showLimitBuyTime for a
 * non-null body, and onResult with the exception message when the call itself fails.
 */
package app.presenter;

import com.dorrivik.ymsh.model.LimtBuyTimeData;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LimitBuyTimeCallback implements Callback<LimtBuyTimeData> {
    public final LimitBuyTimePresenter presenter;

    public LimitBuyTimeCallback(LimitBuyTimePresenter limitBuyTimePresenter) {
        this.presenter = limitBuyTimePresenter;
    }

    @Override
    public void onFailure(Call<LimtBuyTimeData> call, Throwable t) {
        // Guarded because the presenter's view field can be null; without the check a late failure
        // would throw a NullPointerException.
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<LimtBuyTimeData> call, Response<LimtBuyTimeData> response) {
        LimtBuyTimeData limtBuyTimeData = response.body();
        // A null body, as Retrofit gives for HTTP errors, is ignored.
        if(limtBuyTimeData != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showLimitBuyTime(response.body());
            }
        }
    }
}
