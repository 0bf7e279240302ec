/*
 * View contract that receives a SearchThinkListBean through showSearchThink.
 */
package app.presenter;

import com.dorrivik.ymsh.model.SearchThinkListBean;
import app.base.mvp.ResultCallback;

public interface SearchThinkView extends ResultCallback {

    public void showSearchThink(SearchThinkListBean searchThinkListBean);
}
