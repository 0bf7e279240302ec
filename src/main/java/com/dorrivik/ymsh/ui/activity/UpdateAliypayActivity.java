/*
 * Lets the user set or change the real name and Alipay account number tied to withdrawals, through
 * WithdrawPresenter's apiService. onCreate requests the current account info, and showAccountInfo
 * fills both fields and picks the title from the answer. refreshSubmitState turns the public flags
 * realHasValue and zfbHasValue into submitEnable and the button's look, and the submit tap only
 * sends while submitEnable is true. Both requests reuse the inherited signParams map in the same
 * order: clear it, put any fields, then buildSignParams. Result codes 121 to 123 in either answer
 * post a DisableData event, and a posted "main" string finishes this screen.
 */
package com.dorrivik.ymsh.ui.activity;

import app.common.AppUtils;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import app.presenter.AccountInfoCallback;
import app.presenter.AccountWithdrawView;
import app.presenter.ApplyWithdrawCallback;
import app.presenter.WithdrawPresenter;

import app.base.mvp.BasePresenter;
import app.base.mvp.BaseGoodsActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.widget.ActionSheetDialog;

import app.config.AppConfig2;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.AccountInfoBean;
import com.dorrivik.ymsh.model.ApplyWithdrawBean;
import com.dorrivik.ymsh.model.DisableData;

import listener.AlipayNumWatcher;
import listener.RealNameWatcher;

import org.greenrobot.eventbus.ThreadMode;

public class UpdateAliypayActivity extends BaseGoodsActivity implements AccountWithdrawView, View.OnClickListener {

    public EditText realNameEdit;
    public EditText alipayNumEdit;
    public TextView titleText;
    public TextView submitButton;

    /**
     * All three flags start false, so a submit tap does nothing until refreshSubmitState has seen
     * both inputs filled.
     */
    public boolean zfbHasValue = false;
    public boolean realHasValue = false;
    public boolean submitEnable = false;

    /**
     * Kept in a field because the sheet item listeners are created before build() returns the
     * dialog and can only reach it through here; each tap on the menu replaces it with a new
     * dialog.
     */
    public ActionSheetDialog optionsDialog;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymsh_2021_activity_upate_aliypay);
        findViewById(R.id.submit_text).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.sel_layout).setOnClickListener(this);
        findViewById(R.id.close_layout).setOnClickListener(this);
        submitButton = (TextView) findViewById(R.id.submit_text);
        realNameEdit = (EditText) findViewById(R.id.real_name_text);
        alipayNumEdit = (EditText) findViewById(R.id.zfb_num_edit);
        titleText = (TextView) findViewById(R.id.title_text);
        // The cast below only works while the bar's parent in this layout is a LinearLayout; a
        // height of zero or less leaves the layout's own height.
        View barView = (View) findViewById(R.id.bar);
        //获取状态栏高度
        int bh = AppConfig2.statusBarHeight;
        if (bh > 0) {
            //调整顶部状态栏所在控件的高度
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)barView.getLayoutParams();
            layoutParams.height = bh;
            barView.setLayoutParams(layoutParams);
        }
        // The loading state opened here is closed in showAccountInfo once the answer arrives.
        showLoading();
        // Cleared first so no keys from an earlier request are signed; this request adds no fields
        // of its own before buildSignParams.
        signParams.clear();
        buildSignParams();
        // The cast holds because createPresenter returns a WithdrawPresenter.
        WithdrawPresenter withdrawPresenter = (WithdrawPresenter) presenter;
        withdrawPresenter.apiService.getAccountInfo(signParams).enqueue(new AccountInfoCallback(withdrawPresenter));
        //监听输入内容
        realNameEdit.addTextChangedListener(new RealNameWatcher(this));
        alipayNumEdit.addTextChangedListener(new AlipayNumWatcher(this));
    }

    /**
     * Both flags true gives the red enabled button; either one false gives the gray button and
     * blocks submission. For example, a filled name with an empty account number stays gray.
     */
    public void refreshSubmitState() {
        if (realHasValue && zfbHasValue) {
            submitEnable = true;
            submitButton.setBackgroundResource(R.drawable.ymsh_2021_red_rec5);
            submitButton.setTextColor(getResources().getColor(R.color.ymsh_2021_color_ffffff));
        } else {
            submitEnable = false;
            submitButton.setBackgroundResource(R.drawable.ymsh_2021_gray_rec2);
            submitButton.setTextColor(getResources().getColor(R.color.ymsh_2021_color_999999));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_text) {
            // With submitEnable false the tap is dropped without any message.
            if (submitEnable) {
                showLoading();
                signParams.clear();
                // Both values are trimmed before sending, so leading or trailing spaces typed by
                // the user never reach the server.
                signParams.put("realName", "" + realNameEdit.getText().toString().trim());
                signParams.put("alipayNo", "" + alipayNumEdit.getText().toString().trim());
                buildSignParams();
                WithdrawPresenter withdrawPresenter = (WithdrawPresenter) presenter;
                // The answer comes back through showWithdrawApply, which closes the loading state
                // opened above.
                withdrawPresenter.apiService.saveAccountSet(signParams).enqueue(new ApplyWithdrawCallback(withdrawPresenter));
            }
        } else if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.sel_layout) { //弹出操作菜单
            // A new builder and dialog are made on every tap of the menu area.
            ActionSheetDialog.ActionSheetBuilder builder = new ActionSheetDialog.ActionSheetBuilder(this);
            builder.addSheetItem("\u5237\u65b0", new View.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                        @Override
                        public void onClick(View view) {
                            // The first item only closes the sheet.
                            optionsDialog.cancel();
                        }
                    })
                    .addSheetItem("\u8fd4\u56de\u9996\u9875", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Posts the same string that event() below answers by finishing this
                            // activity, then closes the sheet.
                            EventBus.getDefault().post("main");
                            optionsDialog.cancel();
                        }
                    })
                    .addSheetItem("\u9000\u51fa\u5546\u57ce", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // event() in this class ignores this string because it only reacts to
                            // "main".
                            EventBus.getDefault().post("disable_finish");
                            optionsDialog.cancel();
                        }
                    });
            builder.showTitle = false;
            builder.showCancel = true;
            // The cancel row's text and listener are set on the builder before build(), so the
            // built dialog carries them.
            builder.cancelItem.text = "\u53d6\u6d88";
            builder.cancelItem.listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    optionsDialog.cancel();
                }
            };
            optionsDialog = builder.build();
            optionsDialog.show();
        } else if (v.getId() == R.id.close_layout) {
            // Posts the same string as the third sheet item but, unlike the back button, does not
            // call finish() here.
            EventBus.getDefault().post("disable_finish");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showAccountInfo(AccountInfoBean accountInfoBean) {
        dismissLoading();
        int code = accountInfoBean.getCode();
        AccountInfoBean.DataBean data = accountInfoBean.getData();
        // These three codes are checked before the data, so they win even when data is present.
        if (code == 121 || code == 122 || code == 123) {
            EventBus.getDefault().post(new DisableData(accountInfoBean.getMsg()));
        } else if (data != null && code == 101) {
            realNameEdit.setText("" + data.getRealName());
            alipayNumEdit.setText("" + data.getAlipayNo());
            // An empty real name from the server selects the first title text, and any other value
            // selects the second.
            if (AppUtils.isEmptyValue(data.getRealName())) {
                titleText.setText("\u8bbe\u7f6e\u652f\u4ed8\u5b9d\u8d26\u53f7");
            } else {
                titleText.setText("\u4fee\u6539\u652f\u4ed8\u5b9d\u8d26\u53f7");
            }
        } else {
            // A failure while showing the toast is swallowed so the screen stays open.
            try {
                AppUtils.showToast(this, "" + accountInfoBean.getMsg());
            } catch (Exception e) {
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showWithdrawApply(ApplyWithdrawBean applyWithdrawBean) {
        dismissLoading();
        // A null answer only closes the loading state and changes nothing else.
        if (applyWithdrawBean == null) {
            return;
        }
        int code = applyWithdrawBean.getCode();
        // On 101 the screen is closed and the server's message is shown as a toast.
        if (applyWithdrawBean.getCode() == 101) {
            finish();
            try {
                AppUtils.showToast(this, "" + applyWithdrawBean.getMsg());
            } catch (Exception e) {
            }
        } else if (code == 121 || code == 122 || code == 123) {
            //弹窗跳转到登录页面
            EventBus.getDefault().post(new DisableData(applyWithdrawBean.getMsg()));
        } else {
            try {
                AppUtils.showToast(this, "" + applyWithdrawBean.getMsg());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public BasePresenter createPresenter() {
        // Must stay a WithdrawPresenter, because onCreate and onClick cast the presenter to that
        // type.
        return new WithdrawPresenter(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String msg) {
        // Only "main" finishes this screen; other strings such as "disable_finish" are ignored
        // here.
        if (msg.equals("main")) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
