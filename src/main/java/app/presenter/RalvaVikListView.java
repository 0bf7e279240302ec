/*
 * Extends ResultCallback with two display methods: one receives a RalvaVikInfoListData and the
 * other receives a RalvaVikGoodsListData.
 */
package app.presenter;

import com.dorrivik.ymsh.model.RalvaVikGoodsListData;
import com.dorrivik.ymsh.model.RalvaVikInfoListData;
import app.base.mvp.ResultCallback;

//大牌好货
public interface RalvaVikListView extends ResultCallback {
    void showRalvaVikInfo(RalvaVikInfoListData brandListData);

    void showRalvaVikGoods(RalvaVikGoodsListData ralvaVikGoodsListData);
}
