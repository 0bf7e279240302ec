/*
 * Lets the user edit nickname, signature and avatar, starting from the user info cached in
 * SpUtils. Picking a photo only previews it and stores its path. submit sends that path together
 * with both texts in one ACTIOIN_UPDATE_USERINFO request, and a success result finishes the screen
 * with RESULT_OK.
 */
package com.renlevio.transport.driver.ui.mine;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.hjq.widget.view.RoundImageView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.ui.dialog.SelectPhotoDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

import activity.UserLogic;

public class ATPersonalInfor extends BaseActivity {
    public LinearLayout avatarLayout;
    public RoundImageView avatarView;
    /**
     * Path of the picked image. It stays null until a photo is chosen, and submit sends it as it
     * stands.
     */
    public String avatarPath;
    public LinearLayout identityLayout;
    public LinearLayout nicknameLayout;
    public EditText nicknameInput;
    public LinearLayout signLayout;
    public AppCompatEditText signInput;
    public TextView identityView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Uses the views bound in initView. Identity status 0 to 3 maps to a label; any other
        // value leaves the label's layout text.
        UserInfoBean userInfoBean = SpUtils.getUserInfo();
        nicknameInput.setText(userInfoBean.getNickname());
        signInput.setText(userInfoBean.getSignature());

        if (userInfoBean.getIdentityStatus() == 0) {
            identityView.setText("未选择");
        } else if (userInfoBean.getIdentityStatus() == 1) {
            identityView.setText("个体车主");
        } else if (userInfoBean.getIdentityStatus() == 2) {
            identityView.setText("运输公司");
        } else if (userInfoBean.getIdentityStatus() == 3) {
            identityView.setText("司机");
        }
        // Puts the cursor after the nickname; any exception is only printed.
        try {
            nicknameInput.setSelection(nicknameInput.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoadImageUitl.loadAvatar(userInfoBean.getAvatar(), avatarView);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        identityLayout = (LinearLayout) findViewById(R.id.layoutIdentity);
        identityView = (TextView) findViewById(R.id.tvIdentity);
        avatarLayout = (LinearLayout) findViewById(R.id.layoutAvatar);
        avatarView = (RoundImageView) findViewById(R.id.ivAvatar);
        nicknameLayout = (LinearLayout) findViewById(R.id.layoutNickname);
        nicknameInput = findViewById(R.id.tvNickname);
        signLayout = (LinearLayout) findViewById(R.id.layoutSign);
        signInput = (AppCompatEditText) findViewById(R.id.tvSign);
        // Lets a long signature scroll inside its own box.
        signInput.setMovementMethod(ScrollingMovementMethod.getInstance());
        avatarLayout.setOnClickListener(view -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            // Asks for one image and uses the first result only as a preview; the upload waits for
            // submit.
            new SelectPhotoDialog.Builder(ATPersonalInfor.this)
                    .show(1, new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            if (result != null && result.size() > 0) {
                                LocalMedia selectLocalMedia = result.get(0);
                                avatarPath = AndroidUtil.getPathFromMedia(selectLocalMedia);
                                LoadImageUitl.loadAvatar(avatarPath, avatarView);
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        });
        findViewById(R.id.btnConfirm).setOnClickListener(view -> onConfirmClick(view));
    }

    private void onConfirmClick(View view) {
        submit();
    }

    /**
     * Sends both texts as typed, even when empty, along with avatarPath and the cached cellphone.
     */
    public final void submit() {
        String nickname = nicknameInput.getText().toString();
        String sign = signInput.getText().toString();
        showDialog();
        UserLogic.getInstance().uploadAvatarAndUpdateProfile(Actions.User.ACTIOIN_UPDATE_USERINFO, SpUtils.getUserInfo().getCellphone(), avatarPath, nickname, sign);
    }

    @Override
    public int[] getObserverActions() {
        // Only this action is observed, so onReceiverNotify does not check nAction.
        return new int[]{Actions.User.ACTIOIN_UPDATE_USERINFO};
    }

    @Override
    public void onReceiverNotify(int nAction, Object response, int status) {
        // Status 0 hides the dialog, reports RESULT_OK to the caller and closes. Statuses 3 and 4
        // toast the response, and any other status is ignored.
        switch (status) {
            case 0: {
                hideDialog();
                setResult(RESULT_OK);
                finish();
            }
            break;
            case 3:
            case 4: {
                hideDialog();
                toast(String.valueOf(response));
            }
            break;
        }
    }
}
