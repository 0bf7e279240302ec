/*
 * View contract that receives an IsOpenGoodsRecommendBean and an IntegralHomeDataBean through
 * separate methods; IntegralHomeCallback calls a method of the same name, showIntegralHome, on its
 * presenter's view.
 */
package app.presenter;

import com.dorrivik.ymsh.model.IntegralHomeDataBean;
import com.dorrivik.ymsh.model.IsOpenGoodsRecommendBean;
import app.base.mvp.ResultCallback;

public interface GoodsRecommendIntegralView extends ResultCallback {

    public void showIsOpenGoodsRecommend(IsOpenGoodsRecommendBean isOpenGoodsRecommendBean);

    public void showIntegralHome(IntegralHomeDataBean integralHomeDataBean);
}
