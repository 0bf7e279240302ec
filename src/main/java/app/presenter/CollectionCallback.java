package app.presenter;

import com.dorrivik.ymsh.model.CollectionBean;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Reports the collection result through showCollectionAlt, not showCollection.
 */
public class CollectionCallback implements ApiCallback<CollectionBean> {
    public final GoodsPresenter presenter;

    public CollectionCallback(GoodsPresenter goodsDetailPresenter) {
        this.presenter = goodsDetailPresenter;
    }

    @Override
    public void onFailure(ApiCall<CollectionBean> call, Throwable t) {
        // Failures are shown only if the view is still attached.
        if(this.presenter.view!=null) {
            this.presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(ApiCall<CollectionBean> call, ApiResponse<CollectionBean> response) {
        CollectionBean shareContentBean = response.body();
        // A null body is skipped without an error callback.
        if(shareContentBean != null) {
            if(this.presenter.view!=null) {
                this.presenter.view.showCollectionAlt(response.body());
            }
        }
    }
}
