/*
 * Extends ResultCallback with one method that receives a SearchGoodsBean for display.
 */
package app.presenter;

import com.dorrivik.ymsh.model.SearchGoodsBean;
import app.base.mvp.ResultCallback;

//搜索商品
public interface SearchGoodsView extends ResultCallback {

    void showSearchGoods(SearchGoodsBean searchGoodsBean);
}
