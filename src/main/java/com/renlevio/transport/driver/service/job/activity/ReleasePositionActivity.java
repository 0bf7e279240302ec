/*
 * Runs the screen where a recruiter publishes a driver position or re-publishes an existing one.
 * initView finds the widgets, installs input filters and listeners, and builds the position-type
 * grid. initData pre-fills contact and city, asks DriverRecruitLogic for the licence and
 * position-type dictionaries and the enterprise name, and loads the passed-in job when one is
 * present. Those replies come back in onReceiverNotify, matched by action constant. A release tap
 * passes through release() for validation, then submitRelease() for sending, and success closes
 * the screen; the left title button and the back key both go through confirmExit().
 */
package com.renlevio.transport.driver.service.job.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.driver.logic.DriverRecruitLogic;

import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.ui.dialog.BottomSelectCityDialog;
import com.renlevio.transport.base.ui.dialog.DialogActions;
import com.renlevio.transport.base.ui.dialog.MessageDialog2;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.ChineseFilter;
import com.renlevio.transport.base.utils.InputFilterMinMax;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.service.job.adapter.PositionTypeAdapter;
import com.renlevio.transport.driver.service.job.bean.DataDictionaryBean;
import com.renlevio.transport.driver.service.job.bean.EnterpriseInfoBean;
import com.renlevio.transport.driver.service.job.bean.JobBean;
import com.renlevio.transport.driver.service.job.bean.ReleaseJobBean;

import java.util.ArrayList;
import java.util.List;

import res.R;

/**
 * Form for publishing a new driver position, or re-publishing one passed in as "jobInfo". Field
 * values are kept in the String fields below and sent by submitRelease(). The initial and isChange
 * fields record the loaded state, so confirmExit() can tell whether the user edited anything.
 */
public class ReleasePositionActivity extends BaseActivity {

    public EditText positionNameEdit;
    public RadioGroup settlementRadioGroup;
    public RadioButton dayRadioButton, monthRadioButton, tripRadioButton;
    public EditText salaryStartEdit;
    public EditText salaryEndEdit;
    public RadioButton faceRadioButton;
    /**
     * Starts as "1", meaning a salary range is expected. Checking faceRadioButton sets it to "2"
     * and unchecking sets it back to "1". release() asks for a salary bound only while it is "1",
     * and submitRelease() sends salary values only in that case.
     */
    public String salaryType = "1";
    public RelativeLayout editPositionLayout;
    public TextView jobDescriptionView;
    public EditText enterpriseNameEdit;
    public EditText contactsEdit;
    public EditText phoneEdit;
    public RadioGroup drivingLicenseGroup;
    public RadioButton licenseA1Button, licenseA2Button, licenseB2Button, licenseC1Button;
    public RelativeLayout selectCityLayout;
    public TextView cityTextView;
    public RecyclerView jobTypeRecycler;
    public LinearLayout releaseLayout;

    /**
     * Holds the detail text sent to EditPositionDetailActivity and the text that comes back from
     * it; submitRelease() reads the description from jobDescriptionView instead.
     */
    public String jobDetailText;
    /**
     * Built the first time showCityDialog() runs and reused on every later tap.
     */
    public BottomSelectCityDialog.Builder cityDialog;
    public PositionTypeAdapter positionTypeAdapter;

    /**
     * Stays null until a settlement button becomes checked, either by the user or through
     * fillJobInfo(); release() rejects the form while it is empty.
     */
    public String settlementWay;

    /**
     * Set either from the checked button's label in onLicenseChanged() or from the job in
     * fillJobInfo(); release() only checks the name.
     */
    public String driverLicenseName;
    public String driverLicenseCode;
    /**
     * Written by fillLastCity(), by onCitySelected() when a city was picked, and by fillJobInfo();
     * whichever runs last wins.
     */
    public String workProvinceName;
    public String workProvinceCode;
    public String workCityName;
    public String workCityCode;

    public JobBean jobBean; //编辑的那条岗位，传递过来的

    /**
     * Empty by default, so for a new position confirmExit() compares the fields against empty text
     * and any typing counts as a change.
     */
    public String initialPositionName = ""; // 初始的岗位
    /**
     * Set by the radio listeners. fillJobInfo() clears it again after it checks a button in code,
     * because setChecked also fires those listeners.
     */
    public boolean isChangeSettlementWay = false; //结算方式是否修改过
    public String initialSalaryStart = "";
    public String initialSalaryEnd = "";
    public boolean isChangeSalaryType = false; //薪资待遇是否修改过
    public String initialDescription = "";

    public boolean isChangeLicense = false; //是否修改过驾照要求

    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_release_position;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        positionNameEdit = (EditText) findViewById(R.id.et_position_name);
        settlementRadioGroup = (RadioGroup) findViewById(R.id.rg_settlement_method);
        dayRadioButton = (RadioButton) findViewById(R.id.rb_day);
        monthRadioButton = (RadioButton) findViewById(R.id.rb_month);
        tripRadioButton = (RadioButton) findViewById(R.id.rb_trip);
        salaryStartEdit = (EditText) findViewById(R.id.et_salary_start);
        salaryEndEdit = (EditText) findViewById(R.id.et_salary_end);
        // Both salary fields get the same InputFilterMinMax bounds, 1 and 99999. setFilters
        // replaces any filters the layout declared.
        salaryStartEdit.setFilters(new InputFilter[]{new InputFilterMinMax(1.0F, 99999.0F)});
        salaryEndEdit.setFilters(new InputFilter[]{new InputFilterMinMax(1.0F, 99999.0F)});
        faceRadioButton = (RadioButton) findViewById(R.id.rb_face);
        editPositionLayout = (RelativeLayout) findViewById(R.id.rl_edit_position);
        jobDescriptionView = (TextView) findViewById(R.id.tv_job_description);
        enterpriseNameEdit = (EditText) findViewById(R.id.et_enterprise_name);
        contactsEdit = (EditText) findViewById(R.id.et_contacts);
        // ChineseFilter is combined with a LengthFilter of 10, so the contact name can hold at
        // most 10 characters.
        contactsEdit.setFilters(new InputFilter[]{new ChineseFilter(), new InputFilter.LengthFilter(10)});
        phoneEdit = (EditText) findViewById(R.id.et_phone_number);
        drivingLicenseGroup = (RadioGroup) findViewById(R.id.rg_driving_license);
        licenseA1Button = (RadioButton) findViewById(R.id.rb_a1);
        licenseA2Button = (RadioButton) findViewById(R.id.rb_a2);
        licenseB2Button = (RadioButton) findViewById(R.id.rb_b2);
        licenseC1Button = (RadioButton) findViewById(R.id.rb_c1);
        selectCityLayout = (RelativeLayout) findViewById(R.id.rl_select_city);
        cityTextView = (TextView) findViewById(R.id.tv_city);
        jobTypeRecycler = (RecyclerView) findViewById(R.id.rec_job_type);
        releaseLayout = (LinearLayout) findViewById(R.id.ll_release);

        // positionTypeAdapter is created here. It must exist before fillJobInfo() or
        // onReceiverNotify() hand it data.
        bindListeners();
        setupJobTypeList();

    }

    public final void setupJobTypeList() {
        // The same offset is set on all four sides of every cell, so two neighbouring cells end up
        // twice this far apart.
        int space = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(space, space, space, space);
            }
        };
        // The grid has four columns, whatever the variable name suggests.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 4);
        jobTypeRecycler.setLayoutManager(linearLayoutManager);

        // The adapter starts with no items; the dictionary list arrives later in
        // onReceiverNotify().
        positionTypeAdapter = new PositionTypeAdapter(true);
        jobTypeRecycler.setAdapter(positionTypeAdapter);
        jobTypeRecycler.addItemDecoration(itemDecoration);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void  bindListeners(){
        // Touching either salary field unchecks faceRadioButton, and onSalaryTypeChanged() then
        // switches salaryType back to "1". Returning false lets the EditText still handle the
        // touch for focus and cursor.
        salaryStartEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                faceRadioButton.setChecked(false);
                return false;
            }
        });
        salaryEndEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                faceRadioButton.setChecked(false);
                return false;
            }
        });
        // The listeners are method references, so every click goes through the handlers below.
        editPositionLayout.setOnClickListener(this::openDetailEditor);
        selectCityLayout.setOnClickListener(this::onCityClick);
        releaseLayout.setOnClickListener(this::onReleaseClick);
        settlementRadioGroup.setOnCheckedChangeListener(this::onSettlementChanged);
        faceRadioButton.setOnCheckedChangeListener(this::onSalaryTypeChanged);
        drivingLicenseGroup.setOnCheckedChangeListener(this::onLicenseChanged);

    }

    private void openDetailEditor(View v) {
        // Skipped whenever AndroidUtil.isFastDoubleClick() returns true.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        // The current text goes to the editor so editing starts from it, and it may be null for a
        // new position. The text is replaced only on RESULT_OK with data, so a cancelled editor
        // leaves the description as it was.
        startActivityForResult(new Intent(this, EditPositionDetailActivity.class).putExtra("jobDetail", jobDetailText), new OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                if (RESULT_OK == resultCode && data != null) {
                    jobDetailText = data.getStringExtra("jobDetail");
                    jobDescriptionView.setText(jobDetailText);
                }
            }
        });
    }

    private void onCityClick(View v) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        showCityDialog();
    }

    private void onReleaseClick(View view) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        release();
    }

    private void onSettlementChanged(RadioGroup group, int checkedId) {
        isChangeSettlementWay = true;
        // The button is looked up from the group's checked id, not from checkedId, and its label
        // decides the code.
        RadioButton radioButton = findViewById(group.getCheckedRadioButtonId());
        CharSequence text = radioButton.getText();
        // A button labelled "日" gives "1", "月" gives "2" and "趟" gives "3". Any other label leaves
        // settlementWay as it was.
        if ("日".contentEquals(text)) {
            settlementWay = "1";
        } else if ("月".contentEquals(text)) {
            settlementWay = "2";
        } else if ("趟".contentEquals(text)) {
            settlementWay = "3";
        }
        Log.e("CY_settlementWay", settlementWay);
    }

    private void onSalaryTypeChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking sets salaryType to "2" and greys any salary text already typed, but keeps the
        // text itself. Unchecking restores the darker colour. Only checking marks
        // isChangeSalaryType.
        if (isChecked) {
            isChangeSalaryType = true;
            salaryType = "2";
            hideKeyboard(this);
            if (!TextUtils.isEmpty(salaryStartEdit.getText().toString())) {
                salaryStartEdit.setTextColor(Color.parseColor("#D4D4D4"));
            }
            if (!TextUtils.isEmpty(salaryEndEdit.getText().toString())) {
                salaryEndEdit.setTextColor(Color.parseColor("#D4D4D4"));
            }
        } else {
            salaryType = "1";
            if (!TextUtils.isEmpty(salaryStartEdit.getText().toString())) {
                salaryStartEdit.setTextColor(Color.parseColor("#333333"));
            }
            if (!TextUtils.isEmpty(salaryEndEdit.getText().toString())) {
                salaryEndEdit.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    private void onLicenseChanged(RadioGroup group, int checkedId) {
        isChangeLicense = true;
        // Name and code are both taken from the same button label. Those labels may have been
        // replaced earlier by dictionary values in showLicenseOptions().
        RadioButton radioButton = findViewById(group.getCheckedRadioButtonId());
        CharSequence text = radioButton.getText();
        driverLicenseName = text.toString();
        driverLicenseCode = text.toString();
    }

    /**
     * When no city comes back, only the province name is shown, and the work* fields keep their
     * earlier values.
     */
    private void onCitySelected(CityBean provinceBean, CityBean cityBean, CityBean areaBean) {
        cityTextView.setTextColor(Color.parseColor("#333333"));
        if (cityBean != null) {
            cityTextView.setText(String.format("%s %s", provinceBean.getName(), cityBean.getName()));
            workProvinceName = provinceBean.getName();
            workProvinceCode = provinceBean.getRegionId();
            workCityName = cityBean.getName();
            workCityCode = cityBean.getRegionId();
        } else {
            cityTextView.setText(provinceBean.getName());
        }
    }

    /**
     * 提交发布1
     */
    public final void release() {
        // The checks run in this order, and the first one that fails shows its toast and stops.
        // The salary check fails only when both bounds are empty while salaryType is "1", so one
        // bound is enough. Enterprise name, city and position types are not checked.
        if (TextUtils.isEmpty(positionNameEdit.getText().toString().trim())) {
            toastShort("请输入职位名称");
            return;
        } else if (TextUtils.isEmpty(settlementWay)) {
            toastShort("请选择结算方式");
            return;
        } else if (TextUtils.isEmpty(salaryStartEdit.getText().toString().trim()) && TextUtils.isEmpty(salaryEndEdit.getText().toString().trim()) && "1".equals(salaryType)) {
            toastShort("请完善薪资待遇");
            return;
        } else if (TextUtils.isEmpty(jobDescriptionView.getText().toString())) {
            toastShort("请完善职位详情");
            return;
        } else if (TextUtils.isEmpty(contactsEdit.getText().toString().trim())) {
            toastShort("请输入联系人姓名");
            return;
        } else if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            toastShort("请输入联系人手机号");
            return;
        } else if (!StringUtil.isPhoneNumber(phoneEdit.getText().toString().trim())) {
            toastShort("请正确输入手机号码!");
            return;
        } else if (TextUtils.isEmpty(driverLicenseName)) {
            toastShort("请选择驾照要求");
            return;
        }

        submitRelease();
    }

    /**
     * 提交发布2
     */
    public final void submitRelease() {
        ReleaseJobBean param = new ReleaseJobBean();
        // Only in edit mode does the request carry the existing positionId.
        if (jobBean != null) {
            param.positionId = jobBean.positionId;
        }
        // The recruiter id comes from the user stored in SpUtils.
        param.positionRecruitUser = SpUtils.getUserInfo().getId();
        param.positionName = positionNameEdit.getText().toString().trim();
        param.positionSettlementWay = settlementWay;
        param.positionSalaryType = salaryType;
        // A single filled bound is always sent as positionSalaryEnd. For example, start empty and
        // end 8000 sends end 8000; start 5000 and end empty sends end 5000 with no start; both
        // filled sends both. With salaryType "2", neither is sent.
        if ("1".equals(param.positionSalaryType)) {
            if (TextUtils.isEmpty(salaryStartEdit.getText().toString()) && !TextUtils.isEmpty(salaryEndEdit.getText().toString().trim())) {
                param.positionSalaryEnd = salaryEndEdit.getText().toString();
            } else if (!TextUtils.isEmpty(salaryStartEdit.getText().toString()) && TextUtils.isEmpty(salaryEndEdit.getText().toString().trim())) {
                param.positionSalaryEnd = salaryStartEdit.getText().toString();
            } else {
                param.positionSalaryStart = salaryStartEdit.getText().toString();
                param.positionSalaryEnd = salaryEndEdit.getText().toString();
            }
        }
        param.positionDetails = jobDescriptionView.getText().toString();
        param.positionEntName = enterpriseNameEdit.getText().toString();
        param.positionContact = contactsEdit.getText().toString();
        param.positionContactNumber = phoneEdit.getText().toString();
        param.positionWorkProvinceName = workProvinceName;
        param.positionWorkCityName = workCityName;
        param.positionWorkProvinceCode = workProvinceCode;
        param.positionWorkCityCode = workCityCode;
        param.positionDriverLicenseCode = driverLicenseCode;
        param.positionDriverLicenseName = driverLicenseName;
        // codes[i] and names[i] come from the same selected item, so the two comma-joined strings
        // stay aligned by position; setupReceive() depends on this when it splits them again.
        List<DataDictionaryBean> selectedList = positionTypeAdapter.getSelectedList();
        if (StringUtil.isListValidate(selectedList)) {
            String[] codes = new String[selectedList.size()];
            String[] names = new String[selectedList.size()];
            for (int i = 0; i < selectedList.size(); i++) {
                codes[i] = selectedList.get(i).code;
                names[i] = selectedList.get(i).value;
            }
            param.positionClassifyCodes = StringUtil.formatStr(",", codes);
            param.positionClassifyNames = StringUtil.formatStr(",", names);
        }
        param.positionStatus = "0";
        // The progress dialog is hidden in onReceiverNotify(), either on the matching success
        // action or on reply type 3 or 4.
        showDialog();
        // An edit-mode screen re-publishes through againReleaseJob; a new position goes through
        // releaseJob.
        if (jobBean != null) {
            DriverRecruitLogic.getInstance().againReleaseJob(multiAction(Actions.DriverRecruit.ACTION_AGAIN_RELEASE_JOB), param);
        } else {
            DriverRecruitLogic.getInstance().releaseJob(multiAction(Actions.DriverRecruit.ACTION_RELEASE_JOB), param);
        }

    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * 根据驾照类型的数量显示对应的选项
     */
    public final void showLicenseOptions(List<DataDictionaryBean> licenseList) {

        // The list size picks how many of the four buttons, in the order A1, A2, B2, C1, are
        // shown, and each shown button gets the value at the same index. For example, three
        // entries fill the A1, A2 and B2 buttons with values 0 to 2. A size of zero or above four
        // changes nothing here.
        if (1 == licenseList.size()) {
            licenseA1Button.setVisibility(View.VISIBLE);
            licenseA1Button.setText(licenseList.get(0).value);
        } else if (2 == licenseList.size()) {
            licenseA1Button.setVisibility(View.VISIBLE);
            licenseA1Button.setText(licenseList.get(0).value);
            licenseA2Button.setVisibility(View.VISIBLE);
            licenseA2Button.setText(licenseList.get(1).value);
        } else if (3 == licenseList.size()) {
            licenseA1Button.setVisibility(View.VISIBLE);
            licenseA1Button.setText(licenseList.get(0).value);
            licenseA2Button.setVisibility(View.VISIBLE);
            licenseA2Button.setText(licenseList.get(1).value);
            licenseB2Button.setVisibility(View.VISIBLE);
            licenseB2Button.setText(licenseList.get(2).value);
        } else if (4 == licenseList.size()) {
            licenseA1Button.setVisibility(View.VISIBLE);
            licenseA1Button.setText(licenseList.get(0).value);
            licenseA2Button.setVisibility(View.VISIBLE);
            licenseA2Button.setText(licenseList.get(1).value);
            licenseB2Button.setVisibility(View.VISIBLE);
            licenseB2Button.setText(licenseList.get(2).value);
            licenseC1Button.setVisibility(View.VISIBLE);
            licenseC1Button.setText(licenseList.get(3).value);
        }


    }

    /**
     * 请求司机驾照类型信息
     */
    public final void requestDriverLicense() {
        // The reply comes back in onReceiverNotify() under ACTION_GET_DRIVER_LICENSE and is passed
        // to showLicenseOptions().
        DriverRecruitLogic.getInstance().getDataDictionary(multiAction(Actions.DriverRecruit.ACTION_GET_DRIVER_LICENSE), "driverLicense");
    }

    /**
     * 请求岗位类型信息
     */
    public final void requestPositionClassify() {
        DriverRecruitLogic.getInstance().getDictionaryByType(multiAction(Actions.DriverRecruit.ACTION_GET_POSITION_CLASSIFY), "positionClassify");
    }

    /**
     * 进来自动帮填联系人和联系电话为当前用户
     */
    public final void fillUserInfo() {
        // In edit mode, fillJobInfo() later overwrites both fields with the job's contact.
        contactsEdit.setText(SpUtils.getUserInfo().getRealName());
        phoneEdit.setText(SpUtils.getUserInfo().getCellphone());
    }

    /**
     * 自动定位到上次的省市
     */
    public final void fillLastCity() {
        // Only lastCity is checked for null before both beans are read.
        CityBean lastProvinc = LocationUtils.getLastProvince();
        CityBean lastCity = LocationUtils.getLastCity();
        if (lastCity != null) {
            cityTextView.setTextColor(Color.parseColor("#333333"));
            // For example, province "P" and city "C" display as "P C".
            cityTextView.setText(String.format("%s %s", lastProvinc.getName(), lastCity.getName()));
            workProvinceName = lastProvinc.getName();
            workProvinceCode = lastProvinc.getRegionId();
            workCityName = lastCity.getName();
            workCityCode = lastCity.getRegionId();
        } else {
            cityTextView.setTextColor(Color.parseColor("#D4D4D4"));
            cityTextView.setText("点击选择省市");
        }
    }

    /***
     * 展示城市选择弹窗
     */
    public final void showCityDialog() {

        // The builder runs in city mode and hands each pick to onCitySelected().
        if (cityDialog == null) {
            cityDialog = new BottomSelectCityDialog.Builder(this)
                    .setTitleText("城市选择")
                    .setCityNotNull(false)
                    .setAreaNoNull(false)
                    .setShowLocationView(false)
                    .setSelectMode(BottomSelectCityDialog.Builder.SELECT_CITY_MODE)
                    .setSelectedListener(this::onCitySelected);
        }
        cityDialog.show();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The order matters. Contact and city are filled before fillJobInfo(), so the job's own
        // values replace them. The three requests are asynchronous, so their replies can arrive
        // after the job has been loaded.
        fillUserInfo();
        requestDriverLicense();
        requestPositionClassify();
        fillLastCity();
        // A non-null jobBean switches the screen to edit mode. submitRelease() then sends its
        // positionId through againReleaseJob.
        jobBean = getIntent().getParcelableExtra("jobInfo");
        if (jobBean != null) {
            fillJobInfo();
        }
        DriverRecruitLogic.getInstance().getEnterpriseInfo(multiAction(Actions.DriverRecruit.ACTION_ENTERPRISE_INFO));
    }

    /**
     * The settlement switch only covers 1 to 3; any other value checks no button and leaves
     * settlementWay null. Checking a button fires onSettlementChanged(), which sets settlementWay
     * from the label and raises the change flag, so the flag is cleared right after.
     */
    public final void fillJobInfo() {
        positionNameEdit.setText(jobBean.positionName);
        initialPositionName = jobBean.positionName;
        switch (jobBean.positionSettlementWay) {
            case 1:
                dayRadioButton.setChecked(true);
                break;
            case 2:
                monthRadioButton.setChecked(true);
                break;
            case 3:
                tripRadioButton.setChecked(true);
                break;
        }
        isChangeSettlementWay = false;
        // A stored 0 counts as absent. For example, start 0 and end 6000 fills only the end field,
        // and initialSalaryStart stays "".
        int positionSalaryStart = 0;
        int positionSalaryEnd = 0;
        switch (jobBean.positionSalaryType) {
            case 1:
                positionSalaryStart = jobBean.positionSalaryStart;
                positionSalaryEnd = jobBean.positionSalaryEnd;
                if (positionSalaryStart != 0 && positionSalaryEnd != 0) {
                    salaryStartEdit.setText(String.valueOf(positionSalaryStart));
                    this.initialSalaryStart = salaryStartEdit.getText().toString();
                    salaryEndEdit.setText(String.valueOf(positionSalaryEnd));
                    this.initialSalaryEnd = salaryEndEdit.getText().toString();
                } else if(positionSalaryStart != 0) {
                    salaryStartEdit.setText(String.valueOf(positionSalaryStart));
                    this.initialSalaryStart = salaryStartEdit.getText().toString();
                } else if(positionSalaryEnd != 0) {
                    salaryEndEdit.setText(String.valueOf(positionSalaryEnd));
                    this.initialSalaryEnd = salaryEndEdit.getText().toString();
                }
                break;
            case 2:
                // Checking this fires onSalaryTypeChanged(), which sets salaryType to "2" and
                // raises isChangeSalaryType, so the flag is cleared on the next line.
                faceRadioButton.setChecked(true);
                isChangeSalaryType = false;

                break;
        }
        jobDescriptionView.setText(jobBean.positionDetails);
        initialDescription = jobBean.positionDetails;
        // Seeding jobDetailText makes the detail editor open with the existing description.
        jobDetailText = jobBean.positionDetails;

        if(!TextUtils.isEmpty(jobBean.positionEntName)) {
            enterpriseNameEdit.setText(jobBean.positionEntName);
        }
        contactsEdit.setText(jobBean.positionContact);
        phoneEdit.setText(jobBean.positionContactNumber);
        isChangeLicense = false;
        // Only the fixed names A1, A2, B2 and C1 check a button; any other name checks none but is
        // still kept below.
        switch (jobBean.positionDriverLicenseName) {
            case "A1":
                licenseA1Button.setChecked(true);
                break;
            case "A2":
                licenseA2Button.setChecked(true);
                break;
            case "B2":
                licenseB2Button.setChecked(true);
                break;
            case "C1":
                licenseC1Button.setChecked(true);
                break;
            default:
                break;
        }
        // The values are reassigned from the job because a setChecked above runs
        // onLicenseChanged(), which writes the button label into both fields.
        driverLicenseName = jobBean.positionDriverLicenseName;
        driverLicenseCode = jobBean.positionDriverLicenseCode;
        // The job's own city replaces the one fillLastCity() stored, unless the user picks another.
        String format = String.format("%s %s", jobBean.positionWorkProvinceName, jobBean.positionWorkCityName);
        cityTextView.setText(format);
        workProvinceName = jobBean.positionWorkProvinceName;
        workProvinceCode = jobBean.positionWorkProvinceCode;
        workCityName = jobBean.positionWorkCityName;
        workCityCode = jobBean.positionWorkCityCode;
        // The job's position types are preselected in the grid.
        setupReceive(this, jobBean.positionClassifyNames, jobBean.positionClassifyCodes);


    }

    /**
     * Names and codes are paired by index. Extra names beyond the codes are skipped, and extra
     * codes are ignored; for example, names "x,y,z" with codes "1,2" give two items. split drops
     * trailing empty parts. If either string is empty, an empty list is set.
     */
    private void setupReceive(ReleasePositionActivity activity, String classifyNames, String classifyCodes) {
        List<DataDictionaryBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(classifyNames) && !TextUtils.isEmpty(classifyCodes)) {
            String[] split = classifyNames.split(",");
            String[] split1 = classifyCodes.split(",");

            for (int i = 0; i < split.length; i++) {

                if(i >= split1.length) {
                    continue;
                }

                DataDictionaryBean d = new DataDictionaryBean();
                d.code = split1[i];
                d.value = split[i];
                list.add(d);
            }
        }

        activity.positionTypeAdapter.setSelectedList(list);


    }

    @Override
    public void onReceiverNotify(int action, Object data, int type) {
        // Types other than 0, 3 and 4 are ignored.
        switch (type) {
            case 0:
                if (action == Actions.DriverRecruit.ACTION_GET_DRIVER_LICENSE) {
                    // The data is cast without a check, so each action must deliver the type
                    // expected here.
                    List<DataDictionaryBean> licenseList = (List<DataDictionaryBean>) data;
                    showLicenseOptions(licenseList);

                } else if (action == Actions.DriverRecruit.ACTION_GET_POSITION_CLASSIFY) {
                    List<DataDictionaryBean> list = (List<DataDictionaryBean>) data;
                    positionTypeAdapter.setNewInstance(list);
                } else if (action == Actions.DriverRecruit.ACTION_RELEASE_JOB) {
                    // Both the new-release and the re-release replies end the same way: hide the
                    // dialog, show a success toast and close.
                    hideDialog();
                    toastSuccess("职位发布成功");
                    finish();

                } else if (action == Actions.DriverRecruit.ACTION_AGAIN_RELEASE_JOB) {
                    hideDialog();
                    toastSuccess("职位发布成功");
                    finish();

                } else if (action == Actions.DriverRecruit.ACTION_ENTERPRISE_INFO) {//企业信息
                    EnterpriseInfoBean enterpriseInfoBean = (EnterpriseInfoBean) data;
                    // A non-empty entName replaces whatever the field holds, including a name
                    // fillJobInfo() set, since this reply can arrive after the job is loaded.
                    if(enterpriseInfoBean != null && !TextUtils.isEmpty(enterpriseInfoBean.entName)) {
                        enterpriseNameEdit.setText(enterpriseInfoBean.entName);
                    }
                }
                break;
            case 3:
            case 4:
                hideDialog();
                toast(data);//给出错误提示
                break;
        }
    }

    @Override
    public int[] getObserverActions() {
        // Only uiAction() is registered with the observer.
        return new int[]{uiAction()};
    }

    /**
     *  点击标题栏左边的按钮
     *
     * @param titleBar 标题栏对象
     */
    @Override
    public void onLeftClick(TitleBar titleBar) {
        // The title bar's left button goes through the same exit check as the back key.
        confirmExit();
    }

    /**
     * 退出
     */
    public final void confirmExit() {
        // Only name, salary bounds and description text, plus the three change flags, are
        // compared. Enterprise name, contact, phone, city and position types are not compared, so
        // changes to them alone exit without asking. For example, in a new form, typing a name
        // makes it differ from "" and the dialog appears.
        if (initialPositionName.equals(positionNameEdit.getText().toString())
        && !isChangeSettlementWay
        && initialSalaryStart.equals(salaryStartEdit.getText().toString())
        && initialSalaryEnd.equals(salaryEndEdit.getText().toString())
        && !isChangeSalaryType
        && initialDescription.equals(jobDescriptionView.getText().toString())
        &&!isChangeLicense) {

            finish();
        } else {
            // Confirming finishes the activity; cancelling only dismisses the dialog and keeps the
            // form.
            new MessageDialog2.Builder(this)
                    .setMessage("现在退出可能会清除尚未发布的内容")
                    .setListener(new MessageDialog2.OnListener() {

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            finish();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            // Inside the anonymous class, this is the listener, not the activity.
                            DialogActions.dismissDialog(this, dialog);
                        }
                    })
                    .show();
        }
    }

    /**
     * 点击物理返回键
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the back key only leaves through confirmExit().
        confirmExit();
    }

    /**
     * 是否需要监听键盘变化
     */
    @Override
    public boolean keyboardEnable() {
        return true;
    }

    @Override
    public void onResume() {
        // Adds nothing beyond the superclass call.
        super.onResume();
    }

}
