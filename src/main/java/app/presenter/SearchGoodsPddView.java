/*
 * Extends ResultCallback with methods that receive an authorization-check bean and a
 * SearchGoodsBean.
 */
package app.presenter;

import com.dorrivik.ymsh.model.CheckPddAuthBean;
import com.dorrivik.ymsh.model.SearchGoodsBean;
import app.base.mvp.ResultCallback;

public interface SearchGoodsPddView extends ResultCallback {

    void showPddAuth(CheckPddAuthBean checkPddAuthBean);

    void showSearchGoods(SearchGoodsBean searchGoodsBean);
}
