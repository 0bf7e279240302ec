/*
 * Lets the user turn personalised goods recommendation on or off with a single switch. initViews
 * asks the server for the current state, and showIsOpenGoodsRecommend sets recommendOpen and the
 * switch drawable from the answer. Tapping the switch sends the opposite value together with
 * appPlatformId through saveIsOpenGoodsRecommend, using IntegralHomeDataCallback. showIntegralHome
 * flips recommendOpen on success and stores "1" or "0" in preferences under recommendSwitchKey.
 * Both responses share the same code rules: 101 is success, 121 to 123 become a DisableData event,
 * and any other code shows a toast.
 */
package com.dorrivik.ymsh.ui.activity;

import app.common.AppUtils;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import app.widget.ActionSheetDialog;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.IntegralHomeDataBean;
import com.dorrivik.ymsh.model.IsOpenGoodsRecommendBean;

import app.presenter.GoodsRecommendIntegralView;
import app.presenter.IntegralHomeDataCallback;
import app.presenter.IsOpenGoodsRecommendCallback;
import app.presenter.RalvaVikPresenter;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.base.mvp.BasePresenter;
import app.base.mvp.BaseGoodsActivity;

import app.config.AppConfig2;

public class IndividualizationRecommendActivity extends BaseGoodsActivity implements GoodsRecommendIntegralView, View.OnClickListener {


    public View titleBar;
    public TextView switchText;

    public ActionSheetDialog optionDialog;
    /**
     * Starts as true until showIsOpenGoodsRecommend reports the server's state.
     */
    public boolean recommendOpen = true;
    /**
     * Replaced in initViews by the intent extra, which is null when the caller supplies none. It
     * is sent with every save request.
     */
    public String appPlatformId="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymsh_2022_activity_individualize_recomment);
        // initViews must come first, because the status-bar adjustment below uses titleBar, which
        // initViews assigns.
        initViews();

        // 标题栏高度适配状态栏
        if (AppConfig2.statusBarHeight > 0) {
            // The cast assumes the bar's parent is a LinearLayout; the height becomes
            // statusBarHeight only when that is positive.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
            params.height = AppConfig2.statusBarHeight;
            titleBar.setLayoutParams(params);
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return new RalvaVikPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void initViews() {

        titleBar = findViewById(R.id.bar);
        switchText = findViewById(R.id.network_list_switch);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.sel_layout).setOnClickListener(this);
        findViewById(R.id.close_layout).setOnClickListener(this);
        findViewById(R.id.network_list_switch).setOnClickListener(this);

        appPlatformId= getIntent().getStringExtra("appPlatformId");

        // Queries the current switch state while the screen is created, and the answer arrives in
        // showIsOpenGoodsRecommend. buildSignParams runs on an empty set here.
        showLoading();
        signParams.clear();
        buildSignParams();
        RalvaVikPresenter recommendPresenter = (RalvaVikPresenter) presenter;
        recommendPresenter.apiService.getIsOpenGoodsRecommend(signParams).enqueue(new IsOpenGoodsRecommendCallback(recommendPresenter));
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.sel_layout) {
            ActionSheetDialog.ActionSheetBuilder builder = new ActionSheetDialog.ActionSheetBuilder(this);
            // This 刷新 item only cancels the dialog; it sends no request.
            builder.addSheetItem("刷新", new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onClick(View v) {
                    optionDialog.cancel();
                }
            }).addSheetItem("返回首页", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post("main");
                    optionDialog.cancel();
                }
            }).addSheetItem("退出商城", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post("disable_finish");
                    optionDialog.cancel();
                }
            });
            builder.showTitle = false;
            builder.showCancel = true;
            builder.cancelItem.text = "取消";
            builder.cancelItem.listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    optionDialog.cancel();
                }
            };
            optionDialog = builder.build();
            optionDialog.show();
        } else if (v.getId() == R.id.close_layout) {
            EventBus.getDefault().post("disable_finish");
        } else if (v.getId() == R.id.network_list_switch) {
            showLoading();
            signParams.clear();
            // 提交与当前状态相反的开关值
            signParams.put("openGoodsRecommend", recommendOpen ? "0" : "1");
            signParams.put("appPlatformId",appPlatformId);
            buildSignParams();
            RalvaVikPresenter recommendPresenter = (RalvaVikPresenter) presenter;
            // Sending the request does not change recommendOpen. The local state changes only when
            // a success response reaches showIntegralHome.
            recommendPresenter.apiService.saveIsOpenGoodsRecommend(signParams).enqueue(new IntegralHomeDataCallback(recommendPresenter));
        }
    }

    /**
     * Only "main" finishes this screen; every other String event is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String s) {
        if (s.equals("main")) {
            finish();
        }
    }

    @Override
    public void showIntegralHome(IntegralHomeDataBean info) {
        dismissLoading();
        IntegralHomeDataBean.DataBean data = info.getData();
        int code = info.getCode();
        if (data != null && code == 101) {
            // This toggles against the local flag rather than reading the server's value. Example:
            // with recommendOpen false, a success sets it to true, shows the on drawable and
            // stores "1".
            if (!recommendOpen) {
                recommendOpen = true;
                switchText.setBackgroundResource(R.drawable.ymsh_2022_switch_on);
                AppUtils.putPreference(IndividualizationRecommendActivity.this, AppConfig2.recommendSwitchKey, "1");
            } else {
                recommendOpen = false;
                switchText.setBackgroundResource(R.drawable.ymsh_2022_switch_off);
                AppUtils.putPreference(IndividualizationRecommendActivity.this, AppConfig2.recommendSwitchKey, "0");
            }
        } else if (code != 121 && code != 122 && code != 123) {
            String s = info.getMsg() + "";
            try {
                AppUtils.showToast(this, s);
            } catch (Exception e) {

            }
        } else {
            EventBus.getDefault().post(new DisableData(info.getMsg()));
        }
    }

    @Override
    public void showIsOpenGoodsRecommend(IsOpenGoodsRecommendBean info) {
        dismissLoading();
        IsOpenGoodsRecommendBean.DataBean data = info.getData();
        int code = info.getCode();
        if (data != null && code == 101) {
            // Only the exact string "1" counts as on; "0" or any other value shows the off
            // drawable.
            if(data.getOpenGoodsRecommendNum().equals("1")){
                recommendOpen = true;
                switchText.setBackgroundResource(R.drawable.ymsh_2022_switch_on);
            }else{
                recommendOpen = false;
                switchText.setBackgroundResource(R.drawable.ymsh_2022_switch_off);
            }
        } else if (code != 121 && code != 122 && code != 123) {
            String s = info.getMsg() + "";
            try {
                AppUtils.showToast(this, s);
            } catch (Exception e) {

            }
        } else {
            EventBus.getDefault().post(new DisableData(info.getMsg()));
        }
    }
}
