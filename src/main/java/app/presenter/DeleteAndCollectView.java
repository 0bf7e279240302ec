/*
 * View contract with two result methods, one for a DeleteBean and one for a ListOfCollectBean, on
 * top of ResultCallback.
 */
package app.presenter;

import com.dorrivik.ymsh.model.DeleteBean;
import com.dorrivik.ymsh.model.ListOfCollectBean;
import app.base.mvp.ResultCallback;

public interface DeleteAndCollectView extends ResultCallback {

    public void showDeleteResult(DeleteBean deleteBean);

    public void showCollectList(ListOfCollectBean listOfCollectBean);
}
