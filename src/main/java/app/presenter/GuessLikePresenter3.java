/*
 * Attaches a GuessLikeGoodsView2 on construction; MerchantGoodsCallback reads it back through the
 * view field.
 */
package app.presenter;

import app.base.mvp.BasePresenter;

/**
 * 此类的描述：商品详情页的猜你喜欢
 */
public class GuessLikePresenter3 extends BasePresenter<GuessLikeGoodsView2> {
    public GuessLikePresenter3(GuessLikeGoodsView2 v) {
        attachView(v);
    }
}
