/*
 * An Android screen where a driver fills in and submits an accident-protection request: personal
 * details, time and place, parties involved, losses, insurance, hospital stay, diagnosis papers, a
 * stated request and up to five photos. initView binds the widgets and listeners, and initData
 * pre-fills name, phone, today's date and the last known location, then starts loading a hotline
 * number. The province, city and area fields are shared: initData seeds them, the city picker
 * overwrites them, and submit reads them. submit validates the fields top to bottom, stopping at
 * the first failure, then sends one request through LawServiceLogic. The result arrives in
 * onReceiverNotify, which closes the progress dialog and either finishes the screen or shows the
 * error.
 */
package com.renlevio.transport.driver.service.law;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import app.driver.logic.LawServiceLogic;

import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.dialog.BottomSelectCityDialog;
import com.renlevio.transport.base.ui.dialog.SelectDateDialog;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.base.widget.SelectPhotoRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import app.listener.RangeChangeListener;

import date.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;


/**
 * Form activity whose inputs are read only in submit; nothing is saved until a submission
 * succeeds.
 */
public class ATAccidentProtection extends BaseActivity {

    public NestedScrollView scrollView;
    public Banner banner;
    public ShapeEditText nameInput, mobileInput, addressInput, companyNameInput;
    public ShapeTextView dateView, cityView;
    public EditText descInput, remarkInput;
    public TextView descCountView, remarkCountView, materialHintView;
    public RadioGroup personGroup, hospitalGroup;
    public RadioButton carAndPersonRadio, carRadio, hospitalYesRadio, hospitalNoRadio;
    public AppCompatCheckBox injuryBox1, injuryBox2, propertyBox1, propertyBox2, propertyBox3, propertyBox4, diagnosisBox1, diagnosisBox2, diagnosisBox3;
    public SelectPhotoRecyclerView photoList;

    /**
     * Built lazily on the first tap of the city field and reused afterwards, so later taps reopen
     * the same builder.
     */
    public BottomSelectCityDialog.Builder cityDialogBuilder;
    /**
     * Region chosen for the accident. Seeded from the last located position in initData and
     * replaced by the city picker. submit only requires province to be non-null.
     */
    public CityBean province, city, area;
    /**
     * Filled asynchronously by loadHotlinePhone's success callback. It stays null until that
     * succeeds, which callHotline checks for.
     */
    public String hotlinePhone;

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public boolean keyboardEnable() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_accident_protection;
    }

    /**
     * Subscribes to this screen's UI action, so the submission result is delivered to
     * onReceiverNotify.
     */
    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        scrollView = findViewById(R.id.scrollView);

        banner = findViewById(R.id.banner);
        banner.addBannerLifecycleObserver(this);
        banner.setIndicator(new CircleIndicator(getContext()));

        nameInput = findViewById(R.id.inputName);
        mobileInput = findViewById(R.id.inputMobile);
        dateView = findViewById(R.id.inputDate);
        cityView = findViewById(R.id.inputCity);
        addressInput = findViewById(R.id.inputAddress);
        descInput = findViewById(R.id.inputDesc);
        descCountView = findViewById(R.id.tvDescCount);
        //事故双方
        personGroup = findViewById(R.id.groupPerson);
        carAndPersonRadio = findViewById(R.id.radioCarAndPerson);
        carRadio = findViewById(R.id.radioCar);
        //伤亡及财产损失情况
        injuryBox1 = findViewById(R.id.box11);
        injuryBox2 = findViewById(R.id.box12);
        propertyBox1 = findViewById(R.id.box21);
        propertyBox2 = findViewById(R.id.box22);
        propertyBox3 = findViewById(R.id.box23);
        propertyBox4 = findViewById(R.id.box24);
        //保险情况
        companyNameInput = findViewById(R.id.inputCompanyName);
        //是否入院治疗
        hospitalGroup = findViewById(R.id.groupHospital);
        hospitalYesRadio = findViewById(R.id.radioHospitalYes);
        hospitalNoRadio = findViewById(R.id.radioHospitalNo);
        //诊断证明(病历)
        diagnosisBox1 = findViewById(R.id.box31);
        diagnosisBox2 = findViewById(R.id.box32);
        diagnosisBox3 = findViewById(R.id.box33);

        remarkInput = findViewById(R.id.inputRemark);
        remarkCountView = findViewById(R.id.tvRemarkCount);

        photoList = findViewById(R.id.listView);
        // Caps the attached photos at five; submit sends whatever getFileList returns.
        photoList.setSelectMax(5);

        bindListeners();

        materialHintView = findViewById(R.id.textView);
        String text = "上传资料（处罚决定书、事故认定书、保险单、诊断证明等）";
        String hintText = "（处罚决定书、事故认定书、保险单、诊断证明等）";
        SpannableString spannableString = new SpannableString(text);
        // hintText is a literal substring of text, so indexOf finds it (here right after the
        // leading label). If the two strings stop matching, startIndex becomes -1 and setSpan
        // throws IndexOutOfBoundsException.
        int startIndex = spannableString.toString().indexOf(hintText);
        spannableString.setSpan(new AbsoluteSizeSpan(ContextCompat.getColor(BaseApplication.getMyAppContext(), R.color.common_accent_color)), startIndex, startIndex + hintText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Size 12 with dip=true, applied only to the parenthesised hint so it renders smaller than
        // the label.
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), startIndex, startIndex + hintText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Greys the same parenthesised range so it reads as a hint next to the label.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getMyAppContext(), R.color.ser_textcolor_hint)), startIndex, startIndex + hintText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        materialHintView.setText(spannableString);
    }

    public void bindListeners() {
        findViewById(R.id.btnCall).setOnClickListener(this::callHotline);
        descInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                super.afterTextChanged(s);
                // Live character counter; with 37 characters typed it shows "37/500".
                descCountView.setText(String.format("%s/500", s.length() + ""));
            }
        });
        findViewById(R.id.btnConfirm).setOnClickListener(this::onSubmitClick);
        cityView.setOnClickListener(this::showCityPicker);
        dateView.setOnClickListener(this::showDatePicker);
        remarkInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                remarkCountView.setText(String.format("%s/500", s.length() + ""));
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Pre-fills the contact fields from the stored user profile; the user can still edit them
        // before submitting.
        nameInput.setText(SpUtils.getUserInfo().getRealName());
        mobileInput.setText(SpUtils.getUserInfo().getCellphone());
        // Defaults the accident date to today, matching the date picker's default.
        dateView.setText(TimeUtil.getCurrentTime("yyyy-MM-dd"));
        province = LocationUtils.getLastProvince();
        city = LocationUtils.getLastCity();
        area = LocationUtils.getLastArea();
        // Joins the non-null region names with spaces for display. The null checks let a partially
        // known location still render.
        cityView.setText(StringUtil.formatStr(" ", province == null ? null : province.getName(), city == null ? null : city.getName(), area == null ? null : area.getName()));
        List<Integer> datas = new ArrayList<>();
        // One local drawable resource ID, so the banner shows a single image, loaded through
        // Glide.
        datas.add(R.drawable.ser_banner_accident);
        banner.setAdapter(new BannerImageAdapter<Integer>(datas) {
            @Override
            public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                com.bumptech.glide.Glide.with(holder.imageView).load(data).into(holder.imageView);
            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {

            }
        });
        // Starts fetching the hotline early so the call button usually has a number by the time it
        // is tapped.
        loadHotlinePhone();
        BaseLogic.clickListener("MENU_000309");
    }

    /**
     * Dials only once the hotline is known. If it is still missing, the tap only re-triggers
     * loading and returns, and the user must tap again after it arrives.
     */
    private void callHotline(View view) {
        if (StringUtil.isEmpty(hotlinePhone)) {
            loadHotlinePhone();
            return;
        }
        AndroidUtil.showDial(this, hotlinePhone);
    }

    private void onSubmitClick(View view) {
        submit();
    }

    private void showCityPicker(View view) {
        if (cityDialogBuilder == null) {
            // setAreaNoNull(true) is passed to the dialog; the listener stores all three levels
            // and refreshes the label from the stored fields.
            cityDialogBuilder = new BottomSelectCityDialog.Builder(this).setAreaNoNull(true).setSelectedListener(new BottomSelectCityDialog.SelectedListener() {
                @Override
                public void onAddressSelected(CityBean province, CityBean city, CityBean area) {
                    ATAccidentProtection.this.province = province;
                    ATAccidentProtection.this.city = city;
                    ATAccidentProtection.this.area = area;
                    cityView.setText(StringUtil.formatStr(" ", ATAccidentProtection.this.province == null ? null : ATAccidentProtection.this.province.getName(), ATAccidentProtection.this.city == null ? null : ATAccidentProtection.this.city.getName(), ATAccidentProtection.this.area == null ? null : ATAccidentProtection.this.area.getName()));
                }
            });
        }
        cityDialogBuilder.show();
    }

    private void showDatePicker(View view) {
        Calendar calendar = Calendar.getInstance();
        // The pickable range runs from six years back up to today, with today preselected, so
        // future dates cannot be chosen.
        new SelectDateDialog.Builder(this).setTitleText("事发时间").setRange(DateHelper.yearOnFuture(-6), DateHelper.today(), DateHelper.today()).setOnDatePickedListener(new RangeChangeListener() {
            @Override
            public void onRangeChanged(int year, int month, int day) {
                // A fresh Calendar keeps the current time of day, but only the date part survives
                // the yyyy-MM-dd format. The month is stored as the dialog delivers it.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                dateView.setText(TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd"));
            }
        }).show();
    }

    /**
     * Order matters: each check scrolls to and shakes the first failing field, then returns, so
     * only one error shows per tap. Description and company name are never checked and may be
     * empty.
     */
    public void submit() {
        // Drops taps that come too quickly after the previous one, so a double tap cannot send two
        // reports.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        hideKeyboard(this);
        String name = nameInput.getText().toString();
        String mobile = mobileInput.getText().toString();
        String date = dateView.getText().toString();
        if (checkEmpty(name, "请输入姓名")) {//请输入姓名
            AnimatorUtils.shakeView(nameInput);
            scrollToView(nameInput);
            return;
        }
        if (checkEmpty(mobile, "请输入收手机号码")) {//请输入收手机号码
            AnimatorUtils.shakeView(mobileInput);
            scrollToView(mobileInput);
            return;
        }
        // Runs only after the empty check has passed, so an empty number gets the "enter" message
        // rather than the format message.
        if (!StringUtil.isPhoneNumber(mobile)) {
            toastShort("请正确输入手机号码!");//请正确输入手机号码
            scrollToView(mobileInput);
            AnimatorUtils.shakeView(mobileInput);
            return;
        }
        if (checkEmpty(date, "请选择事发时间")) {
            AnimatorUtils.shakeView(dateView);
            scrollToView(findViewById(R.id.viewDate));
            return;
        }
        // Only province is required here; city and area are sent as they are.
        if (province == null) {
            toastSystem("请选择事发地点");
            AnimatorUtils.shakeView(cityView);
            scrollToView(findViewById(R.id.viewCity));
            return;
        }
        // Reuses the field's own hint text as the error message.
        if (checkEmpty(addressInput.getText().toString(), addressInput.getHint().toString())) {
            scrollToView(findViewById(R.id.viewCity));
            AnimatorUtils.shakeView(addressInput);
            return;
        }
        // Party codes: car only gives "2", car and person gives "1". The null left when neither
        // radio is checked is what makes checkEmpty fail.
        String bothTypes = null;
        if (carRadio.isChecked()) {
            bothTypes = "2";
        }
        if (carAndPersonRadio.isChecked()) {
            bothTypes = "1";
        }
        if (checkEmpty(bothTypes, "请选择事故双方")) {
            scrollToView(findViewById(R.id.viewBoth));
            AnimatorUtils.shakeView(personGroup);
            return;
        }
        // Injury codes 1 and 2, in checkbox order; at least one must be ticked.
        List<String> injuryList = new ArrayList<>(2);
        if (injuryBox1.isChecked()) {
            injuryList.add("1");
        }
        if (injuryBox2.isChecked()) {
            injuryList.add("2");
        }
        if (!StringUtil.isListValidate(injuryList)) {
            toastSystem("请选择伤亡及财产损失情况");
            scrollToView(findViewById(R.id.viewLoss));
            AnimatorUtils.shakeView(findViewById(R.id.viewLoss));
            return;
        }
        // Insurance codes 1 to 4 in checkbox order. Its message and scroll target refer to
        // insurance, although the injury check above uses the loss section.
        List<String> propertyList = new ArrayList<>(5);
        if (propertyBox1.isChecked()) {
            propertyList.add("1");
        }
        if (propertyBox2.isChecked()) {
            propertyList.add("2");
        }
        if (propertyBox3.isChecked()) {
            propertyList.add("3");
        }
        if (propertyBox4.isChecked()) {
            propertyList.add("4");
        }
        if (propertyList.isEmpty()) {
            toastSystem("请选择保险情况");
            scrollToView(findViewById(R.id.viewInsure));
            AnimatorUtils.shakeView(findViewById(R.id.viewInsure));
            return;
        }
        String companyName = companyNameInput.getText().toString();
        // Hospital codes: yes gives "1", no gives "2", and null when neither is chosen.
        String hospitalTypes = null;
        if (hospitalYesRadio.isChecked()) {
            hospitalTypes = "1";
        }
        if (hospitalNoRadio.isChecked()) {
            hospitalTypes = "2";
        }
        if (checkEmpty(hospitalTypes, "请选择是否入院治疗")) {
            AnimatorUtils.shakeView(findViewById(R.id.viewHospital));
            scrollToView(findViewById(R.id.viewHospital));
            return;
        }
        // Diagnosis codes 1 to 3; at least one is required.
        List<String> diagnosisList = new ArrayList<>();
        if (diagnosisBox1.isChecked()) {
            diagnosisList.add("1");
        }
        if (diagnosisBox2.isChecked()) {
            diagnosisList.add("2");
        }
        if (diagnosisBox3.isChecked()) {
            diagnosisList.add("3");
        }

        if (!StringUtil.isListValidate(diagnosisList)) {
            toastSystem("请选择诊断材料");
            scrollToView(findViewById(R.id.viewDiagnosisProve));
            AnimatorUtils.shakeView(findViewById(R.id.viewDiagnosisProve));
            return;
        }

        String remark = remarkInput.getText().toString();
        if (checkEmpty(remark, "请输入您的诉求")) {
            scrollToView(remarkInput);
            AnimatorUtils.shakeView(remarkInput);
            return;
        }
        // The progress dialog shown here is closed only in onReceiverNotify, for either a success
        // or an error status.
        showDialog();
        // Joins the codes with commas; ticking boxes 1 and 2 gives "1,2". The code lists are
        // joined this way because the request takes them as single strings.
        final String injuryTypes = StringUtil.formatStr(",", injuryList);
        final String propertyTypes = StringUtil.formatStr(",", propertyList);
        final String diagnosisTypes = StringUtil.formatStr(",", diagnosisList);
        // multiAction tags the request with ACTION_ADD_POST, the type onReceiverNotify checks
        // before treating status 0 as this submission's success.
        new LawServiceLogic().submitAccidentReport(multiAction(Actions.Service.ACTION_ADD_POST), name, mobile, date, province, city, area, addressInput.getText().toString(), descInput.getText().toString(), bothTypes, injuryTypes, propertyTypes, companyName, hospitalTypes, diagnosisTypes, remark, photoList.getFileList());
    }

    /**
     * 滚动到指定位置
     */
    public void scrollToView(View view) {
        // Adds up each ancestor's top offset until it reaches scrollView. For example, a view at
        // top 40 inside a section at top 300 inside content at top 0 gives y = 340. The view must
        // lie inside scrollView, or the loop climbs past it.
        int y = view.getTop();
        ViewGroup viewParent = ((ViewGroup) view.getParent());
        while (viewParent != scrollView) {
            y = y + viewParent.getTop();
            viewParent = (ViewGroup) viewParent.getParent();
        }
        // Jumps straight to the field's top edge without animation.
        scrollView.scrollTo(0, y);
    }

    /**
     * @return true：失败  false：成功
     */
    public boolean checkEmpty(String value, String hint) {
        // Shows the given hint as the error message whenever the value is empty, so callers only
        // shake and scroll.
        if (StringUtil.isEmpty(value)) {
            toastSystem(hint);
            return true;
        }
        return false;
    }

    @Override
    public void onReceiverNotify(int type, Object o, int status) {
        // Status 0 is success, but only for the submission action. Statuses 3 and 4 close the
        // dialog and show o for any action type, and other statuses are ignored.
        switch (status) {
            case 0: {
                if (type == Actions.Service.ACTION_ADD_POST) {
                    hideDialog();
                    toastSuccess("提交成功");
                    // Closes the screen once the report is accepted, so the form cannot be sent
                    // again.
                    finish();
                }
            }
            break;
            case 3:
            case 4:
                hideDialog();
                toast(o);
                break;
        }
    }

    public void loadHotlinePhone() {
        // Asks for the dictionary value under the "AccidentRights" key and stores the response as
        // the hotline. Only the success path is overridden, so a failure leaves hotlinePhone
        // unchanged.
        new LawServiceLogic().queryDictValue("AccidentRights", new BaseLogic<String>() {
            @Override
            public void success(int action, int totalPage, String response, Object sParam) {
                hotlinePhone = response;
            }
        });
    }
}
