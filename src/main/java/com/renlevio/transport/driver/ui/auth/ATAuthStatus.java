/*
 * Picks one of three view stubs from the stored user's auth status. In the success case it also
 * requests auth info and fills in the name and a masked ID number when the result arrives.
 * initView binds nameText and identityText only in that branch, so onReceiverNotify checks both
 * for null and leaves the views alone for the other statuses. Error codes 3 and 4 close the dialog
 * and toast the payload, and other non-zero codes are ignored.
 */
package com.renlevio.transport.driver.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hjq.widget.layout.CustomViewStub;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.UserAuthBean;

import activity.UserLogic;

/** 认证状态页面 */
public class ATAuthStatus extends BaseActivity {

    public CustomViewStub statusIngStub;
    public CustomViewStub statusFailedStub;
    public CustomViewStub successLayoutStub;

    public TextView nameText;
    public TextView identityText;
    public UserAuthBean userAuthBean;

    /**
     * Starts the screen with no extras; the status comes from SpUtils user info, not from the
     * intent.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ATAuthStatus.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_auth_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Status 2 shows the in-progress stub and 3 the failed one; every other value, including
        // unknown ones, takes the success branch and fetches auth info.
        int authStatus = SpUtils.getUserInfo().getAuthStatus();
        statusIngStub = findViewById(R.id.statusIng);
        statusFailedStub = findViewById(R.id.statusFailed);
        successLayoutStub = findViewById(R.id.layoutSuccess);
        if(authStatus == 2){
            statusIngStub.setVisibility(View.VISIBLE);
            // Confirm on the in-progress stub only closes the screen.
            statusIngStub.findViewById(R.id.btnConfirm).setOnClickListener(v->finish());
        }else if(authStatus == 3){
            statusFailedStub.setVisibility(View.VISIBLE);
        }else {
            // The request is sent before the success stub is shown; its payload is cast to
            // UserAuthBean in onReceiverNotify.
            UserLogic.getInstance().getUserInfo(multiAction(Actions.User.ACTION_GET_AUTH_INFO));
            successLayoutStub.setVisibility(View.VISIBLE);
            // These lookups happen only in this branch, so for statuses 2 and 3 both fields stay
            // null.
            identityText = successLayoutStub.findViewById(R.id.tvIdentity);
            nameText = successLayoutStub.findViewById(R.id.tvname);
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int[] getObserverActions() {
        // Subscribes only to the action from uiAction().
        return new int[]{uiAction()};
    }

    @Override
    public void onReceiverNotify(int action, Object T, int errCode) {
        if(errCode == 0){
            hideDialog();
            userAuthBean = (UserAuthBean) T;
            if(userAuthBean != null && nameText != null && identityText != null){
                nameText.setText(userAuthBean.getIdentityCardName());
                // The ID number goes through StringUtil.hideIdNo and is never shown in full.
                identityText.setText(StringUtil.hideIdNo(userAuthBean.getIdentityCardNum()));
            }
        }else if(errCode == 3 || errCode == 4){
            hideDialog();
            toast(String.valueOf(T));
        }

    }
}
