package app.base.mvp;

import com.dorrivik.ymsh.model.CheckPddAuthBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 拼多多授权检查的回调：结果交给 BaseGoodsActivity.handlePddAuthResult 处理，失败时关闭加载框并提示。
 */
public class CheckPddAuthCallback implements Callback<CheckPddAuthBean> {

    public final BaseGoodsActivity activity;

    public CheckPddAuthCallback(BaseGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<CheckPddAuthBean> call, Throwable t) {
        activity.dismissLoading();
        activity.onResult(t.getMessage());
    }

    @Override
    public void onResponse(Call<CheckPddAuthBean> call, Response<CheckPddAuthBean> response) {
        // 非 2xx 时 body 为空，只关闭加载框
        if (response.body() == null) {
            activity.dismissLoading();
            return;
        }
        BaseGoodsActivity.handlePddAuthResult(activity, response.body());
    }
}
