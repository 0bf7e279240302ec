/*
 * View contract that shows a PagingOrderListBean page and inherits ResultCallback's members.
 */
package app.presenter;

import app.base.mvp.ResultCallback;
import com.dorrivik.ymsh.model.PagingOrderListBean;

/**
 * 此类的描述：推广订单列表
 */
public interface OrderListView extends ResultCallback {
    void showOrderList(PagingOrderListBean bean);
}
