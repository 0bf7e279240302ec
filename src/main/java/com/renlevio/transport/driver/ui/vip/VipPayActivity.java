/*
 * Pays for a membership with WeChat Pay or Alipay and reports success. The price and buy type
 * arrive in the launching intent, and the pay button sends a buy request tagged with the chosen
 * channel. The server's reply reaches onReceiverNotify as either a WeChat order, which is handed
 * to the WeChat SDK, or an Alipay order string, which the Alipay SDK runs on a worker thread. Both
 * paths end in showPaySuccess, which sets RESULT_OK, refreshes the profile, closes OpenVipActivity
 * and shows a dialog that finishes this screen.
 */
package com.renlevio.transport.driver.ui.vip;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.manager.MyActivityManager;
import com.renlevio.transport.base.manager.ThreadPoolManager;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.XRadioGroup;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.WXPayOrder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import activity.UserLogic;
import activity.WalletLogic;

/**
 *
 * 支付
 */
public class VipPayActivity extends BaseActivity {

    public TextView priceView;
    public XRadioGroup payTypeGroup;
    public LinearLayout agreementLayout;
    public TextView payButton;
    /**
     * Created lazily by getWxApi and reused for every WeChat request.
     */
    public IWXAPI wxApi;
    /**
     * Read from the intent in initData and sent unchanged with every buy request.
     */
    public int buyType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_pay;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public int[] getObserverActions() {
        // ACTION_WECHAT_PAY_RESULT is listed because the WeChat outcome arrives as its own
        // notification, not as the reply to a request made here.
        return new int[]{uiAction(), Actions.Wallet.ACTION_WECHAT_PAY_RESULT};
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData(Bundle bundle) {
        // The price extra is divided by 100 before display, so 1990 becomes 19.9 before
        // StringUtil.doubleFrom formats it. A missing extra shows 0.
        double price = getIntent().getDoubleExtra("price", 0);
        priceView.setText(StringUtil.doubleFrom(price / 100));
        payButton.setText(String.format("确认支付%s", StringUtil.doubleFrom(price / 100)));
        buyType = getIntent().getIntExtra("buyType", 0);
    }

    public final IWXAPI getWxApi() {
        // The API object is created and registered only on first use, so later calls return the
        // same instance.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return wxApi;
    }

    @Override
    public void initView(Bundle bundle) {
        priceView = (TextView) findViewById(R.id.tv_price);
        payTypeGroup = (XRadioGroup) findViewById(R.id.rg_pay);
        agreementLayout = (LinearLayout) findViewById(R.id.ll_agreement);
        payButton = (TextView) findViewById(R.id.tv_pay);
        bindClickListeners();
    }

    public final void bindClickListeners() {
        agreementLayout.setOnClickListener(this::openAgreement);
        payButton.setOnClickListener(this::onPayButtonClick);
    }

    private void openAgreement(View v) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        ATVipAgreement.launch(this);
    }

    private void onPayButtonClick(View v) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        submitPayment();
    }

    public final void submitPayment() {
        // The loading dialog is hidden as soon as a WeChat reply or a failure arrives. For Alipay
        // it stays up until the SDK returns and handleAlipayResult runs.
        showDialog();
        BaseLogic.clickListener("MENU_000292");
        // Any other selection, including none, takes the Alipay branch. "1" and "2" are the
        // channel codes sent with the request.
        if (payTypeGroup.getCheckedRadioButtonId() == R.id.pay_wechat) {
            WalletLogic.getInstance().buyVip(multiAction(Actions.Wallet.ACTION_BUY_VIP_BY_WECHAT), buyType, "1");
        } else {
            WalletLogic.getInstance().buyVip(multiAction(Actions.Wallet.ACTION_BUY_VIP_BY_ALIPAY), buyType, "2");
        }
    }

    @Override
    public void onReceiverNotify(int action, Object msg, int reqrestatus) {
        switch (reqrestatus) {
            // success
            case 0:
                if (action == Actions.Wallet.ACTION_BUY_VIP_BY_WECHAT) {
                    hideDialog();
                    // The WeChat reply is cast to WXPayOrder. A null order starts no payment and
                    // shows nothing.
                    WXPayOrder wxPayOrder = (WXPayOrder) msg;
                    if (wxPayOrder != null) {
                        sendWechatPay(wxPayOrder);
                    }
                } else if (action == Actions.Wallet.ACTION_BUY_VIP_BY_ALIPAY) {
                    // 调用支付宝sdk支付
                    startAlipayPay(String.valueOf(msg));
                } else if (action == Actions.Wallet.ACTION_WECHAT_PAY_RESULT) {
                    // Reached when the WeChat result notification arrives with status 0. Other
                    // statuses for that action fall to the toast cases below.
                    showPaySuccess();
                }
                break;
            case 3:
                hideDialog();
                if (!StringUtil.isEmpty(String.valueOf(msg))) {
                    toast(String.valueOf(msg));
                }
                break;
            case 4:
                hideDialog();
                toast(msg);
                break;
            default:
                break;
        }
    }

    public final void showPaySuccess() {
        // The result is set before finish runs, so the caller receives RESULT_OK once the user
        // closes the dialog.
        setResult(RESULT_OK);
        //更新用户信息
        UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
        // 关闭开通会员页面
        MyActivityManager.getInstance().finishActivity(OpenVipActivity.class);
        // OpenVipActivity has already been closed through the activity manager, so leaving this
        // screen does not return to it.
        new BaseDialog.Builder<>(this)
                .setContentView(R.layout.dialog_pay_success)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setOnClickListener(R.id.button, new BaseDialog.OnClickListener<View>() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    public final void sendWechatPay(WXPayOrder wxPayOrder) {
        // Every field, the signature included, is copied from the server-built order; nothing is
        // computed or checked here.
        PayReq request = new PayReq();
        request.appId = wxPayOrder.getAppid();
        request.partnerId = wxPayOrder.getPartnerid();
        request.prepayId = wxPayOrder.getPrepayid();
        request.packageValue = wxPayOrder.getPackageX();
        request.nonceStr = wxPayOrder.getNoncestr();
        request.timeStamp = wxPayOrder.getTimestamp();
        request.sign = wxPayOrder.getSign();
        getWxApi().sendReq(request);
    }

    public final void startAlipayPay(String payInfo) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on the thread pool instead
        // of the main thread.
        ThreadPoolManager.getInstance().execute(() -> payWithAlipay(payInfo));
    }

    private void payWithAlipay(String payInfo) {
        try {
            PayTask alipay = new PayTask(this);
            Map<String, String> result = alipay.payV2(payInfo, true);
            // The result map is passed back to the main thread because handleAlipayResult touches
            // dialogs and toasts.
            runOnUiThread(() -> handleAlipayResult(result));
        } catch (Exception e) {
            hideDialog();
        }
    }

    private void handleAlipayResult(Map<String, String> result) {
        hideDialog();
        String resultStatus = result.get("resultStatus");
        String memo = result.get("memo");

        // "9000" leads to showPaySuccess, and "6001" returns without any message. Any other
        // status, for example "4000" with an empty memo, shows "[4000]支付失败".
        if ("6001".equals(resultStatus) || "9000".equals(resultStatus)) {
            if ("9000".equals(resultStatus)) {
                showPaySuccess();
            }
            return;
        }

        String displayMessage = StringUtil.isEmpty(memo) ? "支付失败" : memo;
        toast("[" + resultStatus + "]" + displayMessage);
    }

}
