/*
 * Handling of the body does not happen here: it goes, with the activity the base callback holds,
 * to the static BaseGoodsActivity.handlePddGenResult.
 */
package app.base.mvp;

import com.dorrivik.ymsh.model.PddGenByGoodsBean;

/**
 * 拼多多推广链接生成的回调：结果交给 BaseGoodsActivity.handlePddGenResult 处理，失败时关闭加载框并提示。
 */
public class PddGenCallback extends BaseGoodsCallback<PddGenByGoodsBean> {

    public PddGenCallback(BaseGoodsActivity activity) {
        super(activity);
    }

    @Override
    protected void handle(PddGenByGoodsBean body) {
        BaseGoodsActivity.handlePddGenResult(activity, body);
    }
}
