/*
 * View contract with three methods for guess-like goods lists, all taking a
 * GuessLikeGoodsListBean, so the method called, not the payload type, tells the lists apart.
 */
package app.presenter;

import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import app.base.mvp.ResultCallback;

public  interface GuessLikeListView extends ResultCallback{

    public void showGuessLikeList(GuessLikeGoodsListBean guessLikeGoodsListBean);

    public void showGuessLikeRecommend(GuessLikeGoodsListBean guessLikeGoodsListBean);

    public void showGuessLikeHistory(GuessLikeGoodsListBean guessLikeGoodsListBean);
}
