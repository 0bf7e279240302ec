/*
 * View contract with one method receiving RalvaVikCategoryListData, alongside the ResultCallback
 * members.
 */
package app.presenter;

import app.base.mvp.ResultCallback;
import com.dorrivik.ymsh.model.RalvaVikCategoryListData;

public interface RalvaVikCategoryView extends ResultCallback {
    void showRalvaVikCategories(RalvaVikCategoryListData bean);
}
