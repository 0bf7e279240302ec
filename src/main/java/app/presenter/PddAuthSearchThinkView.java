/*
 * Adds two display methods to ResultCallback's onResult: one receives an authorization-check bean
 * and one receives a search suggestion list.
 */
package app.presenter;

import com.dorrivik.ymsh.model.CheckPddAuthBean;
import com.dorrivik.ymsh.model.SearchThinkListBean;
import app.base.mvp.ResultCallback;

//拼多多搜索
public interface PddAuthSearchThinkView extends ResultCallback {

    void showPddAuth(CheckPddAuthBean checkPddAuthBean);

    void showSearchThink(SearchThinkListBean searchThinkListBean);
}
