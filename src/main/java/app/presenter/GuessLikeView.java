/*
 * View contract with a single showGuessLike method for a GuessLikeGoodsListBean.
 */
package app.presenter;

import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import app.base.mvp.ResultCallback;

public  interface GuessLikeView extends ResultCallback{

    public void  showGuessLike(GuessLikeGoodsListBean guessLikeGoodsList);
}
