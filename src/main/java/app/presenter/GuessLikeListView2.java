/*
 * View contract with a single display method for a GuessLikeGoodsListBean, plus whatever
 * ResultCallback adds.
 */
package app.presenter;

import app.base.mvp.ResultCallback;
import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;

/**
 * 此类的描述：猜你喜欢-分页列表
 */
public interface GuessLikeListView2 extends ResultCallback {
    void showGuessLikeGoods(GuessLikeGoodsListBean bean);
}
