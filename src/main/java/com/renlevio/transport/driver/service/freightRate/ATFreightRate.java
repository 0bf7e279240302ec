/*
 * Lets a driver pick a start area, an end area and a truck length and type, then asks
 * LawServiceLogic for a freight-rate estimate and shows it in a result card. The pickers write
 * their selections into the start, end and truck fields. onSearchClick checks those fields and
 * sends the query tagged with ACTION_FREIGHT_RATE, and onReceiverNotify fills the card when that
 * action arrives with state 0. The card's views are reached through a BaseViewHolder wrapped
 * around resultLayout, and a bottom bar opens a share dialog for a fixed link.
 */
package com.renlevio.transport.driver.service.freightRate;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.res.ResourcesCompat;

import app.driver.logic.LawServiceLogic;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.BaseDialog;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.bean.LocationBean;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.ui.dialog.BottomSelectCityDialog;
import com.renlevio.transport.base.ui.dialog.SelectTruckInfoDialog;
import com.renlevio.transport.base.ui.dialog.ShareDialog;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import share.ShareChannel;

import com.renlevio.transport.driver.R;

public class ATFreightRate extends BaseActivity {

    public TextView startAddressView;
    public TextView endAddressView;
    public TextView truckTypeView;

    public ShapeTextView searchButton;

    public Group resultGroup;
    public TextView labelView;

    public LawServiceLogic freightPresenter;
    public BaseViewHolder viewHolder;

    /**
     * The start and end selections. The city fields stay null until a city is picked or the start
     * is filled from the last location, and onSearchClick refuses to query while either city is
     * null. They are read again when a result arrives, so the card shows the values current at
     * that moment rather than the ones sent.
     */
    public String startCity;
    public String startDistrict;
    public String endCity;
    public String endDistrict;
    /**
     * Holds only the truck length picked in the truck dialog, not the truck type, and this length
     * is the value sent with the query.
     */
    public String truckType;

    public View resultLayout;

    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_freight_rate;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{
                uiAction()
        };
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        BaseLogic.clickListener("MENU_000304");
        // Prefills the start area from the last known location when there is one. This writes to
        // startAddressView, so initView must already have run.
        LocationBean lastLocation = LocationUtils.getLastLocation();
        if (lastLocation != null) {
            startCity = lastLocation.getCity();
            startDistrict = lastLocation.getDistrict();

            startAddressView.setText(StringUtil.formatStr(" ", startCity, startDistrict));
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        startAddressView = findViewById(R.id.tvStartAddress);
        endAddressView = findViewById(R.id.tvEndAddress);
        truckTypeView = findViewById(R.id.tvTruckType);
        searchButton = findViewById(R.id.button);
        resultGroup = findViewById(R.id.resultTip);
        labelView = findViewById(R.id.tvLabel);

        resultLayout = findViewById(R.id.layout);

        // Lookups through this holder are scoped to resultLayout, which is how onReceiverNotify
        // reaches the card's own tvStartAddress and tvEndAddress.
        viewHolder = new BaseViewHolder(resultLayout);

        TextView priceView1 = viewHolder.getView(R.id.tvPrice1);
        TextView priceView2 = viewHolder.getView(R.id.tvPrice2);

        // Both price views get the custom font only when the resource loads; otherwise they keep
        // their default typeface.
        Typeface typeface = ResourcesCompat.getFont(this, R.font.task_number);
        if (typeface != null) {
            priceView1.setTypeface(typeface);
            priceView2.setTypeface(typeface);
        }

        labelView.setText("查询结果");
        findViewById(R.id.bottomLayout).setOnClickListener(v -> share());
        startAddressView.setOnClickListener(v -> onStartAddressClick(v));
        endAddressView.setOnClickListener(v -> onEndAddressClick(v));
        truckTypeView.setOnClickListener(v -> onTruckTypeClick(v));
        searchButton.setOnClickListener(v -> onSearchClick(v));
    }

    private void onStartAddressClick(View view) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        showCityPicker(true);
    }

    private void onEndAddressClick(View view) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        showCityPicker(false);
    }

    public BaseDialog.Builder truckDialogBuilder;

    private void onTruckTypeClick(View view) {
        // The dialog builder is created on the first tap and reused afterwards. Its callback
        // stores the length in truckType and shows the length with the metre suffix and the truck
        // type, passed to formatStr with the full-width bar as separator.
        if (truckDialogBuilder == null) {
            truckDialogBuilder = new SelectTruckInfoDialog.Builder(this)
                    .setTitleText("车长车型")
                    .setSingleMode(true).setOnSelectCallback((length, truck) -> {
                        truckType = length;
                        truckTypeView.setText(StringUtil.formatStr("｜", length + "米", truck));
                    });
        }
        truckDialogBuilder.show();

    }

    private void onSearchClick(View view) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }

        // Checks run in the order start, end, truck, and only the first missing one is reported.
        // The cities are tested for null, while truckType is tested with isEmpty.
        if (startCity == null) {
            toastShort("请选择起始地");
            return;
        }

        if (endCity == null) {
            toastShort("请选择目的地");
            return;
        }

        if (StringUtil.isEmpty(truckType)) {
            toastShort("请选择车型车长");
            return;
        }

        // This loading dialog is closed in onReceiverNotify, either on the state-0 reply or on
        // state 3 or 4.
        showDialog();

        if (freightPresenter == null) {
            freightPresenter = new LawServiceLogic();
        }

        // City and district go to formatStr with an empty separator for the query, whereas the
        // address views use a space.
        String finalStartCity = StringUtil.formatStr("", startCity, startDistrict);
        String finalEndCity = StringUtil.formatStr("", endCity, endDistrict);
        freightPresenter.queryFreightRate(multiAction(Actions.Service.ACTION_FREIGHT_RATE), finalStartCity, finalEndCity, truckType);
    }

    @Override
    public void onReceiverNotify(int action, @Nullable Object extra, int state) {
        switch (state) {
            case 0:
                if (action == Actions.Service.ACTION_FREIGHT_RATE) {
                    hideDialog();
                    resultGroup.setVisibility(View.VISIBLE);
                    // extra is turned into a string and read as JSON by GsonHelper for the three
                    // freight values below.
                    String result = String.valueOf(extra);

                    viewHolder.setText(R.id.tvStartAddress, formatAddress(startCity, startDistrict));
                    viewHolder.setText(R.id.tvEndAddress, formatAddress(endCity, endDistrict));

                    // minFreight 最低运费, maxFreight 最高运费, highFreight 预测运费
                    String lowFreight = GsonHelper.getValue(result, "minFreight");
                    String highFreight = GsonHelper.getValue(result, "maxFreight");
                    String expectedFreight = GsonHelper.getValue(result, "highFreight");

                    // A single price is shown when the minimum and maximum are equal, which
                    // includes both being null. Otherwise the two are passed to formatStr with '~'
                    // as separator, for example 300 and 500 for a range.
                    if (TextUtils.equals(lowFreight, highFreight)) {
                        viewHolder.setText(R.id.tvPrice1, lowFreight);
                    } else {
                        viewHolder.setText(R.id.tvPrice1, StringUtil.formatStr("~", lowFreight, highFreight));
                    }

                    // The expected freight is parsed as a double, with 0 passed as the default
                    // value, before money formatting.
                    viewHolder.setText(R.id.tvPrice2, StringUtil.formatMoney(StringUtil.parseDouble(expectedFreight, 0)));
                    resultLayout.setVisibility(View.VISIBLE);
                }
                break;

            // For any action, states 3 and 4 close the loading dialog and show extra as the
            // message.
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(extra));
                break;
        }
    }

    /**
     * Builds the card's address text. A null or empty city becomes empty, and a city longer than
     * two characters loses a trailing 市, so a three-character name ending in it is cut to two
     * while a two-character one is left whole. A non-empty district is then appended through
     * formatStr with a space separator.
     */
    public String formatAddress(String city, String district) {
        if (!StringUtil.isEmpty(city)) {
            if (city.length() > 2 && TextUtils.equals("市", city.substring(city.length() - 1))) {
                city = city.substring(0, city.length() - 1);
            }
        } else {
            city = "";
        }

        if (district != null) {
            if (!StringUtil.isEmpty(district)) {
                city = StringUtil.formatStr(" ", city, district);
            }
        }
        return city;
    }

    /**
     * The province from the picker is not stored. A null city or area sets the matching field to
     * null, and a null city blocks the next search.
     */
    private void updateAddress(boolean isStart, CityBean province, CityBean city, CityBean area) {
        if (isStart) { //起始地
            this.startCity = city == null ? null : city.getName();
            this.startDistrict = area == null ? null : area.getName();
            startAddressView.setText(StringUtil.formatStr(" ", city == null ? null : city.getName(), area == null ? null : area.getName()));
        } else {
            this.endCity = city == null ? null : city.getName();
            this.endDistrict = area == null ? null : area.getName();
            endAddressView.setText(StringUtil.formatStr(" ", city == null ? null : city.getName(), area == null ? null : area.getName()));
        }


    }

    /**
     * A new picker is built on each call, and isStart is captured so the callback updates either
     * the start fields or the end fields.
     */
    public void showCityPicker(boolean isStart) {
        new BottomSelectCityDialog.Builder(this)
                .setSelectMode(BottomSelectCityDialog.Builder.SELECT_AREA_MODE)
                .setTitleText("选择地区")
                .setCityNotNull(true)
                .setShowLocationView(true)
                .setSelectedListener((province, city, area) -> updateAddress(isStart, province, city, area))
                .show();

    }

    /**
     * The share link is the fixed AppConfig URL, with title, description and thumbnail taken from
     * app resources.
     */
    public void share() {
        String url = AppConfig.FREIGHT_RATE_SHARE_URL;
        UMWeb web = new UMWeb(url);
        web.setTitle(getString(R.string.share_title)); //标题
        web.setDescription(getString(R.string.share_content));
        web.setThumb(new UMImage(this, R.drawable.icon_share));  //缩略图
        new ShareDialog.Builder(this)
                .setShareLink(web)
                .setOnItemClickListener(channel -> onShareAction(url, channel))
                .show();
    }

    /**
     * Only the copy channel is acted on here: the link goes to the clipboard and a success toast
     * is shown. Any other channel does nothing in this method.
     */
    private void onShareAction(String url, ShareChannel channel) {
        if (channel == ShareChannel.COPY) {
            AndroidUtil.clipboardCopyText(this, url);
            toastSuccess("已复制到剪切板");
        }
    }
}
