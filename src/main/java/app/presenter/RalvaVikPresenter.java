package app.presenter;

import app.base.mvp.BasePresenter;

//是否开启商品推广
public class RalvaVikPresenter extends BasePresenter<GoodsRecommendIntegralView> {

    /**
     * Attaches a GoodsRecommendIntegralView, which IsOpenGoodsRecommendCallback reads through the
     * presenter's view field.
     */
    public RalvaVikPresenter(GoodsRecommendIntegralView view) {
        attachView(view);
    }

}
