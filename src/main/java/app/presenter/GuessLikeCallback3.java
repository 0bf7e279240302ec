/*
 * Hands a GuessLikeGoodsListBean from Retrofit to the view of a GuessLikePresenter. A body goes to
 * showGuessLike, and on failure the throwable's message goes to onResult.
 */
package app.presenter;

import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuessLikeCallback3 implements Callback<GuessLikeGoodsListBean> {

    private final GuessLikePresenter presenter;

    public GuessLikeCallback3(GuessLikePresenter presenter) {
        this.presenter = presenter;
    }

    @Override public void onFailure(Call<GuessLikeGoodsListBean> call, Throwable t) {
        if (presenter.view != null) {
            presenter.view.onResult(t.getMessage());
        }
    }

    /**
     * Both body and view must be non-null; an unsuccessful HTTP response yields a null body and is
     * dropped without notice.
     */
    @Override public void onResponse(Call<GuessLikeGoodsListBean> call, Response<GuessLikeGoodsListBean> response) {
        GuessLikeGoodsListBean data = response.body();
        if (data != null && presenter.view != null) {
            presenter.view.showGuessLike(data);
        }
    }
}
