/*
 * Passes the JD promotion link reply to BaseGoodsActivity's static handler; failures use the base
 * class handling.
 */
package app.base.mvp;

import com.dorrivik.ymsh.model.JdGenByGoodsBean;

/**
 * 京东推广链接生成的回调：结果交给 BaseGoodsActivity.handleJdGenResult 处理，失败时关闭加载框并提示。
 */
public class JdGenCallback extends BaseGoodsCallback<JdGenByGoodsBean> {

    public JdGenCallback(BaseGoodsActivity activity) {
        super(activity);
    }

    @Override
    protected void handle(JdGenByGoodsBean body) {
        BaseGoodsActivity.handleJdGenResult(activity, body);
    }
}
