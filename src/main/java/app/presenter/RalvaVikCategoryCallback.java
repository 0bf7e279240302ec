/*
 * Retrofit callback for a RalvaVik category list on a PagingAccountDetailPresenter: a parsed body
 * goes to showRalvaVikCategories on that presenter's view and a failure's message to onResult,
 * each only while the view is non-null.
 */
package app.presenter;

import com.dorrivik.ymsh.model.RalvaVikCategoryListData;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RalvaVikCategoryCallback implements Callback<RalvaVikCategoryListData> {

    public final PagingAccountDetailPresenter presenter;

    public RalvaVikCategoryCallback(PagingAccountDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<RalvaVikCategoryListData> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<RalvaVikCategoryListData> call, Response<RalvaVikCategoryListData> response) {
        // Retrofit returns a null body for non-2xx codes, so such responses notify no view method.
        if (response.body() != null) {
            if (presenter.view != null) {
                presenter.view.showRalvaVikCategories(response.body());
            }
        }
    }
}
