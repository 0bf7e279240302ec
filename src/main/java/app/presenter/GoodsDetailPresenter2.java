/*
 * Attaches a GoodsView at construction; callbacks such as GoodsDetailCallback3 and
 * PddGoodsCallback read its view field.
 */
package app.presenter;

import app.base.mvp.BasePresenter;

/**
 * 此类的描述：商品详情页
 */
public class GoodsDetailPresenter2 extends BasePresenter<GoodsView> {
    public GoodsDetailPresenter2(GoodsView v) {
        attachView(v);
    }
}
