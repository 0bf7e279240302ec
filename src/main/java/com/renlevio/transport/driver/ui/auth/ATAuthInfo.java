/*
 * Read-only screen that shows the user's submitted authentication: ID name, number, expiry and
 * four card images. It first renders any UserAuthBean passed in the "data" extra by start, then
 * asks the server for the auth info. When the reply arrives through onReceiverNotify, it replaces
 * the bean and renders again.
 */
package com.renlevio.transport.driver.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.hjq.shape.view.ShapeImageView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.UserAuthBean;

import activity.UserLogic;

/**
 * 认证信息
 */
public class ATAuthInfo extends BaseActivity {

    public ShapeImageView idCardFrontView;
    public ShapeImageView idCardBackView;
    public TextView nameView;
    public TextView idNumberView;
    public TextView expiryView;
    public ShapeImageView drivingLicenseView;
    public ShapeImageView drivingLicenseBackView;
    /**
     * Current data shown on screen. It starts as the launch extra and is replaced by each non-null
     * server reply.
     */
    public UserAuthBean authBean;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Null when the screen was opened without the extra; showAuthInfo then draws nothing until
        // the server reply arrives.
        authBean = (UserAuthBean) getSerializable("data");
        showAuthInfo();
        // Tagged with multiAction so the reply reaches this screen's onReceiverNotify.
        UserLogic.getInstance().getUserInfo(multiAction(Actions.User.ACTION_GET_AUTH_INFO));
    }

    /**
     * Fills all fields from authBean; each image gets 4dp rounded corners and the line colour as
     * placeholder.
     */
    public void showAuthInfo() {
        if (authBean == null) {
            return;
        }
        nameView.setText(authBean.getIdentityCardName());
        expiryView.setText(authBean.getIdentityCardExpire());
        idNumberView.setText(authBean.getIdentityCardNum());
        LoadImageUitl.loadRoundCornerImage(authBean.getIdentityCardPathFront(), DensityUtils.dip2px(ATAuthInfo.this, 4), idCardFrontView, R.color.common_line_color);
        LoadImageUitl.loadRoundCornerImage(authBean.getIdentityCardPathBack(), DensityUtils.dip2px(ATAuthInfo.this, 4), idCardBackView, R.color.common_line_color);
        LoadImageUitl.loadRoundCornerImage(authBean.getDrivingLicenceMain(), DensityUtils.dip2px(ATAuthInfo.this, 4), drivingLicenseView, R.color.common_line_color);
        LoadImageUitl.loadRoundCornerImage(authBean.getDrivingLicenceCopy(), DensityUtils.dip2px(ATAuthInfo.this, 4), drivingLicenseBackView, R.color.common_line_color);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        idCardFrontView = findViewById(R.id.idCardFront);
        idCardBackView = findViewById(R.id.idCardBack);
        nameView = findViewById(R.id.tvName);
        idNumberView = findViewById(R.id.tvID);
        expiryView = findViewById(R.id.tvExpirationTime);
        drivingLicenseView = findViewById(R.id.drivingLicense);
        drivingLicenseBackView = findViewById(R.id.drivingLicenseBack);
    }

    /**
     * Packs the bean under the "data" key that initData reads back.
     */
    public static void start(Context context, UserAuthBean authBean) {
        Intent intent = new Intent(context, ATAuthInfo.class);
        intent.putExtra("data", authBean);
        context.startActivity(intent);
    }

    @Override
    public void onReceiverNotify(int actionId, Object data, int type) {
        switch (type) {
            case 4:
            // Types 4 and 3 both hide the dialog and show the data as text.
            case 3:
                hideDialog();
                toast("" + data);
                break;
            case 0:
                hideDialog();
                // Type 0 carries the auth bean; a null reply keeps whatever is already displayed.
                UserAuthBean bean = (UserAuthBean) data;
                if (bean != null) {
                    authBean = bean;
                    showAuthInfo();
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_info;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }
}
