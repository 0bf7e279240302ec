/*
 * Shows passport information for a province and city. The pair comes from three places: the last
 * known location at start, a fresh location fix when one is needed and permission is granted, or
 * the CityView picker. Each path calls requestPassport, which stores the pair, shows the loading
 * dialog and queries LawServiceLogic. The reply arrives in onReceiverNotify, and showPassport
 * binds it to the live-site, WeChat and website sections or shows the empty hint. lastProvince and
 * lastCity let the location callback skip a request for the pair already asked for.
 */
package com.renlevio.transport.driver.service.passport;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.driver.logic.LawServiceLogic;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.bean.LocationBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.driver.service.entity.PassportBean;

import res.R;

import permissions.PermissionRequester;

/**
 * 办证信息页面<br>
 *
 */
public class ATPassport extends BaseActivity {
    public CityView cityPicker; //城市选择器
    public TextView cityText; //选择好的城市
    public TextView emptyText; //空视图的文字提示
    public TextView tipTitle;  //注意事项标题
    public TextView tipText;
    public View emptyLayout; //空视图
    public LiveSiteView liveSiteView;
    public WebSiteView webSiteView; //办证官网
    public WeChatView weChatView; //微信公众号

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void onReceiverNotify(int action, Object extras, int accountId) {
        // Account id 0 counts as a result only for ACTION_PASSPORT. Ids 3 and 4 close the dialog
        // and toast the extras as text. Any other id is ignored, and the dialog stays open.
        if (accountId == 0) {
            if (action == Actions.Service.ACTION_PASSPORT) {
                hideDialog();
                showPassport((PassportBean) extras);
            }
        } else if (accountId == 3 || accountId == 4) {
            hideDialog();
            toast(String.valueOf(extras));
        }
    }

    public final void showPassport(PassportBean passport) {
        // A null passport, or one where hasData is false, takes the empty branch.
        if (passport != null && passport.hasData()) {
            // 只展开第一个可见的栏目
            int expand = 0;

            liveSiteView.bind(passport);
            if (liveSiteView.getVisibility() == View.VISIBLE) {
                liveSiteView.expand();
                expand++;
            }

            weChatView.bind(passport);
            if (expand == 0 && weChatView.getVisibility() == View.VISIBLE) {
                weChatView.expand();
                expand++;
            }

            webSiteView.bind(passport);
            if (expand == 0 && webSiteView.getVisibility() == View.VISIBLE) {
                webSiteView.expand();
                expand++;
            }
            emptyLayout.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(passport.getMattersNeedingAttention())) {
                tipText.setText(passport.getMattersNeedingAttention());
                tipTitle.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.VISIBLE);
            } else {
                tipTitle.setVisibility(View.GONE);
                tipText.setVisibility(View.GONE);
            }
        } else {
            // All three sections are hidden explicitly, because an earlier result may have made
            // them visible.
            liveSiteView.setVisibility(View.GONE);
            webSiteView.setVisibility(View.GONE);
            weChatView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText("暂未获取到办证信息");

            tipTitle.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
        }
    }

    public String lastProvince;
    public String lastCity;
    /**
     * Created on the first request and reused for later ones.
     */
    public LawServiceLogic passportRequest;

    public void requestPassport(String province, String city) {
        // The pair is stored before the query, whether it came from the picker, the cached
        // location or a fix. This lets locateAndRequest compare a new fix against the latest
        // request.
        lastProvince = province;
        lastCity = city;
        showDialog();
        if (passportRequest == null) {
            passportRequest = new LawServiceLogic();
        }
        passportRequest.queryPassport(multiAction(Actions.Service.ACTION_PASSPORT), province, city);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        emptyLayout = findViewById(R.id.layoutEmpty);
        cityText = findViewById(R.id.tvCity);
        cityPicker = findViewById(R.id.cityView);
        emptyText = findViewById(R.id.tvEmpty);
        tipTitle = findViewById(R.id.tvTipTitle);
        tipText = findViewById(R.id.tvTip);
        cityPicker.setSelectionListener(new CityView.CityPickListener() {
            @Override
            public void onSelectionChanged(CityBean province, CityBean city, CityBean district) {
                // A request is sent only when both province and city are picked. The district is
                // ignored, and a reset does nothing.
                if (province != null && city != null) {
                    cityText.setText(StringUtil.formatStr("·", province.getName(), city.getName()));
                    requestPassport(province.getName(), city.getName());
                }
            }

            @Override
            public void onReset() {
            }
        });
        cityText.setOnClickListener(v -> {
            cityPicker.toggleVisibility();
        });
        liveSiteView = findViewById(R.id.liveView);
        webSiteView = findViewById(R.id.webSiteView);
        weChatView = findViewById(R.id.weChatView);
    }

    /**
     * 定位请求
     */
    public void locateAndRequest() {
        // The listener removes itself on its first result, so each locateAndRequest call handles
        // exactly one outcome.
        LocationUtils.getInstance(getContext()).addLocationListener(new LocationUtils.LocationListener() {
            @Override
            public void onLocationResult(boolean isSuccess) {
                LocationUtils.getInstance(getContext()).removeLocationListener(this);
                LocationBean loc = LocationUtils.getLastLocation();
                if (isSuccess && loc != null) {
                    String province = loc.getProvince();
                    String city = loc.getCity();
                    // Skips the request when the fix matches the last pair, such as the cached
                    // location already used in initData. A difference in either name triggers a
                    // new request, and unlike initData, empty names are not checked here.
                    if (!TextUtils.equals(province, lastProvince) || !TextUtils.equals(city, lastCity)) {
                        cityText.setText(StringUtil.formatStr("·", province, city));
                        requestPassport(province, city);
                    }
                }
            }
        }).startLocation(false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        BaseLogic.clickListener("MENU_000299");
        // The cached location gives an immediate request without waiting for a fix, but only when
        // both names are non-empty.
        LocationBean loc = LocationUtils.getLastLocation();
        if (loc != null) {
            String province = loc.getProvince();
            String city = loc.getCity();
            if (!StringUtil.isEmpty(province) && !StringUtil.isEmpty(city)) {
                cityText.setText(StringUtil.formatStr("·", province, city));
                requestPassport(province, city);
            }
        }

        // A fresh fix starts only when LocationUtils.isNeedLocation(30) is true and both location
        // permissions are already granted. No permission is requested from here.
        if (LocationUtils.isNeedLocation(30) && PermissionRequester.isGranted(getContext(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            locateAndRequest();
        }
    }


    @Override
    public void onResume() {
        // These log lines record timestamps just before and just after super.onResume, bracketing
        // the base class's resume work.
        AppLog.printD("xxxxxxxxxx activity onResume1 " + TimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss.SSSZ"));
        super.onResume();
        AppLog.printD("xxxxxxxxxx activity onResume2 " + TimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss.SSSZ"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_passport;
    }

}
