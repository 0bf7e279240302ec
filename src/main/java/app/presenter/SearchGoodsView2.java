/*
 * View contract receiving a SearchGoodsBean through showSearchGoods, plus ResultCallback's
 * members.
 */
package app.presenter;

import app.base.mvp.ResultCallback;
import com.dorrivik.ymsh.model.SearchGoodsBean;

/**
 * 此类的描述：商品搜索
 */
public interface SearchGoodsView2 extends ResultCallback {
    void showSearchGoods(SearchGoodsBean bean);
}
