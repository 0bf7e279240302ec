/*
 * Shows an Alipay withdrawal form where the user types an amount and submits it. On every resume
 * the activity asks the presenter's API service for the withdrawal settings, and
 * showWithdrawSetInfo fills the available balance, the bound-account rows, the minimum amount and
 * the HTML remark from that response. A submit sends the typed amount through the same service,
 * and showApplyWithdraw then clears the field and fetches the settings again. Both handlers send
 * codes 121–123 out as a DisableData event on the EventBus and show any other non-matching message
 * as a toast. The sheet and close buttons post plain String events on the same bus.
 */
package com.dorrivik.ymsh.ui.activity;

import app.common.AppUtils;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import app.ui.dialog.MessageListRequest;
import app.widget.ActionSheetDialog;

import app.config.AppConfig2;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.ApplyWithdrawBean;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.WithdrawSetInfoBean;

import app.presenter.ApplyWithdrawCallback2;
import app.presenter.WithdrawSetInfoPresenter;
import app.presenter.WithdrawSetInfoCallback;
import app.presenter.WithdrawView;

import app.watcher.WithdrawMoneyWatcher;

import app.util.ImageLoader;
import app.util.MoneyInputFilter;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.base.mvp.BasePresenter;
import app.base.mvp.BaseGoodsActivity;

public class WithdrawalActivity extends BaseGoodsActivity implements WithdrawView, View.OnClickListener {

    public TextView toastText;
    public TextView smText;// 说明
    public EditText moneyEditText;// 金额
    public TextView ketixianMoneyText;// 可提现金额文本
    public TextView remarkTitle;// 备注文本
    public LinearLayout shimingLayout1;
    public LinearLayout shimingLayout2;
    public TextView realNameText;// 实名文本
    public TextView zfbNumText;// 支付宝账号文本
    public TextView submitText;// 提交 文本
    public TextView alipayMinMoneyText;// 最低提现金额文本

    /**
     * Starts false, and a submit tap does nothing while it stays false; this class only reads the
     * flag and never sets it.
     */
    public boolean submitEnabled = false;// 是否可以点击

    /**
     * Last data block from a response with code 101; it stays null until one arrives, so the 全部提现
     * tap has no effect before that.
     */
    public WithdrawSetInfoBean.DataBean withdrawData;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void requestWithdrawInfo() {
        showLoading();

        // Clearing first keeps a withdrawMoney entry left from an earlier submit out of this
        // request.
        signParams.clear();
        buildSignParams();
        // The cast holds because createPresenter returns a WithdrawSetInfoPresenter for this
        // activity.
        WithdrawSetInfoPresenter shopPresenter = (WithdrawSetInfoPresenter) presenter;
        shopPresenter.apiService.getWithdrawSetInfo(signParams).enqueue(new WithdrawSetInfoCallback(shopPresenter));
    }

    /**
     * Binds the views, routes every clickable area to onClick, and builds the dialog that is shown
     * after a submit is accepted.
     */
    public final void initView() {
        toastText = findViewById(R.id.toast_tv);
        smText = findViewById(R.id.sm_text);
        moneyEditText = findViewById(R.id.money_text);
        ketixianMoneyText = findViewById(R.id.ketixian_money_text);
        remarkTitle = findViewById(R.id.remark_title);
        shimingLayout1 = findViewById(R.id.shiming_layout1);
        shimingLayout2 = findViewById(R.id.shiming_layout2);
        realNameText = findViewById(R.id.real_name_text);
        zfbNumText = findViewById(R.id.zfb_num_text);
        submitText = findViewById(R.id.submit_text);
        alipayMinMoneyText = findViewById(R.id.fragment_withdrawals_alipay_min_money_text);

        findViewById(R.id.change_layout).setOnClickListener(this);
        findViewById(R.id.submit_text).setOnClickListener(this);// 提交
        findViewById(R.id.shiming_layout1).setOnClickListener(this);
        findViewById(R.id.all_in_text).setOnClickListener(this);// 全部提现
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.record_layout).setOnClickListener(this);
        findViewById(R.id.sel_layout).setOnClickListener(this);
        findViewById(R.id.close_layout).setOnClickListener(this);

        View view = findViewById(R.id.bar);
        // The top bar takes the stored status-bar height only when it is positive; otherwise it
        // keeps the height from the layout. The cast assumes the bar's parent is a LinearLayout.
        if (AppConfig2.statusBarHeight > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = AppConfig2.statusBarHeight;
            view.setLayoutParams(layoutParams);
        }

        // Built once here and reused for every accepted submit.
        submittedDialog = new MessageListRequest(this, "");
    }

    @Override
    public BasePresenter createPresenter() {
        return new WithdrawSetInfoPresenter(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ymsh_2021_activity_with_drawal);
        initView();

        // The filter limits what may be typed into the amount field, and the watcher receives this
        // activity on each text change.
        moneyEditText.setFilters(new InputFilter[]{new MoneyInputFilter()});
        moneyEditText.addTextChangedListener(new WithdrawMoneyWatcher(this));
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onResume() {
        super.onResume();
        requestWithdrawInfo();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.change_layout || v.getId() == R.id.shiming_layout1) {// 添加支付宝
            startActivity(new Intent(this, UpdateAliypayActivity.class));
        } else if (v.getId() == R.id.submit_text) {// 提交
            if (submitEnabled) {
                showLoading();

                signParams.clear();
                // The amount is trimmed, so " 50 " is sent as "50".
                signParams.put("withdrawMoney", moneyEditText.getText().toString().trim() + "");
                // The amount is put into the map before buildSignParams runs, so it is already
                // there when that call sees the map.
                buildSignParams();
                WithdrawSetInfoPresenter shopPresenter = (WithdrawSetInfoPresenter) presenter;
                shopPresenter.apiService.applyWithdraw(signParams).enqueue(new ApplyWithdrawCallback2(shopPresenter));
            }
        } else if (v.getId() == R.id.all_in_text) {// 全部提现
            // Copies the whole withdrawable amount into the field. For example, an amount of 12.5
            // becomes the text "12.5". Nothing happens if no settings have arrived yet or if the
            // amount is empty.
            if (withdrawData != null) {
                if (!AppUtils.isEmptyValue(withdrawData.getWithdrawAbleAmount())) {
                    moneyEditText.setText(withdrawData.getWithdrawAbleAmount() + "");
                }
            }
        } else if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.record_layout) {// 提现明细
            // Opens the detail screen with index 1 as an extra.
            startActivity(new Intent(this, MyDetailActivity.class).putExtra("index", 1));
        } else if (v.getId() == R.id.sel_layout) {
            // Builds a fresh action sheet on each tap, with no title and with a cancel row.
            ActionSheetDialog.ActionSheetBuilder selectPopupBuilder = new ActionSheetDialog.ActionSheetBuilder(this);
            selectPopupBuilder.addSheetItem("刷新", new View.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                        @Override
                        public void onClick(View view) {
                            selectPopup.cancel();
                        }
                    })
                    .addSheetItem("返回首页", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 返回首页
                            EventBus.getDefault().post("main");
                            selectPopup.cancel();
                        }
                    })
                    .addSheetItem("退出商城", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 退出商城
                            EventBus.getDefault().post("disable_finish");
                            selectPopup.cancel();
                        }
                    });
            selectPopupBuilder.showTitle = false;
            selectPopupBuilder.showCancel = true;

            selectPopupBuilder.cancelItem.text = "取消";
            View.OnClickListener onClick = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectPopup.cancel();
                }
            };
            selectPopupBuilder.cancelItem.listener = onClick;

            // Kept in a field because the item listeners read selectPopup when they are clicked,
            // which is after this assignment.
            selectPopup = selectPopupBuilder.build();

            selectPopup.show();
        } else if (v.getId() == R.id.close_layout) {
            EventBus.getDefault().post("disable_finish");
        }
    }

    /**
     * 接收事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String event) {
        // Receives String events on the main thread; only "main" finishes this activity, and any
        // other string is ignored.
        if (event.equals("main")) {
            finish();
        }
    }

    public ActionSheetDialog selectPopup;

    /**
     * 提现信息
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showWithdrawSetInfo(WithdrawSetInfoBean withdrawSetInfoBan) {
        dismissLoading();

        WithdrawSetInfoBean.DataBean data = withdrawSetInfoBan.getData();
        int code = withdrawSetInfoBan.getCode();
        // Both a non-null data block and code 101 are needed; code 101 with null data falls
        // through to the toast branch.
        if (data != null && code == 101) {
            withdrawData = data;

            // For example, an amount of 88.00 is shown as "¥88.00".
            ketixianMoneyText.setText("¥" + data.getWithdrawAbleAmount());

            if (data.getAccountInfo() != null) {
                WithdrawSetInfoBean.DataBean.AccountInfoBean accountInfo = data.getAccountInfo();

                // An empty real name or an empty Alipay number shows the binding prompt (layout
                // 1). Only when both are present are the formatted name and number shown in layout
                // 2.
                if (AppUtils.isEmptyValue(accountInfo.getRealName())
                        || AppUtils.isEmptyValue(accountInfo.getAlipayNo())) {
                    shimingLayout1.setVisibility(View.VISIBLE);
                    shimingLayout2.setVisibility(View.GONE);
                } else {
                    shimingLayout1.setVisibility(View.GONE);
                    shimingLayout2.setVisibility(View.VISIBLE);

                    realNameText.setText(ImageLoader.formatRealName(accountInfo.getRealName()) + "");
                    zfbNumText.setText(ImageLoader.formatAccountNo(accountInfo.getAlipayNo() + "") + "");
                }
            } else {
                // A missing account block is treated the same as an unbound account.
                shimingLayout1.setVisibility(View.VISIBLE);
                shimingLayout2.setVisibility(View.GONE);
            }

            // Without withdrawal settings, the remark and its title are hidden and the
            // minimum-amount text keeps whatever it showed before.
            if (data.getWithdrawSet() != null) {
                smText.setVisibility(View.VISIBLE);
                remarkTitle.setVisibility(View.VISIBLE);

                WithdrawSetInfoBean.DataBean.WithdrawSetBean withdrawSet = data.getWithdrawSet();
                // A minimum of 10 is shown as "最低提现金额10元".
                alipayMinMoneyText.setText("最低提现金额" + withdrawSet.getMinAmount() + "元");

                String remark = withdrawSet.getRemark();
                Spanned spanned;
                // From Android N onward the mode-taking fromHtml overload is used with legacy
                // mode; older versions use the one-argument form.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    spanned = Html.fromHtml(remark, Html.FROM_HTML_MODE_LEGACY);
                } else {
                    spanned = Html.fromHtml(remark);
                }
                smText.setText(spanned);
            } else {
                smText.setVisibility(View.GONE);
                remarkTitle.setVisibility(View.GONE);
            }
        } else if (code == 121 || code == 122 || code == 123) {
            // The server message is wrapped in DisableData and posted for whatever subscribes to
            // that type.
            EventBus.getDefault().post(new DisableData(withdrawSetInfoBan.getMsg()));
        } else {
            String msg = withdrawSetInfoBan.getMsg() + "";
            // An exception thrown while showing the toast is caught and dropped, so the reply
            // handler returns normally.
            try {
                AppUtils.showToast(this, msg);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 申请提现
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showApplyWithdraw(ApplyWithdrawBean applyWithdrawBan) {
        dismissLoading();

        if (applyWithdrawBan != null) {
            int code = applyWithdrawBan.getCode();
            if (applyWithdrawBan.getCode() == 101) {
                submittedDialog.showDialog();
                // Clears the typed amount and then reloads the settings, so the balance shown
                // reflects the accepted withdrawal.
                moneyEditText.setText("");
                requestWithdrawInfo(); // 刷新信息
            } else if (code == 121 || code == 122 || code == 123) {
                EventBus.getDefault().post(new DisableData(applyWithdrawBan.getMsg()));
            } else {
                String msg = applyWithdrawBan.getMsg() + "";
                try {
                    AppUtils.showToast(this, msg);
                } catch (Exception e) {
                }
            }
        }
    }

    public MessageListRequest submittedDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
