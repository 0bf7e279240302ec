/*
 * Extends ResultCallback with one method that receives a RalvaVikDetailData for display.
 */
package app.presenter;

import com.dorrivik.ymsh.model.RalvaVikDetailData;
import app.base.mvp.ResultCallback;

//品牌详情
public interface RalvaVikDetailView extends ResultCallback {
    void showRalvaVikDetail(RalvaVikDetailData brandListData);

}
