/*
 * Drives a form for requesting an enterprise legal counsel. initView looks up the views and
 * attaches listeners. initData then pre-fills the name, phone and last known region, sets up a
 * one-image banner and starts fetching the counselor's phone number. The pickers write their
 * choice into the view text, and two of them also write a code into the view tag. submit checks
 * the fields in a fixed order, scrolling to and shaking the first invalid one, then sends
 * everything through LawServiceLogic; onReceiverNotify closes the screen on success for that
 * action id.
 */
package com.renlevio.transport.driver.service.law;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import app.driver.logic.LawServiceLogic;

import com.bumptech.glide.Glide;
import com.hjq.base.BaseDialog;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.dialog.BottomSelecctDialog;
import com.renlevio.transport.base.ui.dialog.BottomSelectCityDialog;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.service.widgets.InputItemView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.renlevio.transport.driver.R;

/**
 * 企业法律顾问需求表单
 */
public class ATBusinessDoctor extends BaseActivity {
    /**
     * Container that scrollToView walks up to; it must be assigned before any validation failure
     * scrolls.
     */
    public NestedScrollView scrollView;
    public InputItemView nameInput, mobileInput;
    public ShapeTextView industryView;
    public ShapeTextView cityView;
    public ShapeEditText addressInput;
    public ShapeTextView speedView;
    public ShapeTextView yearsView;
    public InputItemView moneyInput;
    public EditText descInput;
    public TextView descCountView, callButton;
    public Button confirmButton;
    public Banner banner;
    /**
     * Built on the first tap of the city field and reused on later taps.
     */
    public BottomSelectCityDialog.Builder cityDialog;
    /**
     * Region shown in cityView, taken from the last location in initData or from the picker;
     * submit requires only province, so city and area may be null here.
     */
    public CityBean province, city, area;
    /**
     * Filled asynchronously by loadCounselorPhone and stays empty until that lookup succeeds.
     */
    public String phone;

    private void callPhone(View v) {
        // With no number loaded yet, a tap starts another lookup instead of dialing, so the user
        // has to tap again after it returns.
        if (StringUtil.isEmpty(phone)) {
            loadCounselorPhone();
        } else {
            AndroidUtil.showDial(this, phone);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_business_doctor;
    }


    private void updateArea(CityBean myProvince, CityBean myCity, CityBean myArea) {
        province = myProvince;
        city = myCity;
        area = myArea;
        // Null is passed for any missing level, so the label shows whatever levels exist.
        cityView.setText(StringUtil.formatStr(" ", province == null ? null : province.getName(), city == null ? null : city.getName(), area == null ? null : area.getName()));
    }

    private void showCityPicker(View v) {
        if (cityDialog == null) {
            cityDialog = new BottomSelectCityDialog.Builder(getContext())
                    .setAreaNoNull(true)
                    .setSelectedListener((myProvince, myCity, myArea) -> updateArea(myProvince, myCity, myArea));
        }
        cityDialog.show();
    }

    private void showIndustryPicker(View v) {
        // Only the text is stored, with no tag, so submit sends the displayed industry name
        // itself.
        String[] industry = new String[]{"交通运输", "矿产资源", "生产制造", "医疗行业",
                "房地产", "金融行业", "保险行业", "其他行业"};
        new BottomSelecctDialog.Builder(getContext()).setDate(Arrays.asList(industry)).setListener(new BottomSelecctDialog.OnListener() {
            @Override
            public void onSelected(BaseDialog dialog, int position) {
                // This picker dismisses itself before writing the choice.
                dialog.dismiss();
                industryView.setText(industry[position]);
            }

            @Override
            public String getText(int position) {
                return industry[position];
            }
        }).show();
    }

    /**
     * 响应速度选择
     */
    private void showSpeedPicker(View v) {
        List<String> options = new ArrayList<>(6);
        options.add("3分钟内");
        options.add("10分钟内");
        options.add("30分钟内");
        options.add("60分钟内");
        options.add("24小时内");
        options.add("48小时内");
        new BottomSelecctDialog.Builder(this).setDate(options).setListener(new BottomSelecctDialog.OnListener() {
            @Override
            public void onSelected(BaseDialog dialog, int position) {
                speedView.setText(options.get(position));
                // Stores a 1-based code: picking "30分钟内" at position 2 gives tag "3". submit sends
                // it as responseSpeed only if a choice was made and never requires it.
                speedView.setTag(String.valueOf(position + 1));
            }

            @Override
            public String getText(int position) {
                return options.get(position);
            }
        }).show();
    }

    /**
     * 从业年限
     */
    private void showYearsPicker(View v) {
        String[] options = {"年限无要求专业优先", "1年以上", "3年以上", "5年以上"};
        new BottomSelecctDialog.Builder(this).setDate(Arrays.asList(options)).setListener(new BottomSelecctDialog.OnListener() {
            @Override
            public void onSelected(BaseDialog dialog, int position) {
                yearsView.setText(options[position]);
                // Unlike the speed picker this code is 0-based: "3年以上" at position 2 gives tag
                // "2". submit sends it as lawAge and requires it.
                yearsView.setTag(String.valueOf(position));
            }

            @Override
            public String getText(int position) {
                return options[position];
            }
        }).show();
    }

    /**
     * 提交
     */
    public final void submit() {
        // Drops a rapid second tap so one form is not posted twice.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        hideKeyboard(this);
        String name = nameInput.getInputText(), mobile = mobileInput.getInputText(), industry = industryView.getText().toString()
                , address = addressInput.getText().toString();
        // Tags stay null until the matching picker has been used, so these values are null for
        // untouched pickers.
        String responseSpeed = speedView.getTag() == null ? null : speedView.getTag().toString();
        String lawYears = yearsView.getTag() == null ? null : yearsView.getTag().toString();
        if (checkNotEmpty(name, "请输入姓名", nameInput)) {
            return;
        }
        if (checkNotEmpty(mobile, "请输入手机号码", mobileInput)) {
            return;
        }
        if (!StringUtil.isPhoneNumber(mobile)) {
            toastShort("请正确输入手机号码!");
            scrollToView(mobileInput);
            AnimatorUtils.shakeView(mobileInput);
            return;
        }
        // The field's hint doubles as the error message; the whole row is scrolled to rather than
        // just the text view.
        if (checkNotEmpty(industry, industryView.getHint().toString(), findViewById(R.id.viewIndustry))) {
            return;
        }
        // Only the province is checked, so a region with no city or area still passes.
        if (province == null) {
            toastSystem("请选择所属地区");
            scrollToView(findViewById(R.id.viewCity));
            AnimatorUtils.shakeView(cityView);
            return;
        }
        // A null view stops checkNotEmpty from scrolling, because here the scroll goes to the
        // region row while the address box itself is shaken.
        if (checkNotEmpty(address, addressInput.getHint().toString(), null)) {
            scrollToView(findViewById(R.id.viewCity));
            AnimatorUtils.shakeView(addressInput);
            return;
        }
        // The check uses the tag rather than the text, so only a value picked from the dialog
        // counts.
        if (checkNotEmpty(lawYears, "请选择法律功底", null)) {
            scrollToView(findViewById(R.id.viewYears));
            AnimatorUtils.shakeView(yearsView);
            return;
        }
        // Collects the labels of checked boxes that are direct children of the layout; other child
        // views are skipped and boxes nested deeper are not seen.
        List<String> proficientScopeList = new ArrayList<>();
        ViewGroup proficientLayout = (ViewGroup) findViewById(R.id.proficientScopeLayout);
        for (int i = 0, len = proficientLayout.getChildCount(); i < len; i++) {
            View child = proficientLayout.getChildAt(i);
            if (child instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) child;
                if (checkBox.isChecked()) {
                    proficientScopeList.add(checkBox.getText().toString());
                }
            }
        }
        // At least one area of expertise must be checked.
        if (!StringUtil.isListValidate(proficientScopeList)) {
            toastSystem("请选择精专领域");
            scrollToView(findViewById(R.id.viewProficientScope));
            AnimatorUtils.shakeView(findViewById(R.id.viewProficientScope));
            return;
        }

        List<String> counselorTypeList = new ArrayList<>();
        ViewGroup counselorTypeLayout = (ViewGroup) findViewById(R.id.counselorTypeLayout);
        for (int i = 0, len = counselorTypeLayout.getChildCount(); i < len; i++) {
            View child = counselorTypeLayout.getChildAt(i);
            if (child instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) child;
                if (checkBox.isChecked()) {
                    counselorTypeList.add(checkBox.getText().toString());
                }
            }
        }
        if (!StringUtil.isListValidate(counselorTypeList)) {
            toastSystem("请选择您需要的顾问类型");
            scrollToView(findViewById(R.id.viewCounselorType));
            AnimatorUtils.shakeView(findViewById(R.id.viewCounselorType));
            return;
        }
        String money = moneyInput.getInputText();
        if (checkNotEmpty(money, moneyInput.getHintText(), moneyInput)) {
            return;
        }
        // A value that cannot be parsed falls back to 0.0, so text such as "abc" is rejected the
        // same way as "0".
        if (StringUtil.parseDouble(moneyInput.getInputText(), 0.0) == 0.0) {
            toastSystem("期望费用不能为0！");
            scrollToView(moneyInput);
            AnimatorUtils.shakeView(moneyInput);
            return;
        }
        // The progress dialog stays up until onReceiverNotify hides it on success or error.
        showDialog();
        // Multiplies by 100 before formatting, so an entry of "12.5" becomes 1250.0.
        String costExpect = StringUtil.formatMoney(StringUtil.parseDouble(money, 0.0) * 100.0);

        // Both checkbox lists are joined with commas, so ["a","b"] becomes "a,b"; the description
        // is optional and sent even when empty.
        HttpParams params = new HttpParams().addParam("userId", SpUtils.getUserInfo().getId())
                .addParam("userIdentity", "0")
                .addParam("personName", name).addParam("cellphone", mobile)
                .addParam("beIndustry", industry)
                .addParamNotNull("provinceName", province == null ? null : province.getName())
                .addParamNotNull("provinceCode", province == null ? null : province.getRegionId())
                .addParamNotNull("cityName", city == null ? null : city.getName())
                .addParamNotNull("cityCode", city == null ? null : city.getRegionId())
                .addParamNotNull("areaName", area == null ? null : area.getName())
                .addParamNotNull("areaCode", area == null ? null : area.getRegionId())
                .addParam("address", address).addParamNotNull("responseSpeed", responseSpeed)
                .addParam("lawAge", lawYears)
                .addParam("counselorType", StringUtil.formatStr(",", counselorTypeList))
                .addParam("proficientScope", StringUtil.formatStr(",", proficientScopeList))
                .addParam("costExpect", costExpect)
                .addParam("remark", descInput.getText().toString());
        // The reply comes back under ACTION_ADD_POST, which onReceiverNotify matches to finish the
        // screen.
        new LawServiceLogic().submitBusinessDoctor(multiAction(Actions.Service.ACTION_ADD_POST), params);
    }

    public void bindListeners() {
        callButton.setOnClickListener(v -> callPhone(v));
        descInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                super.afterTextChanged(s);
                // Only updates the counter, so 37 characters show "37/500"; this code does not cap
                // the length.
                descCountView.setText(String.format("%s/500", s.length() + ""));
            }
        });
        cityView.setOnClickListener(this::showCityPicker);
        industryView.setOnClickListener(this::showIndustryPicker);
        speedView.setOnClickListener(this::showSpeedPicker);
        yearsView.setOnClickListener(this::showYearsPicker);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View v) {
        submit();
    }


    /**
     * Returns true when s is empty, so each caller returns on true. When v is null the tip is
     * still shown but nothing is scrolled or shaken.
     */
    public boolean checkNotEmpty(String s, String tip, View v) {
        if (StringUtil.isEmpty(s)) {
            toastSystem(tip);
            if (v != null) {
                scrollToView(v);
                AnimatorUtils.shakeView(v);
            }
            return true;
        }
        return false;
    }

    /**
     * 将滚动容器滚动到指定<code>view</code>所在的位置
     */
    public void scrollToView(View v) {
        // getTop is relative to the direct parent, so each ancestor's top is added until
        // scrollView is reached: a view at 40 inside a row at 300 scrolls to 340. v must sit
        // somewhere inside scrollView.
        int distance = v.getTop();
        ViewGroup view = (ViewGroup) v.getParent();
        while (view != scrollView) {
            distance += view.getTop();
            view = (ViewGroup) view.getParent();
        }
        scrollView.scrollTo(0, distance);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Pre-filled from the stored user profile; the user can still edit both fields.
        nameInput.setInputText(SpUtils.getUserInfo().getRealName());
        mobileInput.setInputText(SpUtils.getUserInfo().getCellphone());
        // Using the last located region as the default lets submit pass the province check without
        // the picker being opened.
        province = LocationUtils.getLastProvince();
        city = LocationUtils.getLastCity();
        area = LocationUtils.getLastArea();
        cityView.setText(StringUtil.formatStr(" ", province == null ? null : province.getName(), city == null ? null : city.getName(), area == null ? null : area.getName()));
        // The banner holds a single local drawable, loaded through Glide on bind.
        List<Integer> bannerList = new ArrayList<>();
        bannerList.add(R.drawable.ser_banner_counselor);
        banner.setAdapter(new BannerImageAdapter<Integer>(bannerList) {
            @Override
            public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                Glide.with(holder.imageView).load(data).into(holder.imageView);
            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int i) {

            }
        });
        // Fetched up front so the call button can usually dial on the first tap.
        loadCounselorPhone();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        banner = (Banner) findViewById(R.id.banner);
        // Ties the banner to this activity's lifecycle.
        banner.addBannerLifecycleObserver(this);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        nameInput = (InputItemView) findViewById(R.id.inputName);
        mobileInput = (InputItemView) findViewById(R.id.inputMobile);
        industryView = (ShapeTextView) findViewById(R.id.inputIndustry);
        cityView = (ShapeTextView) findViewById(R.id.inputCity);
        addressInput = (ShapeEditText) findViewById(R.id.inputAddress);
        speedView = (ShapeTextView) findViewById(R.id.inputSpeed);
        yearsView = (ShapeTextView) findViewById(R.id.inputYears);
        moneyInput = (InputItemView) findViewById(R.id.inputMoney);
        descInput = (EditText) findViewById(R.id.inputDesc);
        descCountView = (TextView) findViewById(R.id.tvDescCount);
        confirmButton = (Button) findViewById(R.id.btnConfirm);
        callButton = (TextView) findViewById(R.id.btnCall);
        // Must run after every view above is assigned, since the listeners dereference them.
        bindListeners();
    }

    @Override
    public void onReceiverNotify(int actionId, Object data, int what) {
        // Code 0 is treated as success, but only for the submit action. Codes 3 and 4 hide the
        // dialog and show the returned data. Any other code is ignored and leaves the dialog up.
        switch (what) {
            case 0:
                if (actionId == Actions.Service.ACTION_ADD_POST) {
                    hideDialog();
                    toastSuccess("提交成功");
                    finish();
                }
                break;
            case 3:
            case 4:
                hideDialog();
                toast(data);
                break;
        }
    }

    @Override
    public int[] getObserverActions() {
        // Only this activity's uiAction id is observed.
        return new int[]{uiAction()};
    }

    @Override
    public boolean keyboardEnable() {
        return true;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    public void loadCounselorPhone() {
        // Looks up the dictionary entry "Counselor"; only success is handled, so on failure phone
        // keeps its previous value.
        new LawServiceLogic().queryDictValue("Counselor", new BaseLogic<String>() {
            @Override
            public void success(int actionId, int state, String obj, Object keyArg1) {
                phone = obj;
            }
        });
    }
}
