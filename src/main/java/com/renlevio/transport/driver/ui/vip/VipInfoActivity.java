/*
 * Shows the signed-in user's membership details from the locally cached profile and lets the user
 * give the membership back. initView binds the views and the refund button, and initData fills the
 * views through refreshUserInfo. The refund button opens a confirmation dialog that starts the
 * return request, and onReceiverNotify handles the outcome. On success the profile is requested
 * again and a final dialog closes the screen.
 */
package com.renlevio.transport.driver.ui.vip;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.widget.view.RoundImageView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.driver.R;

import activity.UserLogic;
import activity.WalletLogic;

/**
 *
 * 会员信息
 */
public class VipInfoActivity extends BaseActivity {

    /**
     * Assigned in initView and read by refreshUserInfo, so these are null until initView has run.
     */
    public RoundImageView avatarView;
    public TextView nameView;
    public TextView dateView;
    public TextView vipDayView;


    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_info;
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
        // Only uiAction() is observed here; the return request is sent through multiAction(...),
        // and its result is matched by action in onReceiverNotify.
        return new int[]{uiAction()};
    }

    @Override
    public void initData(Bundle bundle) {
        refreshUserInfo();
    }

    @SuppressLint("DefaultLocale")
    public final void refreshUserInfo() {
        // The profile is read from the cache, not requested, so the screen shows whatever was last
        // stored. With no cached profile there is nothing to show, and the activity finishes.
        UserInfoBean userInfoBean = SpUtils.getUserInfo();
        if (userInfoBean != null) {
            LoadImageUitl.loadAvatar(userInfoBean.getAvatar(), avatarView);
            nameView.setText(userInfoBean.getDisplayName());
            // The expiry timestamp is parsed with its full "yyyy-MM-dd HH:mm:ss" pattern and
            // formatted again with only the date part, so the time of day is dropped.
            dateView.setText(String.format("到期时间：%s", TimeUtil.formatTime(
                    TimeUtil.parseTime(userInfoBean.getUserVip().getVipOver(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd")));
            vipDayView.setText(String.format("会员已陪伴您%d天", userInfoBean.getUserVip().getDayNumber()));
        } else {
            finish();
        }
    }


    @Override
    public void initView(Bundle bundle) {
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);
        dateView = findViewById(R.id.tv_date);
        vipDayView = findViewById(R.id.tv_vip_day);
        // Fast repeated taps are ignored, so a burst of taps opens only one return dialog.
        findViewById(R.id.tv_refund).setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            showReturnVipDialog();
        });
    }

    public final void showReturnVipDialog() {
        // The dialog cannot be closed by back or by touching outside, so the user must choose one
        // of its two buttons.
        new BaseDialog.Builder<>(this)
                .setContentView(R.layout.dialog_return_vip)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setOnClickListener(R.id.tv_btn_left, (dialog, view) -> {
                    dialog.dismiss();
                })
                .setOnClickListener(R.id.tv_btn_right, new BaseDialog.OnClickListener<View>() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {
                        // The confirmation dialog closes before the loading dialog appears. The
                        // loading dialog stays until onReceiverNotify calls hideDialog on success
                        // or on status 3 or 4.
                        dialog.dismiss();
                        showDialog();
                        WalletLogic.getInstance().returnVip(multiAction(Actions.Wallet.ACTION_RETURN_VIP));
                    }
                })
                .show();
    }




    /**
     * Its shape matches BaseDialog.OnClickListener, so it can be passed as a method reference to
     * the success dialog's button. It closes the dialog first and then the screen.
     */
    private void closeAndFinish(BaseDialog dialog, View view) {
        dialog.dismiss();
        finish();
    }

    @Override
    public void onReceiverNotify(int action, Object msg, int reqrestatus) {
        switch (reqrestatus) {
            // success
            case 0:
                if (action == Actions.Wallet.ACTION_RETURN_VIP) {
                    // The profile is requested again so the cached membership reflects the return.
                    // This screen does not observe that action, so it does not redraw itself.
                    hideDialog();
                    //更新用户信息
                    UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
                    new BaseDialog.Builder<>(this)
                            .setContentView(R.layout.dialog_return_vip_success)
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false)
                            .setOnClickListener(R.id.button, this::closeAndFinish)
                            .show();
                }
                break;
            case 3:
                hideDialog();
                // For status 3 the message is shown only when its string form is non-empty. Status
                // 4 passes msg to toast unchanged.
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
}
