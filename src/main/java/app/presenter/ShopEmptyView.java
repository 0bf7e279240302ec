package app.presenter;

import app.base.mvp.ResultCallback;

/**
 * 此类的描述：购物车删除多个购物车商品
 */
public interface ShopEmptyView extends ResultCallback {
}
