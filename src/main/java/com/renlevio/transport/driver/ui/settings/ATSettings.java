/*
 * Settings screen for account deletion, rules, cache clearing, upgrade check, about and logout.
 * Only the upgrade check waits on a reply: checkUpgrade shows a progress dialog and asks
 * SettingsLogic, then onReceiverNotify hides it and either offers an update dialog or says the app
 * is current. Login state comes from BaseApplication: checkLogin guards account deletion, and
 * onResume shows the logout button and tip only while logged in. initData, onReceiverNotify and
 * onResume all use views found in initView, so initView must run first.
 */
package com.renlevio.transport.driver.ui.settings;

import android.os.Bundle;
import android.view.View;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.route.AppRoute;
import com.renlevio.transport.base.ui.dialog.MessageDialog2;
import com.renlevio.transport.base.ui.dialog.UpdateDialog;
import com.renlevio.transport.base.ui.dialog.DialogActions;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StorageUtil;
import com.renlevio.transport.base.widget.MulitSettingBar;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.VersionBean;
import com.renlevio.transport.driver.ui.security.ATLogOff;
import com.luck.picture.lib.manager.PictureCacheManager;

import activity.SettingsLogic;

/**
 * 设置
 */
public class ATSettings extends BaseActivity {

    public MulitSettingBar deleteAccountBar;
    public MulitSettingBar rulesBar;
    public MulitSettingBar clearBar;
    public MulitSettingBar upgradeBar;
    public MulitSettingBar aboutBar;
    /**
     * onResume shows or hides both together according to the login state.
     */
    public View logoutButton, tipView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{
                uiAction()
        };
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Shows the installed version until an upgrade reply replaces it with the server's
        // version.
        upgradeBar.setRightText("V-" + AndroidUtil.getVerName(this));
        BaseLogic.clickListener("MENU_000253");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        deleteAccountBar = findViewById(R.id.layoutDeleteAccount);
        rulesBar = findViewById(R.id.layoutRules);
        clearBar = findViewById(R.id.layoutClear);
        upgradeBar = findViewById(R.id.layoutUpgrade);
        aboutBar = findViewById(R.id.layoutAbout);
        tipView = findViewById(R.id.tvTip);

        deleteAccountBar.setOnClickListener(v -> {
            // When logged out, checkLogin starts the login screen and returns true, so neither
            // ATLogOff nor the menu code follows.
            if (checkLogin()) return;
            startActivity(ATLogOff.class);
            BaseLogic.clickListener("MENU_000255");
        });
        rulesBar.setOnClickListener(this::openRules);
        aboutBar.setOnClickListener(this::openAbout);
        upgradeBar.setOnClickListener(this::onUpgradeClick);
        logoutButton = findViewById(R.id.btnLogout);
        logoutButton.setOnClickListener(this::onLogoutClick);
        clearBar.setOnClickListener(this::onClearClick);
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int state) {
        // States 3 and 4 hide the progress dialog and toast obj for any action.
        switch (state) {
            case 3:
            case 4: {
                hideDialog();
                toast(obj);
                break;
            }
            case 0: {
                if (action == Actions.Settings.ACTION_CHECK_UPGRADE) {
                    hideDialog();
                    VersionBean versionBean = (VersionBean) obj;
                    // A null bean or appForce of 1 counts as up to date. Any other value shows the
                    // update dialog, which is forced only when appForce is 3, so a value of 2
                    // gives an optional dialog.
                    if (null != versionBean && 1 != versionBean.getAppForce()) {
                        upgradeBar.setSubTitle("发现新版");
                        upgradeBar.setRightText(versionBean.getVersion());
                        new UpdateDialog.Builder(this)
                                .setDownloadUrl(versionBean.getAppUrl())  //下载地址
                                .setVersionName(versionBean.getVersion()) //版本名
                                .setUpdateLog(versionBean.getAppDescribe())
                                .setForceUpdate(versionBean.getAppForce() == 3)
                                .show();
                } else {
                        toastSuccess("已是最新版本");
                    }
                }
                break;
            }
        }
    }

    private void openRules(View view) {
        startActivity(ATRuleClause.class);
    }

    private void openAbout(View view) {
        startActivity(ATAbout.class);
    }

    public final void checkUpgrade() {
        showDialog();
        // Each check creates a fresh SettingsLogic, and the reply returns as ACTION_CHECK_UPGRADE.
        new SettingsLogic().checkUpgrade(multiAction(Actions.Settings.ACTION_CHECK_UPGRADE));
    }

    public final void clearCache() {
        // Picture selector caches are removed first, then the general cache. The toast is shown
        // right after, with no check of the result.
        PictureCacheManager.deleteAllCacheDirRefreshFile(this.getContext());
        StorageUtil.clearAllCache(getContext());
        toastSuccessShort("清除成功");
    }

    public boolean checkLogin() {
        if (!BaseApplication.isLogin()) {
            AppRoute.startLogin();
            return true;
        }
        return false;
    }

    private void onUpgradeClick(View view) {
        checkUpgrade();
    }

    private void onLogoutClick(View view) {
        showLogoutDialog();
    }

    private void onClearClick(View view) {
        clearCache();
    }

    public void showLogoutDialog() {
        // The menu code is sent when the dialog opens, whether or not the user confirms.
        BaseLogic.clickListener("MENU_000254");
        new MessageDialog2.Builder(this)
                .setMessage("退出后可能导致您无法正常接单，是否退出当前账号？")
                .setListener(new MessageDialog2.OnListener() {

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        DialogActions.onCancel(this, dialog);
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Logout happens only on confirm; cancel is passed to
                        // DialogActions.onCancel.
                        BaseApplication.logout();
                    }
                }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked again on every resume, so returning from login or logout updates both views.
        logoutButton.setVisibility(BaseApplication.isLogin() ? View.VISIBLE : View.GONE);
        tipView.setVisibility(BaseApplication.isLogin() ? View.VISIBLE : View.GONE);
    }
}
