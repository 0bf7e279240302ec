package app.base.mvp;

import com.dorrivik.ymsh.model.JdGenByGoodsBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 京东推广链接生成的回调：结果交给 BaseGoodsActivity.handleJdGenResult 处理，失败时关闭加载框并提示。
 */
public class JdGenCallback implements Callback<JdGenByGoodsBean> {

    public final BaseGoodsActivity activity;

    public JdGenCallback(BaseGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<JdGenByGoodsBean> call, Throwable t) {
        activity.dismissLoading();
        activity.onResult(t.getMessage());
    }

    @Override
    public void onResponse(Call<JdGenByGoodsBean> call, Response<JdGenByGoodsBean> response) {
        // 非 2xx 时 body 为空，只关闭加载框
        if (response.body() == null) {
            activity.dismissLoading();
            return;
        }
        BaseGoodsActivity.handleJdGenResult(activity, response.body());
    }
}
