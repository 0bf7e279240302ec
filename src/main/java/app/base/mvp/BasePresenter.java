/*
 * Binds a page through attachView and unbinds it through detachView, and creates the mall service
 * from AppUtils' API client.
 */
package app.base.mvp;

import app.common.AppUtils;
import app.net.PddAuthService;

/**
 * 商城 presenter 的基类：持有当前绑定的页面和商城后台接口。
 * 页面销毁时 view 被置空，回调里先判断 view 是否为 null 再使用。
 */
public class BasePresenter<V> {

    public V view;

    // 商城后台接口，所有 presenter 共用同一个 Retrofit 实例
    public PddAuthService apiService = AppUtils.getApiClient().create(PddAuthService.class);

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }
}
