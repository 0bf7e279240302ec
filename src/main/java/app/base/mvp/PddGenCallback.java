package app.base.mvp;

import com.dorrivik.ymsh.model.PddGenByGoodsBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 拼多多推广链接生成的回调：结果交给 BaseGoodsActivity.handlePddGenResult 处理，失败时关闭加载框并提示。
 */
public class PddGenCallback implements Callback<PddGenByGoodsBean> {

    public final BaseGoodsActivity activity;

    public PddGenCallback(BaseGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<PddGenByGoodsBean> call, Throwable t) {
        activity.dismissLoading();
        activity.onResult(t.getMessage());
    }

    @Override
    public void onResponse(Call<PddGenByGoodsBean> call, Response<PddGenByGoodsBean> response) {
        // 非 2xx 时 body 为空，只关闭加载框
        if (response.body() == null) {
            activity.dismissLoading();
            return;
        }
        BaseGoodsActivity.handlePddGenResult(activity, response.body());
    }
}
