/*
 * Shows the account security menu: verification state, login password, payment password, phone
 * number and an "other" entry, with each row opening its own screen. Row labels come from the
 * cached user info and the cached "myWalletStatus" object read through SpUtils. refreshStatus
 * fills the labels when the screen starts and again when the user-info request sent from onResume
 * reports back. The verification row picks its target from authStatus, completeness and
 * identityStatus. The payment-password row is gated by checkWalletStatus, which may send the user
 * to account opening, card binding or a pending-wallet screen instead.
 */
package com.renlevio.transport.driver.ui.security;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.ui.dialog.MessageDialog2;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.MulitSettingBar;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.WalletStatusInfo;
import com.renlevio.transport.driver.ui.auth.ATAuth;
import com.renlevio.transport.driver.ui.auth.ATAuthStatus;
import com.renlevio.transport.driver.ui.authInfo.ATAddCompanyInfo;
import com.renlevio.transport.driver.ui.authInfo.ATAddDriverInfo;
import com.renlevio.transport.driver.ui.authInfo.ATAddTruckOwnerInfo;
import com.renlevio.transport.driver.ui.other.AppBrowserActivity;
import com.renlevio.transport.driver.ui.wallet.ATBankCard;
import com.renlevio.transport.driver.ui.wallet.ATOpenWallet;
import com.renlevio.transport.driver.ui.wallet.ATWalletAuthIng;

import activity.UserLogic;

public class ATSecurity extends BaseActivity {

    public MulitSettingBar authBar;
    public MulitSettingBar passwordBar;
    public MulitSettingBar paywordBar;
    public MulitSettingBar phoneBar;
    public MulitSettingBar otherBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_security;
    }

    @Override
    public int[] getObserverActions() {
        // The request from onResume passes the bare ACTION_GET_MY_USERINFO rather than
        // multiAction, so this screen also listens for that action to catch the reply.
        return new int[]{uiAction(), Actions.User.ACTION_GET_MY_USERINFO};
    }


    @Override
    public boolean isStatusBarDarkFont() {
       return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // refreshStatus writes to the bars found in initView, so this works only after initView
        // has assigned them.
        refreshStatus();
        BaseLogic.clickListener("MENU_000260");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        authBar = findViewById(R.id.layoutRenzheng);
        passwordBar = findViewById(R.id.layoutPassword);
        paywordBar = findViewById(R.id.layoutPayword);
        phoneBar = findViewById(R.id.layoutPhone);
        otherBar = findViewById(R.id.layoutOther);

        authBar.setOnClickListener(view -> onAuthClick());
        passwordBar.setOnClickListener(view -> onPasswordClick(view));
        phoneBar.setOnClickListener(view -> onPhoneClick(view));
        paywordBar.setOnClickListener(view -> onPayPwdClick(view));
        otherBar.setOnClickListener(view -> onOtherClick(view));
    }

    @Override
    public void onResume() {
        super.onResume();
        // User info is requested only for a logged-in session; otherwise the labels keep the
        // values read from the cache.
        if (BaseApplication.isLogin()) {
            UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
        }
    }

    @Override
    public void onReceiverNotify(int action, Object bean, int status) {
        // Status 0 carries results: user info triggers a relabel, and the verification URL bean is
        // turned into a string and opened in the in-app browser. Statuses 3 and 4 both hide the
        // loading dialog and toast the bean as text. Any other status is ignored.
        switch (status) {
            case 0:
                if (action == Actions.User.ACTION_GET_MY_USERINFO) {
                    hideDialog();
                    refreshStatus();
                } else if (action == Actions.User.ACTIOIN_AUTH_URL) {
                    hideDialog();
                    AppBrowserActivity.start(getContext(), String.valueOf(bean));
                }
                break;
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(bean));
                break;
        }

    }

    private void onPasswordClick(View view) {
        openChangePassword();
    }

    private void onPayPwdClick(View view) {
        // The payment password screen opens only when checkWalletStatus returns true; otherwise
        // that method has already shown a prompt or navigated elsewhere.
        if (!checkWalletStatus())
            return;
        openSetPayPassword();
    }

    private void onPhoneClick(View view) {
        startActivity(ATChangePhoneTip.class);
    }

    private void onOtherClick(View view) {
        // Taps within AndroidUtil's double-click window are dropped, so the screen is not opened
        // twice.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        startActivity(OtherActivity.class);

    }

    //启动登录密码页面
    public void openChangePassword() {
        ATChangePasssword.startSetPassword(this);
    }
    
    //启动支付密码页面
    public void openSetPayPassword() {
        ATSetPayPassword.startPayPasswordActivity(this);
    }

    /**
     * The checks run in order and the first match wins. authStatus 0 or 3 opens ATAuth. authStatus
     * 2 fetches the verification URL under a loading dialog, and onReceiverNotify then opens it.
     * Otherwise, incomplete info routes by identityStatus 1, 2 or 3, and any other identity value
     * does nothing. For example, authStatus 1 with incomplete info reaches the add-info screen,
     * not ATAuthStatus, because completeness is tested first. authStatus 1 with complete info
     * opens ATAuthStatus; any other status with complete info does nothing.
     */
    public void onAuthClick() {
        if (SpUtils.getUserInfo().getAuthStatus() == 0
                || SpUtils.getUserInfo().getAuthStatus() == 3) {
            startActivity(ATAuth.class);
        } else if (2 == SpUtils.getUserInfo().getAuthStatus()) {
            showDialog();
            UserLogic.getInstance().getAuthInfo(multiAction(Actions.User.ACTIOIN_AUTH_URL));

        } else if (!SpUtils.getUserInfo().isCompleteInfo()) {


            if (SpUtils.getUserInfo().getIdentityStatus() == 1) {
                startActivity(ATAddTruckOwnerInfo.class);
            } else if (SpUtils.getUserInfo().getIdentityStatus() == 2) {
                startActivity(ATAddCompanyInfo.class);
            } else if (SpUtils.getUserInfo().getIdentityStatus() == 3) {
                startActivity(ATAddDriverInfo.class);
            }
        } else if (1 == SpUtils.getUserInfo().getAuthStatus()) {
            startActivity(ATAuthStatus.class);
        }
    }

    /**
     * Returns true when the wallet is opened and bindStatus is neither 0 nor 2. It also returns
     * true when accountStatus matches none of the three checked constants. A missing cached object
     * is treated like an unopened wallet. The prompts return false at once, and navigation happens
     * only if the user confirms.
     */
    public boolean checkWalletStatus() {
        WalletStatusInfo walletStatusInfo = SpUtils.getObject("myWalletStatus", WalletStatusInfo.class);
        if (walletStatusInfo == null || walletStatusInfo.getAccountStatus() == WalletStatusInfo.WALLET_STATUS_NO_OPENED) {
            new MessageDialog2.Builder(this)
                    .setMessage("当前账号还没有开户，是否去开户？")
                    .setConfirm("去开户")
                    .setListener(new MessageDialog2.OnListener() {
                        @Override
                        public void onCancel(BaseDialog dialog) {
                            MessageDialog2.OnListener.super.onCancel(dialog);
                        }

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            startActivity(ATOpenWallet.class);
                        }
                    })
                    .show();
            return false;
        } else if (walletStatusInfo.getAccountStatus() == WalletStatusInfo.WALLET_STATUS_OPENED) {
            // bindStatus 0 or 2 asks the user to bind a bank card; every other bindStatus falls
            // through to true.
            if (walletStatusInfo.getBindStatus() == 0 || walletStatusInfo.getBindStatus() == 2) {
                new MessageDialog2.Builder(this)
                        .setMessage("当前账号还没有绑定银行卡，是否去绑定？")
                        .setListener(new MessageDialog2.OnListener() {
                            @Override
                            public void onCancel(BaseDialog dialog) {
                                MessageDialog2.OnListener.super.onCancel(dialog);
                            }

                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                startActivity(ATBankCard.class);
                            }
                        })
                        .show();

               return false;
            }
        } else if (walletStatusInfo.getAccountStatus() == WalletStatusInfo.WALLET_STATUS_ING) {
            // A pending wallet navigates straight to the status screen with no prompt.
            startActivity(ATWalletAuthIng.class);
            return false;
        }
        return true;
    }


    /**
     * The verification label reads "去认证" (go verify) when authStatus is 0, 2 or 3, or when info is
     * incomplete; otherwise it reads "已认证" (verified). For example, authStatus 1 with complete
     * info shows the verified label. The payment row shows "待设置" (to set) when there is no cached
     * wallet, the wallet is unopened, or hasPayPassword is 0; otherwise it shows "去修改" (change).
     */
    public void refreshStatus() {
        phoneBar.setRightText(StringUtil.hideMobile(SpUtils.getUserInfo().getCellphone()));

        UserInfoBean userInfoBean = SpUtils.getUserInfo();
        if (2 == userInfoBean.getAuthStatus()
                || userInfoBean.getAuthStatus() == 0
                || SpUtils.getUserInfo().getAuthStatus() == 3
                || !SpUtils.getUserInfo().isCompleteInfo()) {
            authBar.setRightText("去认证");
            authBar.setRightTextColor(ContextCompat.getColor(getContext(), R.color.textcolorSecondary));
        } else {
            authBar.setRightText("已认证");
            authBar.setRightTextColor(ContextCompat.getColor(getContext(), R.color.common_accent_color));
        }

        WalletStatusInfo walletStatusInfo = SpUtils.getObject("myWalletStatus", WalletStatusInfo.class);
        if (walletStatusInfo == null || walletStatusInfo.getAccountStatus() == WalletStatusInfo.WALLET_STATUS_NO_OPENED || walletStatusInfo.getHasPayPassword() == 0) {
            paywordBar.setRightText("待设置");
        } else {
            paywordBar.setRightText("去修改");
        }

    }
}
