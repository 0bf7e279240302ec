/*
 * Sends the body of the Pinduoduo authorization check to BaseGoodsActivity's static handler;
 * failures use the base class handling.
 */
package app.base.mvp;

import com.dorrivik.ymsh.model.CheckPddAuthBean;

/**
 * 拼多多授权检查的回调：结果交给 BaseGoodsActivity.handlePddAuthResult 处理，失败时关闭加载框并提示。
 */
public class CheckPddAuthCallback extends BaseGoodsCallback<CheckPddAuthBean> {

    public CheckPddAuthCallback(BaseGoodsActivity activity) {
        super(activity);
    }

    @Override
    protected void handle(CheckPddAuthBean body) {
        BaseGoodsActivity.handlePddAuthResult(activity, body);
    }
}
