/*
 * Display contract receiving goods listed by merchant category, plus ResultCallback's onResult for
 * messages.
 */
package app.presenter;

import app.base.mvp.ResultCallback;
import com.dorrivik.ymsh.model.ListGoodsByMerchantCategoryBean;

public interface MerchantGoodsView extends ResultCallback {
    void showMerchantGoods(ListGoodsByMerchantCategoryBean merchantGoods);
}
