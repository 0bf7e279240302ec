/*
 * Display contract for managing collected items: a delete result, a collected-items list, and
 * onResult from ResultCallback.
 */
package app.presenter;

import app.base.mvp.ResultCallback;
import com.dorrivik.ymsh.model.DeleteBean;
import com.dorrivik.ymsh.model.ListOfCollectBean;

public interface CollectManageView extends ResultCallback {

    void showDeleteResult(DeleteBean delete);

    void showCollectList(ListOfCollectBean listOfCollect);

}
