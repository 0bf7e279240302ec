/*
 * View contract for goods screens with fifteen result methods, covering goods detail, an auth
 * check, collection state, three guess-like lists and several kinds of links, plus Alt variants.
 * Several methods share a bean type, so an implementation tells replies apart by which method is
 * called, not by the payload.
 */
package app.presenter;

import com.dorrivik.ymsh.model.CheckPddAuthBean;
import com.dorrivik.ymsh.model.CollectionBean;
import com.dorrivik.ymsh.model.GoodsDetailBean;
import com.dorrivik.ymsh.model.GoodsPrivilegeLinkBean;
import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import com.dorrivik.ymsh.model.IsCollectionBean;
import com.dorrivik.ymsh.model.JdGenByGoodsBean;
import com.dorrivik.ymsh.model.PddGenByGoodsBean;
import com.dorrivik.ymsh.model.StorePrivilegeLinkBean;
import app.base.mvp.ResultCallback;

public  interface GoodsView extends ResultCallback{

    public void showGoodsDetail(GoodsDetailBean GoodsDetailBean);

    public void showPddAuth(CheckPddAuthBean checkPddAuthBean);

    public void showIsCollection(IsCollectionBean isCollectionBean);

    public void showCollection(CollectionBean collectionBean);

    /**
     * The three guess-like methods all take GuessLikeGoodsListBean; only the method name says
     * which list arrived.
     */
    public void showGuessLikeGoods(GuessLikeGoodsListBean guessLikeGoodsList);

    public void showGuessLikeRecommendGoods(GuessLikeGoodsListBean guessLikeGoodsList);

    public void showGuessLikeHistoryGoods(GuessLikeGoodsListBean guessLikeGoodsList);

    public void showGoodsLink(GoodsPrivilegeLinkBean goodsPrivilegeLinkBean);

    public void showPddLink(PddGenByGoodsBean pddGenByGoodsBean);

    public void showStoreLink(StorePrivilegeLinkBean storePrivilegeLinkBean);

    public void showJdLink(JdGenByGoodsBean jdGenByGoodsBean);

    /**
     * showGoodsDetailAlt and showGoodsPrivilege take the same GoodsDetailBean type as
     * showGoodsDetail, and showGoodsLinkAlt mirrors showGoodsLink, so each pair must be kept apart
     * by the caller choosing the right method.
     */
    public void showGoodsDetailAlt(GoodsDetailBean goodsDetailBean);

    public void showCollectionAlt(CollectionBean collectionBean);

    public void showGoodsPrivilege(GoodsDetailBean goodsDetailBean);

    public void showGoodsLinkAlt(GoodsPrivilegeLinkBean goodsPrivilegeLinkBean);


}
