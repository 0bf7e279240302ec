/*
 * Takes payment of a cargo deposit plus service fee through WeChat Pay or Alipay. The screen is
 * opened with either a CargoBean, for a first purchase, or an OrderListBean, whose waybill number
 * is reused; initData shows the amounts from whichever one is present. A pay click either buys the
 * cargo through WalletLogic to get a waybill number, or goes straight to payCargoDeposit if a
 * number is already known. Every server reply comes back asynchronously through onReceiverNotify,
 * keyed by action. Success sets RESULT_OK, opens ATPaySuccess and finishes.
 */
package com.renlevio.transport.driver.ui.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.alipay.sdk.app.PayTask;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.DrawableTextView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.manager.ThreadPoolManager;
import com.renlevio.transport.base.ui.dialog.MessageDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.XRadioGroup;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoBean;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.renlevio.transport.driver.entity.WXPayOrder;
import com.renlevio.transport.driver.ui.other.AppBrowserActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import activity.WalletLogic;

public class ATPay extends BaseActivity {

    /**
     * These keys name the intent extras, and onSaveInstanceState reuses them as saved-state keys,
     * so renaming one changes both places.
     */
    public static String EXTRA_CARGO = "CARGO", EXTRA_ORDER = "ORDER";

    {
        AppConfig.isDebug();
    }

    public IWXAPI wxApi;

    /**
     * Creates the WeChat API on first use and registers the app id once; later calls return the
     * same instance.
     */
    public final IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return wxApi;
    }

    public AppCompatTextView payButton;
    public TextView depositView, serviceMoneyView, descView;
    public XRadioGroup payMethodGroup;
    public DrawableTextView privacyView;

    //从列表点击的订单信息
    public CargoBean cargo;
    public OrderListBean order;

    //支付用的运单号及货源id
    public String waybillNo,cargoId;

    /**
     * Only this entry point supplies the "id" extra; initData reads it into cargoId, which
     * payCargoOrder sends alongside the cargo's own id.
     */
    public static void startForCargo(BaseActivity activity, CargoBean cargo, String id, OnActivityCallback callback) {
        Intent intent = new Intent(activity, ATPay.class);
        intent.putExtra(EXTRA_CARGO, cargo);
        intent.putExtra("id", id);
        activity.startActivityForResult(intent, callback);
    }

    /**
     * Order entry points pass no "id" extra, so cargoId stays empty and a known waybill number
     * skips the purchase step.
     */
    public static void startForOrder(BaseActivity activity, OrderListBean order, OnActivityCallback callback) {
        Intent intent = new Intent(activity.getContext(), ATPay.class);
        intent.putExtra(EXTRA_ORDER, order);
        activity.startActivityForResult(intent, callback);
    }

    public static void startFromFragment(BaseFragment fragment, OrderListBean order, OnActivityCallback callback) {
        Intent intent = new Intent(fragment.getContext(), ATPay.class);
        intent.putExtra(EXTRA_ORDER, order);
        fragment.startActivityForResult(intent, callback);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        depositView = findViewById(R.id.tvMoney);
        descView = findViewById(R.id.tvDes);
        payButton = findViewById(R.id.button);
        serviceMoneyView = findViewById(R.id.tvServiceMoney);
        payButton.setOnClickListener(view -> onPayClick());
        serviceMoneyView.setOnClickListener(v -> {
            new BaseDialog.Builder<>(ATPay.this)
                    .setContentView(R.layout.dialog_service_money).setOnClickListener(R.id.btnConfirm,
                    (dialog, viewL) -> {
                        dialog.dismiss();
                    }).show();

        });
        payMethodGroup = findViewById(R.id.radioGroup);
        privacyView = findViewById(R.id.tvPrivacy);
        // Wraps the agreement title, found inside the existing text, in a clickable span.
        // LinkMovementMethod is needed so that the span actually receives taps.
        String protocolText = privacyView.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(protocolText);
        StringUtil.setTextClick(protocolText, builder, "《配货宝平台服务费协议》", (view) -> {
            AppBrowserActivity.showRuleByType(ATPay.this, AppConfig.SERVICE_MONEY_POLICY);
        });
        privacyView.setText(builder);
        privacyView.setMovementMethod(LinkMovementMethod.getInstance());
        //排除选中隐私协议的本文选中和点击无效
        privacyView.setOnClickListener(v -> {
            // The selected state of this view acts as the agreement checkbox that onPayClick
            // requires before paying.
            if (privacyView.getSelectionStart() == -1 && privacyView.getSelectionEnd() == -1) {
                privacyView.setSelected(!privacyView.isSelected());
            }
        });


    }

    /**
     * 点击确认支付
     */
    public void onPayClick() {
        hideKeyboard(this);
        // Without agreement the text shakes and nothing is sent; this check runs before the
        // progress dialog appears.
        if (!privacyView.isSelected()) {
            AnimatorUtils.shakeView(privacyView);
            return;
        }

        // 快速点击拦截
        if (AndroidUtil.isFastDoubleClick()) return;
        // From here on, every early return must call hideDialog, or the progress dialog stays on
        // screen.
        showDialog();

        if (StringUtil.isEmpty(waybillNo)){
            // 没有运单号时取订单列表中的运单号
            if (order!=null){
                // Order route: the waybill number comes from the order row when none is known yet.
                waybillNo = order.getWaybillNo();
            }
        }
        if (StringUtil.isEmpty(waybillNo)) {
            //还没购买,进行购买流程
            if (cargo == null) {
                hideDialog();
                return;
            }
            // The pay method code is 1 for the WeChat radio and 2 for anything else. The reply
            // arrives as ACTION_BUYNOW carrying the new waybill number.
            WalletLogic.getInstance().payCargoOrder(multiAction(Actions.Wallet.ACTION_BUYNOW), cargo.getId() + "", cargoId, (payMethodGroup.getCheckedRadioButtonId() == R.id.payWecaht ? 1 : 2));
        } else {
            //已购买,未完成流程,直接支付
            payCargoDeposit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Intent extras are read first, and saved state is used only when an extra is missing;
        // with neither a cargo nor an order the screen closes.
        cargo = (CargoBean) getParcelable(EXTRA_CARGO);
        order = (OrderListBean) getParcelable(EXTRA_ORDER);
        cargoId = getString("id");

        if (cargo == null && savedInstanceState != null) {
            cargo = savedInstanceState.getParcelable(EXTRA_CARGO);
        }

        if (order == null && savedInstanceState != null) {
            order = savedInstanceState.getParcelable(EXTRA_ORDER);
        }
        if (cargo == null && order==null) {
            finish();
            return;
        }

        if (cargo!=null){
            // Amounts are held in cents. For example, a service amount of 1550 goes through
            // integer division and shows 15. A deposit of 20000 gives 200.0f, and the button total
            // is (20000+1550)/100f = 215.5, formatted with 2 as the decimal argument.
            serviceMoneyView.setText(String.format("服务费:%d元", cargo.getServiceAmount() / 100));
            depositView.setText(String.format(getString(R.string.cargo_dispote), StringUtil.getLongFloatString(cargo.getDepositAmount() / 100f, 2)));
            // For a cargo, any nonzero flag means the deposit is returned; the order branch below
            // needs the flag to be exactly 1.
            descView.setText(cargo.getIsReturnDeposit() != 0 ? R.string.dispote_return : R.string.dispote_no_return);
            payButton.setText(String.format("确认支付%s元", StringUtil.getLongFloatString((cargo.getDepositAmount() + cargo.getServiceAmount()) / 100f, 2)));
        }else if (order !=null){
            serviceMoneyView.setText(String.format("服务费:%d元", order.getServiceAmount() / 100));
            depositView.setText(String.format(getString(R.string.cargo_dispote), StringUtil.getLongFloatString(order.getDepositAmount() / 100f, 2)));
            descView.setText(order.getIsReturnDeposit() == 1 ? R.string.dispote_return : R.string.dispote_no_return);
            payButton.setText(String.format("确认支付%s元", StringUtil.getLongFloatString((order.getDepositAmount() + order.getServiceAmount()) / 100f, 2)));
        }

    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only values that are present are saved, so a restore never puts null parcelables into
        // the bundle.
        if (cargo != null) {
            outState.putParcelable(EXTRA_CARGO, cargo);
        }
        if (order !=null){
            outState.putParcelable(EXTRA_ORDER, order);
        }
        if (!StringUtil.isEmpty(cargoId)){
            outState.putString("id",cargoId);
        }
    }



    @Override
    public void onReceiverNotify(int action, Object object, int error) {
        // Error code 0 means success and codes 3 and 4 mean failure; any other code is ignored.
        switch (error) {
            case 0: {
                if (action == Actions.Wallet.ACTION_BUYNOW){
                    // 购买完,如果没有拿到订单号
                    waybillNo = (String) object;
                    if (StringUtil.isEmpty(waybillNo)){
                        hideDialog();
                    }else {
                        payCargoDeposit();
                    }
                }else if (action == Actions.Wallet.ACTION_PAY_CARGODEPOSIT_BY_WECHAT){
                    // The dialog is closed before control passes to WeChat; the outcome comes back
                    // later as ACTION_WECHAT_PAY_RESULT.
                    hideDialog();
                    WXPayOrder order = (WXPayOrder) object;
                    if (order != null) {
                        launchWechatPay(order);
                    }
                }else if (action == Actions.Wallet.ACTION_PAY_CARGODEPOSIT_BY_ALIPAY){
                    // For Alipay the dialog stays open until handleAlipayResult closes it.
                    String orderInfo = (String) object;
                    if (!StringUtil.isEmpty(orderInfo)) {
                        payByAlipay(orderInfo);
                    }else {
                        hideDialog();
                    }
                }else if (action == Actions.Wallet.ACTION_WECHAT_PAY_RESULT){
                    navigateToPaySuccess();
                }
            }
            break;
            case 3:
            case 4: {
                hideDialog();
                if (action == Actions.Wallet.ACTION_WECHAT_PAY_RESULT) {
                    onPayFailed();
                }
                // Any failure payload with non-empty text is shown to the user in a centered
                // dialog.
                if (!StringUtil.isEmpty(String.valueOf(object))) {
                    new MessageDialog.Builder(this)
                            .setMessage(String.valueOf(object))
                            .setTextGravity(Gravity.CENTER)
                            .setButtonText("确认")
                            .show();
                }
            }
        }
    }

    @Override
    public int[] getObserverActions() {
        // uiAction() covers this screen's own multiAction-tagged replies. The WeChat result action
        // is listed separately because it is not wrapped by multiAction here.
        return new int[]{
                uiAction(),
                Actions.Wallet.ACTION_WECHAT_PAY_RESULT
        };
    }

    /**
     * 支付成功跳转
     */
    public void navigateToPaySuccess() {
        hideDialog();
        Intent intent = new Intent();
        // The caller's callback receives RESULT_OK with "data" set to true; the success screen is
        // opened before this one finishes.
        intent.putExtra("data", true);
        ATPay.this.setResult(Activity.RESULT_OK, intent);
        startActivity(ATPaySuccess.class);
        finish();
    }


    /**
     * 支付定金 - 支付方式不同支付渠道接口不同
     * 1：微信 2：支付宝
     */
    public void payCargoDeposit() {
        // RESULT_OK is set as soon as payment is requested, so the caller sees OK even if the user
        // abandons the payment afterwards.
        setResult(Activity.RESULT_OK);
        if (payMethodGroup.getCheckedRadioButtonId() == R.id.payWecaht) {
            // The channel is picked from the radio button: code 1 and the WeChat action for
            // WeChat, code 2 and the Alipay action otherwise. The reply type (a WXPayOrder or a
            // String) matches the action.
            WalletLogic.getInstance().payOrder(multiAction(Actions.Wallet.ACTION_PAY_CARGODEPOSIT_BY_WECHAT), waybillNo, 1);
        } else {
            WalletLogic.getInstance().payOrder(multiAction(Actions.Wallet.ACTION_PAY_CARGODEPOSIT_BY_ALIPAY), waybillNo, 2);
        }

    }

    public void launchWechatPay(WXPayOrder order) {
        // Copies the server-signed order fields into a PayReq; sendReq only hands the request to
        // WeChat and returns before payment finishes.
        final PayReq request = new PayReq();
        request.appId = order.getAppid();
        request.partnerId = order.getPartnerid();
        request.prepayId = order.getPrepayid();
        request.packageValue = order.getPackageX();
        request.nonceStr = order.getNoncestr();
        request.timeStamp = order.getTimestamp();
        request.sign = order.getSign();
        getWxApi().sendReq(request);
    }

    /**
     * 调用支付宝APP进行支付
     *
     * @param orderInfo 后台返回的支付宝支付信息
     */
    public void payByAlipay(final String orderInfo) {
        // payV2 blocks until Alipay returns, so it runs on a pool thread. Its true argument asks
        // the SDK to show its loading view, and the result is handed back to the UI thread.
        ThreadPoolManager.getInstance().execute(() -> {
            try {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ATPay.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

                runOnUiThread(() -> {
                    handleAlipayResult(result);
                });
            } catch (Exception e) {
                hideDialog();
            }

        });
    }


    public void onPayFailed() {

    }

    private void handleAlipayResult(Map<String, String> result) {
        hideDialog();
        String status = result.get("resultStatus");
        String msg = result.get("memo");
        // In Alipay's result codes, "9000" means paid and "6001" means the user cancelled;
        // cancelling is silent. Any other status is shown in a toast, for example "[4000]支付失败"
        // when the memo is empty.
        if ("6001".equals(status) || "9000".equals(status)) {
            if ("9000".equals(status)) {
                navigateToPaySuccess();
            } else {
                onPayFailed();
            }
        } else {
            toast("[" + status + "]" + (StringUtil.isEmpty(msg) ? "支付失败" : msg));
            onPayFailed();
        }
    }
}
