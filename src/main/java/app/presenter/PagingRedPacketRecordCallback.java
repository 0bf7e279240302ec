package app.presenter;

import com.dorrivik.ymsh.model.PagingRedPacketRecordBean;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Hands the result to the presenter's view, read on delivery so a detached view receives nothing.
 */
public class PagingRedPacketRecordCallback implements ApiCallback<PagingRedPacketRecordBean> {

    public final PagingUserMessagePresenter presenter;

    public PagingRedPacketRecordCallback(PagingUserMessagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(ApiCall<PagingRedPacketRecordBean> call, Throwable t) {
        // Failures arriving after the view detaches are dropped rather than reported.
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(ApiCall<PagingRedPacketRecordBean> call, ApiResponse<PagingRedPacketRecordBean> response) {
        // When the body is null the view gets no callback of either kind.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showRedPacketRecords(response.body());
            }
        }
    }
}
