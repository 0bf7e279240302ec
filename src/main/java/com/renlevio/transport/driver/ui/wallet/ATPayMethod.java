/*
 * Lets the user pay a cargo deposit from the wallet balance or a bound bank card. The screen
 * closes if no CargoBean arrives under "data". It first shows the card cached by SpUtils, then
 * asks WalletLogic for the bound card and rereads the cache when ACTION_MY_BAND_BANKCARD succeeds.
 * The choice is tracked in payType and mirrored by the selected state of the two rows. Confirming
 * opens PayDialog, which does the payment; its onConfirm sets RESULT_OK and finishes.
 */
package com.renlevio.transport.driver.ui.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.BankCardBean;
import com.renlevio.transport.driver.entity.CargoBean;
import com.renlevio.transport.driver.ui.dialog.PayDialog;

import activity.WalletLogic;

public class ATPayMethod extends BaseActivity {

    public LinearLayoutCompat balanceLayout, bankcardLayout;
    public AppCompatImageView balanceRadio, bankRadio;
    public TextView bankCardNoView;
    public CargoBean cargo;
    /**
     * payType is changed only by selectBalancePay and selectBankPay; it stays 0 until initView's
     * default click.
     */
    public int payType; // 1-余额支付 2-银行卡支付

    public static void startForCargo(BaseActivity activity, CargoBean cargo, OnActivityCallback callback) {
        Intent intent = new Intent(activity, ATPayMethod.class);
        intent.putExtra("data", cargo);
        activity.startActivityForResult(intent, callback);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        balanceLayout = findViewById(R.id.layoutBalance);
        balanceRadio = findViewById(R.id.radioBalance);
        bankcardLayout = findViewById(R.id.layoutBankcard);
        bankCardNoView = findViewById(R.id.tvBankCardNo);
        bankRadio = findViewById(R.id.radioBank);
        // Taps on the radio icons are forwarded to their rows, so each choice goes through a
        // single row handler.
        balanceRadio.setOnClickListener(view -> balanceLayout.performClick());
        bankRadio.setOnClickListener(view -> bankcardLayout.performClick());
        bankcardLayout.setOnClickListener(view -> selectBankPay(view));
        balanceLayout.setOnClickListener(view -> selectBalancePay(view));
        // Bank card is the default; if that row is later hidden for lack of a bound card, balance
        // is selected instead.
        bankcardLayout.performClick(); // 默认选中银行卡支付
        findViewById(R.id.btnConfirm).setOnClickListener(view -> confirmPay(view)); // 确认支付
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_method;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        cargo = (CargoBean) getParcelable("data");
        if (cargo == null) {
            finish();
            return;
        }
        // The cached card is applied first so that the row's visibility and the chosen method are
        // right before the network reply arrives.
        refreshBankCard();
        WalletLogic.getInstance().getBindedBankCard(multiAction(Actions.Wallet.ACTION_MY_BAND_BANKCARD));
    }

    /**
     * 更新绑定银行卡的布局
     */
    public void refreshBankCard() {
        // With no cached card, the bank row is hidden and balance is forced, so payType can never
        // point at a missing card.
        BankCardBean bankcard = SpUtils.getObject("myBankcard", BankCardBean.class);
        if (bankcard == null) {
            bankcardLayout.setVisibility(View.GONE);
            selectBalancePay(balanceLayout);
        } else {
            bankcardLayout.setVisibility(View.VISIBLE);
            bankCardNoView.setText(StringUtil.hideBankCardNo(bankcard.getCardNumber()));
        }

    }

    @Override
    public void onReceiverNotify(int action, Object object, int code) {
        switch (code) {
            case 0: {
                if (action == Actions.Wallet.ACTION_MY_BAND_BANKCARD) {
                    refreshBankCard();
                }
            }
            break;
            case 3:
            case 4: {
                // On failure only the progress dialog is closed; no message is shown.
                hideDialog();
            }
        }
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{
                uiAction()
        };
    }

    private void selectBalancePay(View view) {
        balanceLayout.setSelected(true);
        bankcardLayout.setSelected(false);
        payType=1;
    }

    private void selectBankPay(View view) {
        bankcardLayout.setSelected(true);
        balanceLayout.setSelected(false);
        payType=2;
    }

    /**
     * 确认支付
     */
    private void confirmPay(View view) {
        submitDeposit();
    }

    // 按所选方式支付定金
    public void submitDeposit() {
        // Balance is used only when payType is 1, and any other value pays by card. The dialog
        // shows yuan, while the amount sent is in cents as text: for example, 20000 is sent as
        // "20000", or "1" when AppConfig.testMoney is set.
        if (payType==1){
            new PayDialog.Builder(this)
                    .setAmount("" + StringUtil.getLongFloatString( cargo.getDepositAmount() / 100f, 2))
                    // 设置支付结果监听
                    .setListener(new PayDialog.PayDialogListener() {

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            setResult(Activity.RESULT_OK);
                            ATPayMethod.this.finish();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            // Cancelling uses the listener's default behaviour; this screen stays
                            // open with no result set.
                            PayDialog.PayDialogListener.super.onCancel(dialog);
                        }
                    })
                    .payByBalance(ATPayMethod.this, 3, AppConfig.testMoney ?"1": ("" + cargo.getDepositAmount()));

        }else {
            new PayDialog.Builder(this)
                    .setAmount("" + StringUtil.getLongFloatString( cargo.getDepositAmount() / 100f, 2))
                    // 设置支付结果监听
                    .setListener(new PayDialog.PayDialogListener() {

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            setResult(Activity.RESULT_OK);
                            ATPayMethod.this.finish();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            PayDialog.PayDialogListener.super.onCancel(dialog);
                        }
                    })
                    .payByBankCard("" + cargo.getId(),3,AppConfig.testMoney?"1":("" + cargo.getDepositAmount()));
        }

    }

}
