/*
 * Explains VIP or ordinary membership depending on the "type" extra: "1" shows the VIP text, and
 * any other value, including a missing one, shows the ordinary layout. In ordinary mode the return
 * button is active only when the cached user has driverIsVip equal to 1. Tapping it opens a
 * confirm dialog whose right button sends WalletLogic.returnVip. On success the screen requests
 * fresh user info and shows a non-cancelable dialog whose button closes this screen.
 */
package com.renlevio.transport.driver.ui.security;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;

import activity.UserLogic;
import activity.WalletLogic;

public class MembershipActivity extends BaseActivity {

    public TitleBar titleBar;
    public TextView vipTextView;
    public LinearLayout ordinaryLayout;
    public TextView returnButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_membership;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String type = getIntent().getStringExtra("type");
        if ("1".equals(type)) {
            titleBar.setTitle("VIP会员说明");
            vipTextView.setVisibility(View.VISIBLE);
            ordinaryLayout.setVisibility(View.GONE);
        } else {
            titleBar.setTitle("普通会员说明");
            vipTextView.setVisibility(View.GONE);
            ordinaryLayout.setVisibility(View.VISIBLE);
            // The color and clickability follow the cached VIP flag: 1 gives the accent color and
            // a clickable button, any other value gives a grey, non-clickable one.
            if (1==SpUtils.getUserInfo().getDriverIsVip()) {
                returnButton.setTextColor(ContextCompat.getColor(MembershipActivity.this, R.color.common_accent_color));
                returnButton.setClickable(true);
            } else {
                returnButton.setTextColor(ContextCompat.getColor(MembershipActivity.this, R.color.color_333));
                returnButton.setClickable(false);
            }
        }

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        vipTextView = findViewById(R.id.tv_vip);
        ordinaryLayout = findViewById(R.id.ll_ordinary);
        returnButton = findViewById(R.id.tv_return);
        // Double taps inside AndroidUtil's window are dropped, so the confirm dialog does not
        // stack.
        returnButton.setOnClickListener((view) -> {
            if (AndroidUtil.isFastDoubleClick())
                return;
            showReturnDialog();
        });
    }

    @Override
    public void onReceiverNotify(int action, Object bean, int status) {
        switch (status) {
            case 0:
                if (action == Actions.Wallet.ACTION_RETURN_VIP) {
                    hideDialog();
                    //刷新用户信息
                    UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
                    //返回成功弹窗
                    new BaseDialog.Builder<>(this)
                            .setContentView(R.layout.dialog_return_vip_success)
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false)
                            .setOnClickListener(R.id.button, (dialog, view) -> finishAfterReturn(dialog, view))
                            .show();
                }
                break;
            case 3:
                hideDialog();
                // String.valueOf(null) yields "null", which is not empty, so a null bean still
                // toasts "null". Status 4 passes the bean to toast unconverted.
                if (!StringUtil.isEmpty(String.valueOf(bean)))
                    toast(String.valueOf(bean));
                break;
            case 4:
                hideDialog();
                toast(bean);
                break;
        }
    }

    /**
     * Static handler for the dialog's left button; it only dismisses and ignores the view.
     */
    public static void dismissDialog(BaseDialog dialog, View view) {
        dialog.dismiss();
    }

    private void finishAfterReturn(BaseDialog dialog, View view) {
        dialog.dismiss();
        finish();
    }

    //返回弹窗
    public final void showReturnDialog() {
        new BaseDialog.Builder<>(this)
                .setContentView(R.layout.dialog_return_vip)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setOnClickListener(R.id.tv_btn_left, (dialog, view) -> MembershipActivity.dismissDialog(dialog, view))
                .setOnClickListener(R.id.tv_btn_right, new BaseDialog.OnClickListener<View>() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {
                        // The confirm dialog is dismissed before the loading dialog appears, so
                        // the two never overlap.
                        dialog.dismiss();
                        //show loading dialog
                        showDialog();
                        WalletLogic.getInstance().returnVip(multiAction(Actions.Wallet.ACTION_RETURN_VIP));
                    }
                })
                .show();
    }
}
