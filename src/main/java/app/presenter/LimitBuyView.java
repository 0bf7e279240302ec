/*
 * Extends ResultCallback with one method that receives a LimitBuyGoodsListData for display.
 */
package app.presenter;

import com.dorrivik.ymsh.model.LimitBuyGoodsListData;
import app.base.mvp.ResultCallback;

//限时购
public interface LimitBuyView extends ResultCallback {
    void showLimitBuyGoods(LimitBuyGoodsListData goodsListData);

}
