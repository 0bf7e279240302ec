/*
 * Routes the answer of the Taobao privilege-link request by its code. handle only forwards to the
 * static handleResult, which other callers can also use with their own activity. handleResult
 * closes the loading dialog before any check, so it is closed even for a null body. It reads the
 * activity's goodsDialog and replaces its authDialog.
 */
package app.base.mvp;

import android.text.TextUtils;

import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.GoodsPrivilegeLinkBean;

import org.greenrobot.eventbus.EventBus;

import app.config.AppConfig2;
import app.ui.dialog.AuthDialogBase;

/**
 * 淘宝非返佣商品转链（getGoodsPrivilegeLink）的回调：101 打开购买链接并关闭商品弹框，
 * 601 未授权淘宝时弹出授权提示，停用码发 DisableData，其余提示 msg；失败时关闭加载框并提示。
 */
public class SmartSearchPrivilegeCallback extends BaseGoodsCallback<GoodsPrivilegeLinkBean> {

    public SmartSearchPrivilegeCallback(BaseGoodsActivity activity) {
        super(activity);
    }

    @Override
    protected void handle(GoodsPrivilegeLinkBean body) {
        handleResult(activity, body);
    }

    public static void handleResult(BaseGoodsActivity activity, GoodsPrivilegeLinkBean bean) {
        activity.dismissLoading();
        if (bean == null) {
            return;
        }
        int code = bean.getCode();
        GoodsPrivilegeLinkBean.DataBean data = bean.getData();
        if (code == 101) {
            String url = data != null ? data.getUrl() : null;
            // A 101 without a URL shows its message instead of opening anything.
            if (TextUtils.isEmpty(url)) {
                GoodsPrivilegeCallback.toast(activity, "" + bean.getMsg());
                return;
            }
            GoodsPrivilegeCallback.openTaobaoLink(activity, url);
            if (activity.goodsDialog != null) {
                activity.goodsDialog.dismiss();
            }
        } else if (code == 601 && data != null) {
            // 未授权淘宝：授权提示的"去授权"发出 GotbAuthData，由页面打开授权页
            AppConfig2.authState = 0;
            activity.authDialog = new AuthDialogBase(activity, data.getUrl(), data.getMsgstr());
            activity.authDialog.showDialog();
        } else if (code == 121 || code == 122 || code == 123) {
            EventBus.getDefault().post(new DisableData(bean.getMsg()));
        } else {
            // A 601 whose data is null also ends here, so the user still sees msg.
            GoodsPrivilegeCallback.toast(activity, "" + bean.getMsg());
        }
    }
}
