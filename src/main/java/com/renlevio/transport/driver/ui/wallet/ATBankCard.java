/*
 * Shows the user's bound bank card, or an empty state with a bind button, and lets the user unbind
 * the card. The card is read from the locally cached "myBankcard" object both before and after the
 * fetch request, so what is drawn comes from the cache. Unbinding goes through a confirmation
 * dialog and a pay-password dialog before the request is sent, and a successful unbind switches to
 * the empty state. Binding opens ATBindBankCard and then finishes this screen.
 */
package com.renlevio.transport.driver.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.CustomViewStub;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.ui.dialog.MessageDialog2;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.BankCardBean;
import com.renlevio.transport.driver.entity.WalletStatusInfo;
import com.renlevio.transport.driver.ui.dialog.PayPasswordDialog;

import activity.WalletLogic;

public class ATBankCard extends BaseActivity {

    /**
     * The two stubs are toggled against each other; showBankCard and showEmpty each leave exactly
     * one of them visible.
     */
    public CustomViewStub emptyStub;
    public CustomViewStub bankStub;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bankcard;
    }

    @Override
    public int[] getObserverActions() {
        // The unbind request passes ACTION_UNBIND_BANKCARD directly instead of through
        // multiAction, so it is listed here to receive its result.
        return new int[]{uiAction(), Actions.Wallet.ACTION_UNBIND_BANKCARD};
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        emptyStub = findViewById(R.id.layoutEmpty);
        bankStub = findViewById(R.id.layoutBank);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadBankCard();
    }

    public void loadBankCard() {
        // The cached card is drawn first, so the screen is filled before the fetch replies. The
        // reply handler then redraws from the cache.
        showBankCard();
        WalletLogic.getInstance().getBindedBankCard(multiAction(Actions.Wallet.ACTION_MY_BAND_BANKCARD));
    }

    public void showBankCard() {
        BankCardBean bankCardBean = SpUtils.getObject("myBankcard", BankCardBean.class);
        if (bankCardBean != null) {
            bankStub.setVisibility(View.VISIBLE);
            emptyStub.setVisibility(View.GONE);
            // The child views are looked up inside the card stub because they belong to the card
            // layout. The unbind button below is looked up on the whole activity.
            View bankBg = bankStub.findViewById(R.id.bankBg);
            ImageView ivBank = bankStub.findViewById(R.id.ivBank);
            TextView tvName = bankStub.findViewById(R.id.tvBankName);
            TextView tvBankCardNo = bankStub.findViewById(R.id.tvBankCardNo);
            bankBg.setBackgroundResource(getBankBgRes(bankCardBean.getBankName()));
            ivBank.setImageResource(getBankIconRes(bankCardBean.getBankName()));
            tvName.setText(bankCardBean.getBankName());
            // The card number is masked by StringUtil.hideBankCardNo before it is displayed.
            tvBankCardNo.setText(StringUtil.hideBankCardNo(bankCardBean.getCardNumber()));
            findViewById(R.id.btnUnBind).setOnClickListener(this::showUnbindConfirm);
        } else {
            showEmpty();
        }
    }

    private void showUnbindConfirm(View v) {
        new MessageDialog2.Builder(this)
                .setMessage("您确定要解除银行卡绑定吗？")
                .setListener(this::onUnbindConfirmed)
                .show();
    }

    private void onUnbindConfirmed(BaseDialog baseDialog) {
        // Confirming only opens the password dialog; nothing is sent until a password is entered.
        showPayPasswordDialog();
    }

    public void showPayPasswordDialog() {
        new PayPasswordDialog.Builder(this)
                .setListener(new PayPasswordDialog.OnPayPasswordListener() {
                    @Override
                    public void onPasswordInput(BaseDialog dialog, String password) {
                        showDialog();
                        // The card id is read from the cache again, not from a field, so the
                        // unbind uses whichever card was stored last.
                        BankCardBean bankCardBean = SpUtils.getObject("myBankcard", BankCardBean.class);
                        WalletLogic.getInstance().unbindBankCard(Actions.Wallet.ACTION_UNBIND_BANKCARD, bankCardBean.getId(), password);
                    }
                })
                .show();
    }

    @DrawableRes
    public static int getBankBgRes(String bankName) {
        // every bank currently uses the same background
        switch (bankName) {
            default:
                return R.drawable.bank_bg_blue;
        }
    }

    @DrawableRes
    public static int getBankIconRes(String bankName) {
        // every bank currently uses the same icon
        switch (bankName) {
            default:
                return R.drawable.bank_zgyh;
        }
    }

    @Override
    public void onReceiverNotify(int action, Object msg, int reqrestatus) {
        switch (reqrestatus) {
            // success
            case 0:
                if (action == Actions.Wallet.ACTION_MY_BAND_BANKCARD) {
                    BankCardBean bankcard = (BankCardBean) msg;
                    // The card is redrawn from the cache, not from msg.
                    showBankCard();
                } else if (action == Actions.Wallet.ACTION_UNBIND_BANKCARD) {
                    hideDialog();
                    showEmpty();
                }
                break;
            case 3:
            case 4:
                hideDialog();
                if (action == Actions.Wallet.ACTION_MY_BAND_BANKCARD) {
                    // When fetching the card fails, the cached card is redrawn only if a cached
                    // wallet status exists and its bind status is not 1. Otherwise the screen
                    // keeps what loadBankCard drew.
                    WalletStatusInfo walletStatusInfo = SpUtils.getObject("myWalletStatus", WalletStatusInfo.class);

                    if (walletStatusInfo != null && walletStatusInfo.getBindStatus() != 1) {
                        showBankCard();
                    }
                } else {
                    // Failures of other actions, such as unbinding, show msg as a toast.
                    toast(msg);
                }
                break;
        }
    }

    public void showEmpty() {
        bankStub.setVisibility(View.GONE);
        emptyStub.setVisibility(View.VISIBLE);
        // The bind button's listener is set again each time the empty state is shown.
        emptyStub.findViewById(R.id.btnBind).setOnClickListener(this::openBindBankCard);
    }

    private void openBindBankCard(View v) {
        Intent intent = new Intent(ATBankCard.this, ATBindBankCard.class);
        // The callback finishes this screen whatever the result code, so returning from the bind
        // screen, even by cancelling, also closes this one.
        startActivityForResult(intent, new OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                finish();
            }
        });
    }
}
