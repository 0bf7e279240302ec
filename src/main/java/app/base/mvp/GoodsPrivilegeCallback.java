/*
 * Handles the reply of the Taobao high-commission link conversion. handleResult first closes the
 * loading dialog and then branches on the reply code. openTaobaoLink chooses between the Taobao
 * app and the in-app web page. toast shows the message and swallows any error.
 */
package app.base.mvp;

import android.content.Intent;
import android.text.TextUtils;

import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.GoodsDetailBean;
import com.dorrivik.ymsh.ui.activity.WebPagePJWActivity;

import org.greenrobot.eventbus.EventBus;

import app.common.AppUtils;
import app.util.ImageLoader;

/**
 * 淘宝返佣商品高佣转链（gethighcomm）的回调：成功时打开转链后的购买链接并关闭商品弹框，
 * 停用码发 DisableData，其余提示 msg；失败时关闭加载框并提示。
 */
public class GoodsPrivilegeCallback extends BaseGoodsCallback<GoodsDetailBean> {

    public GoodsPrivilegeCallback(BaseGoodsActivity activity) {
        super(activity);
    }

    @Override
    protected void handle(GoodsDetailBean body) {
        handleResult(activity, body);
    }

    public static void handleResult(BaseGoodsActivity activity, GoodsDetailBean bean) {
        // Closing the dialog first means every outcome, including a null bean, ends with the
        // dialog closed.
        activity.dismissLoading();
        if (bean == null) {
            return;
        }
        int code = bean.getCode();
        // Code 101 carries the converted link. If the data or the link is empty, only the message
        // is shown.
        if (code == 101) {
            GoodsDetailBean.DataBean data = bean.getData();
            String url = data != null ? data.getCouponClickUrl() : null;
            if (TextUtils.isEmpty(url)) {
                toast(activity, "" + bean.getMsg());
                return;
            }
            openTaobaoLink(activity, url);
            // The goods dialog is closed only after a link has been opened.
            if (activity.goodsDialog != null) {
                activity.goodsDialog.dismiss();
            }
        } else if (code == 121 || code == 122 || code == 123) {
            EventBus.getDefault().post(new DisableData(bean.getMsg()));
        } else {
            toast(activity, "" + bean.getMsg());
        }
    }

    /**
     * 已安装淘宝时交给淘宝打开，否则在商城网页里打开。
     */
    public static void openTaobaoLink(BaseGoodsActivity activity, String url) {
        // The installed-app check uses the Taobao package name.
        if (ImageLoader.isAppInstalled(activity, "com.taobao.taobao")) {
            ImageLoader.openTaobaoUrl(activity, url, null);
        } else {
            activity.startActivity(new Intent(activity, WebPagePJWActivity.class)
                    .putExtra("url", url));
        }
    }

    static void toast(BaseGoodsActivity activity, String msg) {
        // Any exception thrown while showing the toast is caught and ignored.
        try {
            AppUtils.showToast(activity, msg);
        } catch (Exception e) {

        }
    }
}
