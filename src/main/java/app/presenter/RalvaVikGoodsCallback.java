/*
 * Passes a RalvaVikGoodsListData reply to the view of a ReportPresenter through showRalvaVikGoods;
 * if the call fails, the exception message goes to onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.RalvaVikGoodsListData;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RalvaVikGoodsCallback implements Callback<RalvaVikGoodsListData> {
    /**
     * The view is read through this field on each callback rather than captured up front, so a
     * view cleared before the reply arrives is skipped.
     */
    public final ReportPresenter presenter;

    public RalvaVikGoodsCallback(ReportPresenter reportPresenter) {
        this.presenter = reportPresenter;
    }

    @Override
    public void onFailure(Call<RalvaVikGoodsListData> call, Throwable t) {
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<RalvaVikGoodsListData> call, Response<RalvaVikGoodsListData> response) {
        RalvaVikGoodsListData ralvaVikGoodsListData = response.body();
        // Null bodies from HTTP error replies are dropped.
        if(ralvaVikGoodsListData != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showRalvaVikGoods(response.body());
            }
        }
    }
}
