/*
 * Declares the one display method a view needs, besides ResultCallback, to receive guess-like
 * goods.
 */
package app.presenter;

import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import app.base.mvp.ResultCallback;

public interface GuessLikeGoodsView extends ResultCallback {

    void showGuessLikeGoods(GuessLikeGoodsListBean guessLikeGoodsListBean);
}
