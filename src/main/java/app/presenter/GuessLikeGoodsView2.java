/*
 * Display contract for a GuessLikePresenter3's view: three methods take a GuessLikeGoodsListBean
 * and one takes merchant-category goods, while error text arrives through the inherited
 * ResultCallback.
 */
package app.presenter;

import app.base.mvp.ResultCallback;
import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import com.dorrivik.ymsh.model.ListGoodsByMerchantCategoryBean;

/**
 * 此类的描述：商品详情页的猜你喜欢
 */
public interface GuessLikeGoodsView2 extends ResultCallback {
    void showGuessLikeGoodsPage(GuessLikeGoodsListBean bean);
    void showGuessLikeGoodsList(GuessLikeGoodsListBean bean);
    void showGuessLikeGoods(GuessLikeGoodsListBean bean);

    void showMerchantCategoryGoods(ListGoodsByMerchantCategoryBean bean);
}
