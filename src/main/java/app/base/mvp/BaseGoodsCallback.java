/*
 * Subclasses implement only handle. When a body is present, onResponse does not close the loading
 * dialog, so handle must close it.
 */
package app.base.mvp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A goods page's request callback: a failure closes the loading dialog and shows the message, a
 * reply without a body (non-2xx) only closes the dialog, and a body goes to {@link #handle}.
 */
public abstract class BaseGoodsCallback<T> implements Callback<T> {

    public final BaseGoodsActivity activity;

    protected BaseGoodsCallback(BaseGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        activity.dismissLoading();
        activity.onResult(t.getMessage());
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.body() == null) {
            activity.dismissLoading();
            return;
        }
        handle(response.body());
    }

    protected abstract void handle(T body);
}
