/*
 * Delivers a DrawRedPacketBean from Retrofit to the view of an IntegralHomePresenter through
 * showDrawRedPacket, and errors through onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.DrawRedPacketBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RedPacketDrawCallback implements Callback<DrawRedPacketBean> {

    private final IntegralHomePresenter presenter;

    public RedPacketDrawCallback(IntegralHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override public void onFailure(Call<DrawRedPacketBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    /**
     * An unsuccessful HTTP status leaves the body null, so such a response never reaches the view.
     */
    @Override public void onResponse(Call<DrawRedPacketBean> call, Response<DrawRedPacketBean> response) {
        DrawRedPacketBean data = response.body();
        if (data != null && presenter.view != null) {
            presenter.view.showDrawRedPacket(data);
        }
    }
}
