/*
 * View contract that receives a PagingUserMessageBean through showUserMessages, besides what
 * ResultCallback declares.
 */
package app.presenter;

import com.dorrivik.ymsh.model.PagingUserMessageBean;
import app.base.mvp.ResultCallback;

public interface UserMessageView extends ResultCallback {

    public void showUserMessages(PagingUserMessageBean pagingUserMessageBean);
}
