/*
 * Lets the driver pay a fixed amount of 3888 from either the wallet balance or the bound bank
 * card. initView binds the views, wires the selectors and preselects the bank card, and initData
 * fills balance, masked card number and name from values cached in SpUtils. On confirm,
 * submitPayment filters repeated taps, checks the cached wallet status and hands the charge to
 * PayDialog.Builder according to payType. On restart it requests wallet status and the bound card
 * again, and a successful card result repaints the info.
 */
package com.renlevio.transport.driver.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SubmitButton;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.ui.dialog.DialogActions;
import com.renlevio.transport.base.ui.dialog.MessageDialog2;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.BankCardBean;
import com.renlevio.transport.driver.entity.WalletBalance;
import com.renlevio.transport.driver.entity.WalletStatusInfo;
import com.renlevio.transport.driver.ui.dialog.PayDialog;
import com.renlevio.transport.driver.ui.wallet.ATBankCard;
import com.renlevio.transport.driver.ui.wallet.ATOpenWallet;
import com.renlevio.transport.driver.ui.wallet.ATWalletAuthIng;

import activity.WalletLogic;

import payment.DialogCancelHelper;

public class ATBuyVip extends BaseActivity {
    public TextView balanceText;
    public AppCompatImageView balanceRadio;
    public TextView bankCardText;
    public TextView bankNameText;
    public AppCompatImageView bankRadio;
    public AppCompatImageView activityButton;
    public SubmitButton confirmButton;
    /**
     * Selected payment method: 0 none, 1 wallet balance, 2 bank card; only selectBalance and
     * selectBank change it.
     */
    public int payType = 0;


    /**
     * Returns true only when payment may go ahead, judged from the WalletStatusInfo cached under
     * "myWalletStatus". A missing record or an unopened account shows a prompt whose confirm
     * starts ATOpenWallet; an opened account with bind status 0 or 2 prompts to go to ATBankCard;
     * an account still under review goes straight to ATWalletAuthIng. Each of these returns false
     * at once, before the user answers, so the caller simply stops.
     */
    public boolean checkWalletStatus() {
        WalletStatusInfo walletStatusInfo = SpUtils.getObject("myWalletStatus", WalletStatusInfo.class);
        if (walletStatusInfo == null || walletStatusInfo.getAccountStatus() == WalletStatusInfo.WALLET_STATUS_NO_OPENED) {
            new MessageDialog2.Builder(this).setMessage("当前账号还没有开户，是否去开户？").setConfirm("去开户").setListener(new MessageDialog2.OnListener() {
                @Override
                public void onConfirm(BaseDialog dialog) {
                    startActivity(ATOpenWallet.class);
                }

                @Override
                public void onCancel(BaseDialog dialog) {
                    DialogActions.cancel(this, dialog);
                }
            }).show();
            return false;
        } else if (walletStatusInfo.getAccountStatus() == WalletStatusInfo.WALLET_STATUS_OPENED) {
            if (walletStatusInfo.getBindStatus() == 0 || walletStatusInfo.getBindStatus() == 2) {
                new MessageDialog2.Builder(this).setMessage("当前账号还没有绑定银行卡，是否去绑定？").setListener(new MessageDialog2.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        startActivity(ATBankCard.class);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        DialogActions.cancel(this, dialog);
                    }
                }).show();
                return false;
            } else {
                return true;
            }
        } else if (walletStatusInfo.getAccountStatus() == WalletStatusInfo.WALLET_STATUS_ING) {
            startActivity(ATWalletAuthIng.class);
            return false;
        }
        return true;
    }


    /**
     * Both selectors leave exactly one radio selected and record the choice in payType.
     */
    private void selectBalance(View view) {
        payType = 1;
        bankRadio.setSelected(false);
        balanceRadio.setSelected(true);
    }

    private void selectBank(View view) {
        payType = 2;
        balanceRadio.setSelected(false);
        bankRadio.setSelected(true);
    }

    /**
     * The checks run in order: repeated taps are dropped first, then the wallet gate, then a
     * missing method, so no charge starts unless all of them pass.
     */
    public void submitPayment() {

        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        if (!checkWalletStatus()) {
            return;
        }

        if (payType == 0) {
            toast("请选择支付方式");
            return;
        }

        if (payType == 2) {
            PayDialog.Builder builder = new PayDialog.Builder(this).setAmount("3888").setListener(new PayDialog.PayDialogListener() {
                @Override
                public void onConfirm(BaseDialog dialog) {

                }

                @Override
                public void onCancel(BaseDialog dialog) {
                    DialogCancelHelper.cancel(this, dialog);
                }
            });
            // The dialog shows 3888 while the charged string is 388800, 100 times that; with
            // AppConfig.testMoney on, "1" is charged instead.
            if (AppConfig.testMoney) {
                builder.payByBankCard("0", 6, "1");
            } else {
                builder.payByBankCard("0", 6, "388800");
            }

        } else {
            // The balance path sets no listener and passes this activity to payByBalance, with the
            // same amount rule as the bank path.
            PayDialog.Builder builder = new PayDialog.Builder(this).setAmount("3888");
            if (AppConfig.testMoney) {
                builder.payByBalance(this, 6, "1");
            } else {
                builder.payByBalance(this, 6, "388800");
            }

        }

    }

    /**
     * Fires two asynchronous requests, wallet status and then the bound bank card, each tagged
     * with its action id through multiAction.
     */
    public void requestWalletStatus() {
        WalletLogic.getInstance().getWalletStatusInfo(multiAction(Actions.Wallet.ACTION_WALLET_STATUS_INFO));
        //获取绑定银行卡
        WalletLogic.getInstance().getBindedBankCard(multiAction(Actions.Wallet.ACTION_MY_BAND_BANKCARD));
    }

    /**
     * A missing cached balance or card leaves the old text in place. bankNameText gets the user's
     * real name, not a bank name. Needs the views bound in initView.
     */
    public void refreshWalletInfo() {
        WalletBalance walletBalance = SpUtils.getObject("myWalletBalance", WalletBalance.class);
        if (walletBalance != null) {
            balanceText.setText(walletBalance.getTotal() + "");
        }
        BankCardBean bankCardBean = SpUtils.getObject("myBankcard", BankCardBean.class);
        if (bankCardBean != null) {
            bankCardText.setText(StringUtil.hideBankCardNo(bankCardBean.getCardNumber()));
        }
        bankNameText.setText(SpUtils.getUserInfo().getRealName());


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        refreshWalletInfo();
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        balanceText = findViewById(R.id.tvBalance);
        balanceRadio = findViewById(R.id.radioBalance);
        bankCardText = findViewById(R.id.tvBankCardNo);
        bankNameText = findViewById(R.id.tvBankName);
        bankRadio = findViewById(R.id.radioBank);
        activityButton = findViewById(R.id.btnActivity);
        confirmButton = findViewById(R.id.btnConfirm);

        confirmButton.setOnClickListener((view) -> submitPayment());
        findViewById(R.id.labelBank).setOnClickListener((view) -> selectBank(view));
        bankRadio.setOnClickListener((view) -> onBankLabelClick(view));
        findViewById(R.id.labelBalance).setOnClickListener((view) -> selectBalance(view));

        // This simulated tap preselects the bank card, so payType is 2 once the screen is up.
        findViewById(R.id.labelBank).performClick();
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void onReceiverNotify(int type, Object data, int errorCode) {
        // Only a successful bound-card result repaints the info; the status result and any error
        // are ignored here.
        if (errorCode == 0) {
            if (type == Actions.Wallet.ACTION_MY_BAND_BANKCARD) {
                refreshWalletInfo();
            }
        }
    }

    /**
     * Runs when coming back from another activity, such as the wallet screens opened by
     * checkWalletStatus, so any changes made there are fetched again.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        requestWalletStatus();
    }

    /**
     * Sends taps on the radio icon through the label's listener, so both reach selectBank.
     */
    private void onBankLabelClick(View view) {
        findViewById(R.id.labelBank).performClick();
    }
}
