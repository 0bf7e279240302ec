/*
 * Shows the number and amount passed from the recharge page and pays for them with WeChat or
 * Alipay. The pay button submits a recharge order through the presenter with the chosen channel
 * code, and onReceiverNotify picks up the reply. A WeChat order is turned into a PayReq and sent
 * to the WeChat app. An Alipay order string is paid on a pool thread, and its result is handled
 * back on the UI thread. A WeChat payment closes the page when ACTION_WECHAT_PAY_RESULT arrives,
 * and an Alipay payment closes it when the status is 9000, both through finishPayment.
 */
package com.renlevio.transport.driver.service.recharge.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.driver.logic.PrepaidRechargeLogic;

import com.alipay.sdk.app.PayTask;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.manager.ThreadPoolManager;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.XRadioGroup;
import com.renlevio.transport.driver.entity.WXPayOrder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import resources.R;

/**
 * 充值收银台页：
 * 1. 展示充值号码和金额；
 * 2. 选择微信或支付宝支付；
 * 3. 支付成功后关闭页面。
 */
public class RechargeCashierActivity extends BaseActivity {

    /**
     * 充值金额
     */
    public TextView moneyText;

    /**
     * 充值手机号
     */
    public ShapeTextView phoneText;

    /**
     * 支付方式选择
     */
    public XRadioGroup payGroup;

    /**
     * 确认支付
     */
    public ShapeTextView payButton;

    /**
     * The number without spaces, as put into the intent by the recharge page.
     */
    public String phoneNumber;

    /**
     * 充值订单编号
     */
    public String orderId;

    /**
     * Product id from the intent, or 0 when the extra is absent.
     */
    public int productId;

    /**
     * Created lazily by getWxApi and reused for later payments.
     */
    public IWXAPI wxApi;

    public final PrepaidRechargeLogic presenter = new PrepaidRechargeLogic();

    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_recharge_cashier;
    }

    @Override
    public int[] getObserverActions() {
        // ACTION_WECHAT_PAY_RESULT is subscribed as well as the page's own action, because the
        // WeChat result arrives as a separate notification rather than as a reply to submitPay.
        return new int[]{uiAction(), Actions.Wallet.ACTION_WECHAT_PAY_RESULT};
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
    public void initData(Bundle savedInstanceState) {
        // Runs after initView, because it writes into the views found there.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        orderId = getIntent().getStringExtra("rechargeOrderId");
        productId = getIntent().getIntExtra("rechargeProductId", 0);
        String money = getIntent().getStringExtra("money");
        phoneText.setText(phoneNumber);
        moneyText.setText(money);
        payButton.setText(String.format("确认支付%s元", money));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        moneyText = findViewById(R.id.tv_money);
        phoneText = findViewById(R.id.tv_phone_number);
        payGroup = findViewById(R.id.rg_pay);
        payButton = findViewById(R.id.tv_pay);
        bindPayButton();
    }

    @Override
    public void onReceiverNotify(int action, Object param, int type) {
        switch (type) {
            case 0:
                if (action == Actions.PrepaidRecharge.ACTION_RECHARGE_WECHAT) {
                    hideDialog();
                    WXPayOrder wxPayOrder = (WXPayOrder) param;
                    if (wxPayOrder != null) {
                        payWithWechat(wxPayOrder);
                    }
                } else if (action == Actions.PrepaidRecharge.ACTION_RECHARGE_ALIPAY) {
                    // The loading dialog stays up here. handlePayResult, or the exception path in
                    // payWithAlipay, hides it.
                    startAlipayPay(String.valueOf(param));
                } else if (action == Actions.Wallet.ACTION_WECHAT_PAY_RESULT) {
                    finishPayment();
                }
                break;
            case 3:
                hideDialog();
                // An empty message is not shown, so an error without text just closes the dialog.
                if (!StringUtil.isEmpty(String.valueOf(param))) {
                    toast(String.valueOf(param));
                }
                break;
            case 4:
                hideDialog();
                toast(param);
                break;
        }
    }

    private void handlePayResult(Map<String, String> payResult) {
        hideDialog();
        String resultStatus = payResult.get("resultStatus");
        String memo = payResult.get("memo");
        // Status 9000 closes the page, and 6001 leaves it open with no message. Any other status
        // is shown as the bracketed code followed by memo, or by a default failure text when memo
        // is empty.
        if ("6001".equals(resultStatus) || "9000".equals(resultStatus)) {
            if ("9000".equals(resultStatus)) {
                finishPayment();
            }
        } else {
            toast("[" + resultStatus + "]" + (StringUtil.isEmpty(memo) ? "支付失败" : memo));
        }
    }

    private void payWithAlipay(String orderString) {
        try {
            PayTask alipay = new PayTask(this);
            // payV2 blocks until the Alipay flow finishes. That is why this runs on a pool thread
            // and posts the result back with runOnUiThread.
            Map<String, String> payResult = alipay.payV2(orderString, true);
            runOnUiThread(() -> handlePayResult(payResult));
        } catch (Exception e) {
            hideDialog();
        }
    }

    private void onPayClick(View view) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        submitPay();
    }

    public final IWXAPI getWxApi() {
        // Created and registered on first use, then reused.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return wxApi;
    }

    public final void submitPay() {
        showDialog();
        // Channel code 1 is WeChat and 2 is Alipay. Any state other than the WeChat button being
        // checked, including no selection, goes to Alipay.
        if (payGroup.getCheckedRadioButtonId() == R.id.pay_wechat) {
            // 微信
            presenter.submitRecharge(multiAction(Actions.PrepaidRecharge.ACTION_RECHARGE_WECHAT), "1", productId, phoneNumber, orderId);
        } else {
            // 支付宝支付
            presenter.submitRecharge(multiAction(Actions.PrepaidRecharge.ACTION_RECHARGE_ALIPAY), "2", productId, phoneNumber, orderId);
        }
    }

    public final void startAlipayPay(String orderString) {
        // Runs payWithAlipay off the UI thread, because the Alipay call blocks.
        ThreadPoolManager.getInstance().execute(() -> payWithAlipay(orderString));
    }

    public final void payWithWechat(WXPayOrder data) {
        // Each PayReq field is copied unchanged from the server-built order; nothing is computed
        // locally.
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.packageValue = data.getPackageX();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();
        getWxApi().sendReq(req);
    }

    public final void finishPayment() {
        finish();
    }

    public final void bindPayButton() {
        payButton.setOnClickListener(view -> onPayClick(view));
    }
}
