/*
 * Extends ResultCallback with one method that receives a decoded PagingAccountDetailBean for
 * display.
 */
package app.presenter;

import com.dorrivik.ymsh.model.PagingAccountDetailBean;
import app.base.mvp.ResultCallback;

public interface PagingAccountDetailView extends ResultCallback {

    void showAccountDetails(PagingAccountDetailBean pagingAccountDetailBean);
}
