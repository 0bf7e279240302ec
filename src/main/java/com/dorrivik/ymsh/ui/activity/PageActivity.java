/*
 * Hosts a single home fragment in page mode after a chain of network calls, with every request
 * built in the inherited `params` map and every response handled by an `AppInitView` callback.
 * `onCreate` restores the static `AppConfig2` user and app fields after process recreation, starts
 * the trade SDK, hides the title and navigation bars, reads `pageValue` and sends the signed
 * app-settings request. `showAppSetConfig` either logs the user in or shows the privacy dialog
 * first. A successful login stores the ids, adds the fragment and requests the app config. The
 * `AppConfig2` statics and `params` are shared across all these steps, so each request clears the
 * map before filling it.
 */
package com.dorrivik.ymsh.ui.activity;

import app.common.AppUtils;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui.dialog.AgreementDialog;

import app.config.AppConfig2;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.AppSetBean;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.NavTemplateBean;
import com.dorrivik.ymsh.model.RegisterOrLoginBean;
import com.dorrivik.ymsh.model.ShortLinkBean;
import com.dorrivik.ymsh.model.UpdateActivityTitleData;

import app.presenter.AppInitView;
import app.presenter.AppSetPresenter2;

import app.home.HomeFragment3;

import java.util.ArrayList;

import app.util.ImageLoader;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.base.mvp.BaseActivity2;
import app.base.mvp.BaseGoodsActivity;
import app.base.mvp.BasePresenter;

public class PageActivity extends BaseGoodsActivity implements AppInitView, View.OnClickListener{

    public FragmentManager fragmentManager;// 用于对Fragment管理

    // 底部布局
    public LinearLayout bottomNavLayout;
    // 基础布局
    public View titleLayout;
    public RelativeLayout contentLayout;
    public TextView titleText;
    /**
     * Holds the fragments added by `addHomeFragment`, which appends one `HomeFragment3` per
     * successful login response.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public View reloadLayout;
    public LinearLayout tabLayout;
    /**
     * Created at the end of `onCreate` and shown by `showAppSetConfig` when no stored agreement is
     * found.
     */
    public AgreementDialog privacyDialog;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymsh_2021_activity_home);

        // 恢复被回收的数据
        if(savedInstanceState != null){
            AppConfig2.deviceId = savedInstanceState.getString("deviceid");
            AppConfig2.mobile = savedInstanceState.getString("mobile");
            AppConfig2.nickName = savedInstanceState.getString("nickname");
            AppConfig2.avatar = savedInstanceState.getString("avatar");

            AppConfig2.appKey = savedInstanceState.getString("ymappkey");
            AppConfig2.packageName = savedInstanceState.getString("apppkg");
            AppConfig2.wxAppId = savedInstanceState.getString("wechatappid");
            AppConfig2.qqAppId = savedInstanceState.getString("qqappid");
            AppConfig2.shareLogo = savedInstanceState.getInt("sharelogo");
            AppConfig2.statusBarHeight = savedInstanceState.getInt("statusbarheight");
            // Forcing entry type 2 here makes the block below hide the title bar after any
            // restore.
            AppConfig2.entryType = 2;

            BaseActivity2.appType = "1";
        }
        // The init result is only logged, so a failure does not stop the settings request or the
        // login flow below.
        AlibcTradeSDK.asyncInit(this.getApplication(), new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                ImageLoader.log("AlibcTradeSDK success");
            }
            @Override
            public void onFailure(int code, String msg) {
                ImageLoader.log("AlibcTradeSDK failure, code = " + code + "  msg = " + msg);
            }
        });


        fragmentManager = getSupportFragmentManager();

        contentLayout = findViewById(R.id.content_layout);
        tabLayout = findViewById(R.id.tabLayout);
        bottomNavLayout = findViewById(R.id.bottom_nav_layout);
        titleLayout = findViewById(R.id.title_layout);
        titleText = findViewById(R.id.title_text);
        reloadLayout = findViewById(R.id.reload_layout);
        reloadLayout.setVisibility(View.GONE);
        View statusBarView = findViewById(R.id.bar);
        // 返回
        findViewById(R.id.back).setOnClickListener(this);
        // 隐藏标题栏，并按传入的高度设置状态栏
        if(AppConfig2.entryType == 2){
            titleLayout.setVisibility(View.GONE);
            // A height of 0 or less leaves the layout's own status bar height. The cast requires
            // the bar view's parent to be a `LinearLayout`.
            if(AppConfig2.statusBarHeight>0){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
                params.height = AppConfig2.statusBarHeight;
                statusBarView.setLayoutParams(params);
            }
        }
        // hide top and bottom layout
        tabLayout.setVisibility(View.GONE);
        bottomNavLayout.setVisibility(View.GONE);


        Intent cIntent = getIntent();
        // Kept in a field until `addHomeFragment` hands it to the fragment.
        pageValue = cIntent.getStringExtra("pageValue");



        showLoading();
        // The map is shared with every other request, so old keys would otherwise leak into this
        // request and its signature.
        params.clear();
        params.put("appKey", AppConfig2.appKey);
        params.put("appPlatform", "1");
        params.put("packageName", AppConfig2.packageName);
        // The sign is hashed from the three fields already in the map plus a fixed suffix, so it
        // must be added last and is not part of its own hash.
        params.put("sign", ImageLoader.hash(ImageLoader.mapToString(params)+"YOUR_SIGN_SALT"));
        ((AppSetPresenter2) presenter).loadAppSet(params);

        // 隐私政策对话框
        privacyDialog = new AgreementDialog(this, "");
        privacyDialog.activity = this;
    }
    // 权限申请的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 111 is the request code used in `showRegisterOrLogin`.
        if (requestCode == 111) {
            // On a denial, the toast asks the user to open location access in system settings when
            // the rationale check reports that no rationale should be shown.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(PageActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        || !ActivityCompat.shouldShowRequestPermissionRationale(PageActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)){
                    Toast.makeText(this,"请前往设置界面打开定位权限", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    // 保存被回收时需要恢复的数据
    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        // These keys mirror the reads in `onCreate`.
        outState.putString("deviceid", AppConfig2.deviceId);
        outState.putString("mobile", AppConfig2.mobile);
        outState.putString("nickname", AppConfig2.nickName);
        outState.putString("avatar", AppConfig2.avatar);

        outState.putString("ymappkey", AppConfig2.appKey);
        outState.putString("apppkg", AppConfig2.packageName);
        outState.putString("wechatappid", AppConfig2.wxAppId);
        outState.putString("qqappid", AppConfig2.qqAppId);
        outState.putInt("sharelogo", AppConfig2.shareLogo);
        outState.putInt("statusbarheight", AppConfig2.statusBarHeight);
    }



    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showRegisterOrLogin(RegisterOrLoginBean bean) {
        dismissLoading();
        // 检查定位权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 111);
        }

        RegisterOrLoginBean.DataBeanX data = bean.getData();
        int code = bean.getCode();
        // Only code 101 with nested data proceeds. A 101 whose inner data is null does nothing
        // further.
        if (data != null && code == 101){
            RegisterOrLoginBean.DataBeanX.DataBean data1 = data.getData();
            if(data1!=null) {
                // Concatenating with an empty string stores a null id as the text "null".
                AppUtils.putPreference(this,"app_key",data1.getAppKey()+"");
                AppUtils.putPreference(this,"user_id",data1.getUserId()+"");
                AppUtils.putPreference(this,"merchant_id",data1.getMerchantId()+"");
                AppUtils.putPreference(this,"app_id",data1.getAppId()+"");

                // The fragment is added before the config request, so it exists whatever that
                // request returns.
                addHomeFragment();

                showLoading();
                params.clear();
                params.put("appType", BaseActivity2.appType);
                buildSignParams();
                ((AppSetPresenter2) presenter).loadAppConfig(params);

                checkClipboardSearch();
            }
        }else if(code==121||code==122||code==123){
            EventBus.getDefault().post(new DisableData(bean.getMsg()));
        }else{
            String s1 = bean.getMsg()+"";
            // Any exception from showing the toast is swallowed so the callback still returns
            // normally.
            try{
                AppUtils.showToast(this,s1);
            }catch(Exception ignored){}
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showAppSetConfig(AppSetBean bean) {
        dismissLoading();

        AppSetBean.DataBean data = bean.getData();
        int code = bean.getCode();
        // A null data block makes this response do nothing beyond hiding the loading view.
        if (data != null){
            if(code==101){
                // 需要用户同意隐私政策
                Boolean hasAgree = (Boolean) AppUtils.getPreference(this, "has_agree", false);
                if(hasAgree){
                    loginThirdParty();
                }else {
                    privacyDialog.showDialog();
                }
            }else if(code==102||code==121||code==122||code==123){
                EventBus.getDefault().post(new DisableData(bean.getMsg()));
            }else{
                String s1 = bean.getMsg()+"";
                try{
                    AppUtils.showToast(this,s1);
                }catch(Exception ignored){}
            }
        }

    }
    @Override
    public void showShortLink(ShortLinkBean bean) {

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showAppSetStatus(AppSetBean bean) {
        dismissLoading();

        AppSetBean.DataBean data = bean.getData();
        int code = bean.getCode();
        // Stores the share text, link and password plus the points and commission settings for
        // later reads from preferences.
        if (data != null && code == 101){
            AppUtils.putPreference(this,"shareText",data.getShareText()+"");
            AppUtils.putPreference(this,"shareLink",data.getShareLink()+"");
            AppUtils.putPreference(this,"shareTpwd",data.getShareTpwd()+"");
            AppUtils.putPreference(this, AppConfig2.integralNameKey, data.getIntegralName()+"");
            AppUtils.putPreference(this, AppConfig2.openReturnCommissionKey, Integer.valueOf(data.getIsOpenReturnCommission()));
            AppUtils.putPreference(this, AppConfig2.openIntegralKey, Integer.valueOf(data.getIsOpenIntegral()));
        } else if(code==121||code==122||code==123){
            EventBus.getDefault().post(new DisableData(bean.getMsg()));
        }else{
            String s1 = bean.getMsg()+"";
            try{
                AppUtils.showToast(this,s1);
            }catch(Exception ignored){}
        }

    }
    public String pageValue;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void addHomeFragment() {

        // 添加home frameLayout

        FrameLayout b = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.ymsh_2021_framelayout,null);
        contentLayout.addView(b);

        HomeFragment3 homeFragment3 = new HomeFragment3();
        int key = AppConfig2.entryType;
        fragments.add(homeFragment3);
        // add fragment to current activity
        fragmentManager.beginTransaction().add(R.id.main_container, homeFragment3).commit();

        homeFragment3.pageValue = pageValue;
        homeFragment3.isPageMode = true;


    }

    @Override
    public BasePresenter createPresenter(){
        // Every cast to `AppSetPresenter2` in this class relies on this return type.
        return new AppSetPresenter2(this);
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void loginThirdParty(){
        showLoading();
        params.clear();
        params.put("appKey", "" + AppConfig2.appKey);
        params.put("thirdUserId", "" + AppConfig2.deviceId);
        params.put("mobile", "" + AppConfig2.mobile);
        params.put("nickName", "" + AppConfig2.nickName);
        params.put("avatar", "" + AppConfig2.avatar);
        params.put("sign", ImageLoader.hash(ImageLoader.mapToString(params)+"YOUR_SIGN_SALT"));
        ((AppSetPresenter2) presenter).loginOrRegister(params);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(final String tag) {
        if(tag.equals("main")){
            EventBus.getDefault().post("close");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener in `onCreate`.
        if (v.getId() == R.id.back) {
            finish();
        }
    }
    @Override
    public void showNavTemplate(NavTemplateBean bean) {


    }
    @Override
    public void onDestroy(){
        super.onDestroy();

    }


    public String titleFlag = "";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(final UpdateActivityTitleData updateActivityTitleData) {
        String title = updateActivityTitleData.getTitle();
        String flag = updateActivityTitleData.getFlag();

        if (titleText.getText().equals("")) {
            this.titleFlag = flag;
        }
        if (titleFlag.equals(flag)){
            titleText.setText(title + "");
        }
    }



    }
