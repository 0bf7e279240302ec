/*
 * Wallet home screen that shows the balance and the masked bound card and links to the bank card,
 * bill list and pay-password screens. initData requests both values through WalletLogic and shows
 * the cached balance at once. A checkbox toggles the balance between plain and masked text. The
 * copy button copies the full card number, which refreshBankCard keeps in the card view's tag.
 */
package com.renlevio.transport.driver.ui.wallet;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.hjq.shape.view.ShapeButton;
import com.hjq.widget.layout.SettingBar;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.BankCardBean;
import com.renlevio.transport.driver.entity.WalletBalance;
import com.renlevio.transport.driver.ui.security.ATSetPayPassword;

import activity.WalletLogic;

public class ATWallet extends BaseActivity {
    public TextView balanceView, cardNoView;
    public AppCompatCheckBox passwordSwitch;
    public ShapeButton cashButton, rechargeButton;
    public SettingBar bankBar, billBar,settingsBar;
    public ImageView copyButton;

    @Override
    public void initView(Bundle savedInstanceState) {
        copyButton = findViewById(R.id.btnCopy);
        balanceView = findViewById(R.id.tvBalance);
        cardNoView = findViewById(R.id.tvCardNo);
        passwordSwitch = findViewById(R.id.switchPassword);
        cashButton = findViewById(R.id.btnCash);
        rechargeButton = findViewById(R.id.btnRecharge);
        bankBar = findViewById(R.id.layoutBank);
        billBar = findViewById(R.id.layoutBill);
        settingsBar = findViewById(R.id.layoutSetting);

        passwordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked shows the balance as plain text; unchecked masks it with password dots.
                if (b) {  //正常显示
                    balanceView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {  //星号显示
                    balanceView.setTransformationMethod(PasswordTransformationMethod.getInstance());

                }
            }
        });
        copyButton.setOnClickListener(view -> {
            // The tag holds the unmasked number, because the visible text is the masked form.
            AndroidUtil.clipboardCopyText(this, String.valueOf(cardNoView.getTag()));
        });
        // 点击提现
        cashButton.setOnClickListener(view -> {
            onCashClick(view);
        });
        rechargeButton.setOnClickListener(view -> {
            onRechargeClick(view);
        });
        // 点击银行卡
        bankBar.setOnClickListener(view -> {
            openBankCard(view);
        });
        // 点击账单
        billBar.setOnClickListener(view -> {
            openBillList(view);
        });
        settingsBar.setOnClickListener(view->{
            openPayPasswordSetting(view);
        });



    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // 1.请求余额 2.请求绑定银行卡
        requestWalletBalance();
        requestBankCard();
        // The cached balance fills the view until the balance reply replaces it.
        WalletBalance balance = SpUtils.getObject("myWalletBalance", WalletBalance.class);
        if (balance != null) {
            balanceView.setText(String.valueOf(balance.getTotal()));
        }
    }

    public static void onCashClick(View v) {
    }

    public static void onRechargeClick(View v) {
    }
    private void openBankCard(View v) {
        startActivity(ATBankCard.class);
    }
    private void openBillList(View v) {
        startActivity(ATBillList.class);
    }
    private void openPayPasswordSetting(View v) {
        ATSetPayPassword.startPayPasswordActivity(ATWallet.this);
    }


    @Override
    public void onReceiverNotify(int action, Object object, int error) {
        switch (error) {
            case 0: {
                if (action == Actions.Wallet.ACTION_WALLET_BALANCE) {
                    WalletBalance balance = (WalletBalance) object;
                    if (balance != null){
                        balanceView.setText(balance.getTotal()+"");
                    }
                } else if (action == Actions.Wallet.ACTION_MY_BAND_BANKCARD) {
                    // 请求绑定银行卡
                    refreshBankCard();
                }
            }
            break;
            case 3:
            case 4: {
                // Failures show the payload in a toast.
                toast(object);
            }
            break;
        }

    }

    @Override
    public int[] getObserverActions() {
        // The balance request uses the plain action id, which matches this list; the card request
        // is wrapped with multiAction instead.
        return new int[]{
                Actions.Wallet.ACTION_WALLET_BALANCE,
        };
    }
    /**
     * 请求余额
     */
    public final void requestWalletBalance() {
        WalletLogic.getInstance().getWalletBalance(Actions.Wallet.ACTION_WALLET_BALANCE);
    }
    /**
     * 请求绑定银行卡
     */
    public void requestBankCard() {
        WalletLogic.getInstance().getBindedBankCard(multiAction(Actions.Wallet.ACTION_MY_BAND_BANKCARD));
    }

    //绑定银行卡刷新数据
    public void refreshBankCard() {
        // Without a cached card, the previous text and tag are left unchanged.
        BankCardBean bankcard = SpUtils.getObject("myBankcard", BankCardBean.class);
        if (bankcard != null) {
            cardNoView.setTag(bankcard.getCardNumber());
            cardNoView.setText(StringUtil.hideBankCardNo(bankcard.getCardNumber()));
        }
    }
}
