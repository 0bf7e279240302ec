/*
 * Shows a red-packet withdrawal screen where the user picks one of several fixed amounts from a
 * two-column grid and submits it. On every resume it fetches the withdrawal info, and
 * showWithdrawInfo fills the balance, the bound-account rows, the amount list in the adapter and
 * an optional HTML description. The adapter is given a reference to this activity, and
 * setSelectedMoney stores the chosen amount and turns the submit button on. A submit sends that
 * amount to the red-packet withdraw endpoint, and showApplyWithdraw shows a dialog and reloads the
 * info on code 101. Codes 121–123 become a DisableData event, and other codes become a toast.
 */
package com.dorrivik.ymsh.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppUtils;
import app.config.AppConfig2;
import app.ui.dialog.MessageListRequest;
import app.widget.ActionSheetDialog;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.ApplyWithdrawBean;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.WithdrawInfoBean;

import app.presenter.WithdrawInfoPresenter;
import app.presenter.WithdrawView2;
import app.presenter.WithdrawInfoCallback;
import app.presenter.WithdrawCallback;

import java.util.List;
import java.util.Objects;

import app.util.SpaceItemDecoration;
import app.util.GridLayoutFactory;
import app.util.ImageLoader;

import org.greenrobot.eventbus.ThreadMode;

import app.adapter.WithdrawalAmountAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.base.mvp.BasePresenter;
import app.base.mvp.BaseGoodsActivity;

public class WithdrawalCenterActivity extends BaseGoodsActivity implements WithdrawView2, View.OnClickListener {

    public RecyclerView moneyRecyclerView;
    public WithdrawalAmountAdapter moneyAdapter;

    public TextView smText;// 说明
    public TextView moneyText;// 可提现金额
    public LinearLayout smLayout1;
    public LinearLayout smLayout2;
    public TextView realNameText;// 实名文本
    public TextView zfbNumText;// 支付宝账号文本
    public TextView txTitleText;// 提现规则
    public TextView submitText;// 申请提现 文本

    /**
     * Holds the amount string set through setSelectedMoney; it stays null until an amount is
     * picked.
     */
    public String selectedMoney;// 选中金额
    /**
     * Becomes true only inside setSelectedMoney and is never reset in this class, so a submit can
     * only post after an amount has been picked.
     */
    public boolean submitEnabled = false;// 是否可以点击

    /**
     * Records the picked amount and restyles the submit text as active, with white text on the red
     * rectangle drawable. Repeated picks simply overwrite the amount.
     */
    public void setSelectedMoney(String selectedMoney) {
        this.selectedMoney = selectedMoney;

        submitEnabled = true;
        submitText.setTextColor(getResources().getColor(R.color.ymsh_2021_color_ffffff));
        submitText.setBackgroundResource(R.drawable.ymsh_2021_red_rec5);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void requestCenterData() {
        showLoading();

        // Clearing the map drops a withdrawMoney entry left from an earlier submit.
        signParams.clear();
        buildSignParams();
        // The cast relies on createPresenter returning a WithdrawInfoPresenter.
        WithdrawInfoPresenter withdrawPresenter = (WithdrawInfoPresenter) presenter;
        withdrawPresenter.apiService.getWithdrawInfo(signParams).enqueue(new WithdrawInfoCallback(withdrawPresenter));
    }

    @Override
    public BasePresenter createPresenter() {
        return new WithdrawInfoPresenter(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ymsh_2021_activity_with_drawal_center);
        initView();
        initRecycler();
    }

    /**
     * The adapter starts with null data and is filled later by showWithdrawInfo. It must be
     * created after initView, because it uses moneyRecyclerView.
     */
    public final void initRecycler() {
        moneyAdapter = new WithdrawalAmountAdapter(R.layout.ymsh_2021_money_item, null);
        // Gives the adapter this activity, which is the route back to setSelectedMoney.
        moneyAdapter.withdrawalActivity = this;
        Objects.requireNonNull(GridLayoutFactory.getInstance());
        // Lays the amounts out in two columns, so a list of six amounts fills three rows.
        moneyRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        moneyRecyclerView.addItemDecoration(new SpaceItemDecoration(2, ImageLoader.getDimension(this, R.dimen.dp_10), false));
        moneyRecyclerView.setAdapter(moneyAdapter);

        // Nested scrolling is turned off, and the list is made non-focusable in touch mode while
        // still taking focus once here.
        moneyRecyclerView.setNestedScrollingEnabled(false);
        moneyRecyclerView.setFocusableInTouchMode(false);
        moneyRecyclerView.requestFocus();
    }

    /**
     * Binds the views, routes clicks to onClick and builds the success dialog once for reuse.
     */
    public final void initView() {
        moneyRecyclerView = findViewById(R.id.money_recyclerview);
        smText = findViewById(R.id.sm_text);
        moneyText = findViewById(R.id.money_text);
        smLayout1 = findViewById(R.id.sm_layout1);
        smLayout2 = findViewById(R.id.sm_layout2);
        realNameText = findViewById(R.id.real_name_text);
        zfbNumText = findViewById(R.id.zfb_num_text);
        txTitleText = findViewById(R.id.tx_title_text);
        submitText = findViewById(R.id.submit_text);

        submitText.setOnClickListener(this);
        findViewById(R.id.change_layout).setOnClickListener(this);
        findViewById(R.id.bd_text).setOnClickListener(this);
        findViewById(R.id.record_text).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.sel_layout).setOnClickListener(this);
        findViewById(R.id.close_layout).setOnClickListener(this);

        View view = findViewById(R.id.bar);
        // Applies the stored status-bar height to the top bar only when it is positive; the cast
        // expects a LinearLayout parent.
        if (AppConfig2.statusBarHeight > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = AppConfig2.statusBarHeight;
            view.setLayoutParams(layoutParams);
        }

        submittedDialog = new MessageListRequest(this, "");
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onResume() {
        super.onResume();

        // Refetches on every resume, so changes made in the binding or record screens appear on
        // return.
        requestCenterData();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.change_layout || v.getId() == R.id.bd_text) {// 添加支付宝
            startActivity(new Intent(this, UpdateAliypayActivity.class));
        } else if (v.getId() == R.id.record_text) {// 提现明细
            startActivity(new Intent(this, WithdrawalRecordActivity.class));
        } else if (v.getId() == R.id.submit_text) {// 提交
            if (submitEnabled) {
                showLoading();

                signParams.clear();
                // Appending "" turns the stored string into the value sent. It is put into the map
                // before buildSignParams runs.
                signParams.put("withdrawMoney", selectedMoney + "");
                buildSignParams();
                WithdrawInfoPresenter withdrawPresenter = (WithdrawInfoPresenter) presenter;
                // This screen posts to applyRedPacketWithdraw, and the reply goes to
                // WithdrawCallback.
                withdrawPresenter.apiService.applyRedPacketWithdraw(signParams).enqueue(new WithdrawCallback(withdrawPresenter));
            }
        } else if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.sel_layout) {
            // Builds a new sheet on each tap; its listeners read the selectPopup field, which is
            // set before the sheet is shown.
            ActionSheetDialog.ActionSheetBuilder selectPopupBuilder = new ActionSheetDialog.ActionSheetBuilder(this);
            selectPopupBuilder.addSheetItem("刷新", new View.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                        @Override
                        public void onClick(View view) {
                            // 刷新界面
                            refresh(WithdrawalCenterActivity.this);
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

            selectPopup = selectPopupBuilder.build();

            selectPopup.show();
        } else if (v.getId() == R.id.close_layout) {
            EventBus.getDefault().post("disable_finish");
        }
    }

    public ActionSheetDialog selectPopup;

    /**
     * 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String event) {
        // Handles String events on the main thread; only "main" has an effect here.
        if (event.equals("main")) {
            finish();
        }
    }

    /**
     * 提现信息
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showWithdrawInfo(WithdrawInfoBean withdrawInfoBean) {
        dismissLoading();

        WithdrawInfoBean.DataBean data = withdrawInfoBean.getData();
        int code = withdrawInfoBean.getCode();
        if (data != null && code == 101) {
            // For example, 25.5 is shown as "¥25.5".
            moneyText.setText("¥" + data.getWithdrawAbleAmount());

            WithdrawInfoBean.DataBean.AccountInfoBean accountInfo = data.getAccountInfo();
            if (accountInfo != null) {
                // The account is treated as unbound if either the real name or the Alipay number
                // is empty; only when both are present are the formatted values shown in layout 2.
                if (AppUtils.isEmptyValue(accountInfo.getRealName())
                        || AppUtils.isEmptyValue(accountInfo.getAlipayNo())) {
                    smLayout1.setVisibility(View.VISIBLE);
                    smLayout2.setVisibility(View.GONE);
                } else {
                    smLayout1.setVisibility(View.GONE);
                    smLayout2.setVisibility(View.VISIBLE);

                    realNameText.setText(ImageLoader.formatRealName(accountInfo.getRealName()) + "");
                    zfbNumText.setText(ImageLoader.formatAccountNo(accountInfo.getAlipayNo() + "") + "");
                }
            } else {
                smLayout1.setVisibility(View.VISIBLE);
                smLayout2.setVisibility(View.GONE);
            }

            WithdrawInfoBean.DataBean.WithdrawSetBean withdrawSet = data.getWithdrawSet();
            // With no settings block, the grid and the description keep what they showed before.
            if (withdrawSet != null) {
                List<String> withdrawAmountList = withdrawSet.getWithdrawAmountList();
                // A null list leaves the adapter's current items in place instead of clearing
                // them.
                if (withdrawAmountList != null) {
                    moneyAdapter.setNewData(withdrawAmountList);
                }

                String withdrawDescription = withdrawSet.getWithdrawDescription();
                // An empty description hides both the rules title and the text. A non-empty one is
                // parsed as HTML, using the legacy mode from Android N onward.
                if (!AppUtils.isEmptyValue(withdrawDescription)) {
                    txTitleText.setVisibility(View.VISIBLE);
                    smText.setVisibility(View.VISIBLE);
                    String txtDescription = withdrawDescription + "";
                    Spanned spanned;
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        spanned = Html.fromHtml(txtDescription, Html.FROM_HTML_MODE_LEGACY);
                    } else {
                        spanned = Html.fromHtml(txtDescription);
                    }
                    smText.setText(spanned);
                } else {
                    txTitleText.setVisibility(View.GONE);
                    smText.setVisibility(View.GONE);
                }
            }
        } else if (code == 121 || code == 122 || code == 123) {
            EventBus.getDefault().post(new DisableData(withdrawInfoBean.getMsg()));
        } else {
            String msg = withdrawInfoBean.getMsg() + "";
            try {
                // An exception from the toast call is caught and ignored, so the handler returns
                // normally.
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
    public void showApplyWithdraw(ApplyWithdrawBean applyWithdrawBean) {
        dismissLoading();

        if (applyWithdrawBean != null) {
            int code = applyWithdrawBean.getCode();
            if (applyWithdrawBean.getCode() == 101) {
                submittedDialog.showDialog();
                // The reload refreshes the balance, while selectedMoney and submitEnabled keep
                // their values.
                requestCenterData();
            } else if (code == 121 || code == 122 || code == 123) {
                EventBus.getDefault().post(new DisableData(applyWithdrawBean.getMsg()));
            } else {
                String msg = applyWithdrawBean.getMsg() + "";
                try {
                    AppUtils.showToast(this, msg);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Static wrapper used by the sheet's refresh item; it simply calls requestCenterData on the
     * given activity.
     */
    public static void refresh(WithdrawalCenterActivity withdrawalCenterActivity) {
        withdrawalCenterActivity.requestCenterData();
    }

    public MessageListRequest submittedDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
