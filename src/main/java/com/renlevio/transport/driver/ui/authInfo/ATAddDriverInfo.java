/*
 * Activity screen where a driver fills in or edits a profile: emergency contacts, driving years,
 * skilled road conditions, work arrangements, city, address, salary and three license photos.
 * initData decides the mode from the cached user's complete flag. In edit mode it requests the
 * saved extra info, which comes back through onReceiverNotify and dispatchSuccess into
 * fillExtraInfo. Text watchers, the shared radio listener, the pickers and the photo dialog each
 * re-enable the commit button after an edit. submitForm validates the fields in a fixed order and
 * then calls one of two upload methods. Several fields are public because SkilledRoadLoader writes
 * skilledRoads and tvTraffic directly.
 */
package com.renlevio.transport.driver.ui.authInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.dialog.BottomSelectCityDialog;
import com.renlevio.transport.base.ui.dialog.MessageDialog;
import com.renlevio.transport.base.ui.dialog.SelectPhotoDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.UserExtraInfo;
import com.renlevio.transport.driver.ui.mine.ATPersonalInfoNew;
import com.renlevio.transport.driver.ui.security.ATChangePhoneTip;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

import activity.UserLogic;

public class ATAddDriverInfo extends BaseActivity {
  public ImageView btnHelper;
  public TextView tvMobile, tvContacts, tvTraffic, tvCity, tvSalaryUnit;
  public View tvYearsUnit;
  public RadioButton radioLong, radioReplace;
  public AppCompatRadioButton radioOutYes, radioOutNo, radioTruckYes, radioTruckNo;
  public EditText etSalary, tvDriverYears, tvAddress;
  public TextView btnCommit;
  public ImageView cargoLicense, dangerousCargoLicense, escortLicense;
  public ArrayList<String> contactNames, contactMobiles;
  public List<DictBean> skilledRoads;

  //服务信息
  public BottomSelectCityDialog.Builder citySelectBuilder;

  public CityBean province, city, district;

  public AttachFileBean cargoCert;//货证照片
  public AttachFileBean hazardCert;//危证照片
  public AttachFileBean hazardEscort;//危押证照片

  public String completeFlag;//是否完善过个人信息

  public UserExtraInfo extraInfo;//后台拉取的用户补充信息补充信息

  /**
   * Shared by all three radio groups, so any checked change, including one made programmatically,
   * enables commit.
   */
  public RadioGroup.OnCheckedChangeListener checkedChangeListener = (group, checkedId) -> btnCommit.setEnabled(true);

  /**
   * Runs only for RESULT_OK with data. Both lists are replaced by the returned extras, so a
   * missing extra leaves its list null and submitForm then rejects the form.
   */
  private void onContactsResult(int resultCode, Intent data) {
    // 添加联系方式
    if (resultCode == RESULT_OK && data != null) {
      contactNames = data.getStringArrayListExtra("title");
      contactMobiles = data.getStringArrayListExtra("mobile");
      if (contactNames == null || contactNames.isEmpty()) {
        tvContacts.setText(null);
      } else {
        // The label shows the number of names returned; an empty or null name list clears the
        // label instead.
        tvContacts.setText(String.format("已添加%d个", contactNames.size()));
      }
      btnCommit.setEnabled(true);
    }
  }

  /**
   * The road list arrives in SkilledRoadLoader.success, which opens the multi-select dialog.
   */
  public void requestSkilledRoads() {
    hideKeyboard(this);
    UserLogic.getInstance().getSkilledRoadList(new SkilledRoadLoader(this));
  }

  /**
   * 填充已维护的个人信息
   */
  public final void fillExtraInfo() {
    // Nothing is filled until dispatchSuccess has stored a non-null extraInfo.
    if (extraInfo == null) {
      return;
    }
    // Rebuilding the three CityBeans from the saved codes lets submitForm send the location even
    // if the city picker is never opened.
    province = new CityBean(extraInfo.getProvinceCode(), extraInfo.getProvinceName());
    city = new CityBean(extraInfo.getCityCode(), extraInfo.getCityName());
    district = new CityBean(extraInfo.getDistrictCode(), extraInfo.getDistrictName());
    String contactOne = extraInfo.getEmerContactOne();
    String contactTwo = extraInfo.getEmerContactTwo();
    String contactThree = extraInfo.getEmerContactThree();
    // The label count is taken from the raw strings, separately from the lists built below.
    int count = 0;
    if (!StringUtil.isEmpty(contactOne)) {
      count++;
    }
    if (!StringUtil.isEmpty(contactTwo)) {
      count++;
    }
    if (!StringUtil.isEmpty(contactThree)) {
      count++;
    }
    tvContacts.setText(String.format("已添加%d个", count));
    contactNames = new ArrayList<>();
    contactMobiles = new ArrayList<>();
    String[] split;
    String name, time;
    // Each contact is stored as "name,mobile": for example "A,123" puts "A" into contactNames and
    // "123" into contactMobiles, keeping both lists index-aligned.
    if (!TextUtils.isEmpty(contactOne)) {
      split = contactOne.split(",");
      name = split[0];
      time = split[1];
      contactNames.add(name);
      contactMobiles.add(time);
    }

    if (!TextUtils.isEmpty(contactTwo)) {
      split = contactTwo.split(",");
      name = split[0];
      time = split[1];
      contactNames.add(name);
      contactMobiles.add(time);
    }

    if (!TextUtils.isEmpty(contactThree)) {
      split = contactThree.split(",");
      name = split[0];
      time = split[1];
      contactNames.add(name);
      contactMobiles.add(time);
    }

    // Setting the text fires the years watcher, which clears any value outside 1 to 60.
    tvDriverYears.setText(extraInfo.getDriverAge());
    String skilledName = extraInfo.getSkilledRoadName();
    String skilledRoadCode = extraInfo.getSkilledRoad();
    // Codes and names are comma-joined in parallel, for example codes "1,3" and names
    // "Highway,Mountain". If the counts differ, no road is restored and skilledRoads stays empty,
    // so the user must pick again before submitting. A null skilledName leaves the label empty.
    tvTraffic.setText(skilledName == null ? null : skilledName.replace(",", "/"));
    skilledRoads = new ArrayList<>();
    if (!StringUtil.isEmpty(skilledRoadCode) && !StringUtil.isEmpty(skilledName)) {
      String[] splitCode = skilledRoadCode.split(",");
      String[] splitName = skilledName.split(",");
      if (splitCode.length == splitName.length) {
        for (int i = 0; i < splitCode.length; i++) {
          DictBean dictBean = new DictBean();
          dictBean.setCode(splitCode[i]);
          dictBean.setValue(splitName[i]);
          skilledRoads.add(dictBean);
        }
      }
    }

    // A stored value of 1 checks the first button of each pair and any other value checks the
    // second, so after filling, every group has a selection.
    if (1 == extraInfo.getWorking()) {
      radioLong.setChecked(true);
    } else {
      radioReplace.setChecked(true);
    }

    if (1 == extraInfo.getWorkOutside()) {
      radioOutYes.setChecked(true);
    } else {
      radioOutNo.setChecked(true);
    }

    if (1 == extraInfo.getHisTruck()) {
      radioTruckYes.setChecked(true);
    } else {
      radioTruckNo.setChecked(true);
    }
    // Province, city and district names are joined with "/" for display.
    tvCity.setText(StringUtil.formatStr("/", extraInfo.getProvinceName(),
        extraInfo.getCityName(), extraInfo.getDistrictName()));
    tvAddress.setText(extraInfo.getAddress());
    // The stored salary is divided by 100 for display; submitForm multiplies the entered value by
    // 100 before sending.
    etSalary.setText(String.valueOf(extraInfo.getSalary() / 100));
    // Only the saved image is shown here; cargoCert, hazardCert and hazardEscort stay null unless
    // the user picks a new photo, and that null value is what gets submitted.
    LoadImageUitl.loadRoundCornerImage(extraInfo.getCargoCert(), cargoLicense, R.drawable.img_cargo_license);
    LoadImageUitl.loadRoundCornerImage(extraInfo.getHazardCert(), dangerousCargoLicense,
        R.drawable.img_dangerous_license);
    LoadImageUitl.loadRoundCornerImage(extraInfo.getHazardEscort(), escortLicense, R.drawable.img_escort_license);
    // This must come after all the setText and setChecked calls above, because their watchers and
    // listeners enable the button; the form therefore opens unchanged and not yet submittable.
    btnCommit.setEnabled(false);
  }

  /**
   * Shows a one-button informational dialog about recruitment; nothing else on the screen is
   * changed.
   */
  public final void showRecruitTip() {
    hideKeyboard(this);
    new MessageDialog.Builder(this)
        .setMessage("为了更好的为您服务，配货宝平台将推出司机招聘业务模块。")
        .setButtonText("确认")
        .setButtonTextColor(ContextCompat.getColor(this, R.color.common_accent_color))
        .setButtonBackground(R.drawable.comm_transparent_selector)
        .show();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_add_driver_info;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);

    // The mode is derived from the cached user info as "1" (already completed, edit) or "0" (first
    // entry).
    completeFlag = SpUtils.getUserInfo().isCompleteInfo() ? "1" : "0";
    // In edit mode the saved extra info is requested, and it reaches fillExtraInfo through
    // dispatchSuccess. In first-entry mode the title bar's left view is hidden.
    if ("1".equals(completeFlag)) {//编辑信息
      UserLogic.getInstance().getUserExtraInfo(multiAction(Actions.User.ACTION_GET_USER_EXTRA_INFO));
      btnCommit.setText("提交");
    } else {
      getTitleBar().getLeftView().setVisibility(View.GONE);
    }
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    tvMobile = findViewById(R.id.tvMobile);
    tvContacts = findViewById(R.id.tvContacts);
    tvDriverYears = findViewById(R.id.tvDriverYears);
    tvYearsUnit = findViewById(R.id.tvYearsUnit);
    // Tapping the unit label moves the cursor to the end of the years text.
    tvYearsUnit.setOnClickListener(v -> {
      tvDriverYears.setSelection(tvDriverYears.getText().length());
    });
    tvTraffic = findViewById(R.id.tvTraffic);
    radioLong = findViewById(R.id.radioLong);
    radioReplace = findViewById(R.id.radioReplace);
    radioOutYes = findViewById(R.id.radioOutYes);
    radioOutNo = findViewById(R.id.radioOutNo);
    radioTruckYes = findViewById(R.id.radioTruckYes);
    radioTruckNo = findViewById(R.id.radioTruckNo);
    tvCity = findViewById(R.id.tvCity);
    tvAddress = findViewById(R.id.tvAddress);
    btnHelper = findViewById(R.id.btnHelper);
    etSalary = findViewById(R.id.etSalary);
    tvSalaryUnit = findViewById(R.id.tvSalaryUnit);
    tvSalaryUnit.setOnClickListener(this::moveSalaryCursorToEnd);
    cargoLicense = findViewById(R.id.cargoLicense);
    dangerousCargoLicense = findViewById(R.id.dangerousCargoLicense);
    escortLicense = findViewById(R.id.escortLicense);
    btnCommit = findViewById(R.id.btn_commit);

    btnCommit.setOnClickListener(this::onCommitClick);
    btnHelper.setOnClickListener(this::onHelperClick);
    tvDriverYears.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void afterTextChanged(@NonNull Editable s) {
        super.afterTextChanged(s);
        // The unit label is visible only while there is text.
        if (!StringUtil.isEmpty(tvDriverYears.getText().toString())) {
          tvYearsUnit.setVisibility(View.VISIBLE);
          // Accepted range is 1 to 60. For example, "75" shows a toast, shakes the field and
          // clears it, and the clear re-runs this watcher with empty text, which hides the unit.
          int years = Integer.parseInt(tvDriverYears.getText().toString());
          if (years < 1 || years > 60) {
            toastShort("请输入正确的驾龄");
            AnimatorUtils.shakeView(tvDriverYears);
            tvDriverYears.setText("");
          }
        } else {
          tvYearsUnit.setVisibility(View.GONE);
        }
        // Any change, including the clear above, enables commit.
        btnCommit.setEnabled(true);
      }
    });
    tvAddress.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void afterTextChanged(@NonNull Editable s) {
        super.afterTextChanged(s);
        btnCommit.setEnabled(true);
      }
    });
    tvContacts.setOnClickListener(this::onContactsClick);
    tvTraffic.setOnClickListener(this::onTrafficClick);
    // As with the years field, the unit label is shown only when the salary text is non-empty; no
    // range check is made here.
    etSalary.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void afterTextChanged(@NonNull Editable s) {
        super.afterTextChanged(s);
        if (StringUtil.isEmpty(etSalary.getText().toString())) {
          tvSalaryUnit.setVisibility(View.GONE);
        } else {
          tvSalaryUnit.setVisibility(View.VISIBLE);
        }
        btnCommit.setEnabled(true);
      }
    });
    tvCity.setOnClickListener(this::onCityClick);
    tvMobile.setOnClickListener(this::onMobileClick);

    // All three license images share pickLicensePhoto, which tells them apart by view identity.
    cargoLicense.setOnClickListener(this::onCargoCertClick);
    dangerousCargoLicense.setOnClickListener(this::onDangerousCertClick);
    escortLicense.setOnClickListener(this::onEscortCertClick);

    RadioGroup radioGroupWork = findViewById(R.id.radioGroupWork);
    radioGroupWork.setOnCheckedChangeListener(checkedChangeListener);
    RadioGroup radioGroupOut = findViewById(R.id.radioGroupOut);
    radioGroupOut.setOnCheckedChangeListener(checkedChangeListener);
    RadioGroup radioGroupTruck = findViewById(R.id.radioGroupTruck);
    radioGroupTruck.setOnCheckedChangeListener(checkedChangeListener);
  }

  @Override
  public int[] getObserverActions() {
    return new int[]{uiAction()};
  }

  private void moveSalaryCursorToEnd(View view) {
    etSalary.setSelection(etSalary.getText().length());
  }

  private void onDangerousCertClick(View view) {
    pickLicensePhoto(view);
  }

  private void onEscortCertClick(View view) {
    pickLicensePhoto(view);
  }

  private void onCommitClick(View view) {
    submitForm();
  }

  private void onHelperClick(View view) {
    showRecruitTip();
  }

  private void onContactsClick(View view) {
    // The current lists are passed in so the contact screen can show them, and its result is
    // handled by onContactsResult.
    ATAddContact.start(this, contactNames, contactMobiles, (resultCode, data) -> onContactsResult(resultCode, data));
  }

  private void onTrafficClick(View view) {
    requestSkilledRoads();
  }

  private void onCityClick(View view) {
    showCityPicker();
  }

  private void onMobileClick(View view) {
    // The phone number is changed on another screen; onResume refreshes the label when the user
    // returns.
    startActivity(ATChangePhoneTip.class);
  }

  private void onCargoCertClick(View view) {
    pickLicensePhoto(view);
  }

  /**
   * 提交个人信息
   */
  public final void submitForm() {
    // Checks run in this order: contacts, years, roads, work mode, outside work, truck, and then
    // city only for first entry. Each failure shows a toast, shakes the field and returns before
    // showDialog, so the loading dialog appears only after every check passes.
    hideKeyboard(this);
    if (AndroidUtil.isFastDoubleClick()) {
      return;
    }
    if (!StringUtil.isListValidate(contactNames) || !StringUtil.isListValidate(contactMobiles)) {
      toastShort("请添加紧急联系人");
      AnimatorUtils.shakeView(tvContacts);
      return;
    }
    String years = tvDriverYears.getText().toString();
    String salary = etSalary.getText().toString();
    // Despite its name, this holds the address text.
    String trafficStr = tvAddress.getText().toString();
    if (StringUtil.isEmpty(years)) {
      toastShort("请输入司机驾龄");
      AnimatorUtils.shakeView(tvDriverYears);
      return;
    }
    if (!StringUtil.isListValidate(skilledRoads)) {
      toastShort("请选择擅长路况");
      AnimatorUtils.shakeView(tvTraffic);
      return;
    }

    if (!(radioLong.isChecked() || radioReplace.isChecked())) {
      toastShort("请选择工作方式");
      AnimatorUtils.shakeView(findViewById(R.id.radioGroupWork));
      return;
    }
    if (!(radioOutYes.isChecked() || radioOutNo.isChecked())) {
      toastShort("请选择能否外出工作");
      AnimatorUtils.shakeView(findViewById(R.id.radioGroupOut));
      return;
    }
    if (!(radioTruckYes.isChecked() || radioTruckNo.isChecked())) {
      toastShort("请选择有无车辆");
      AnimatorUtils.shakeView(findViewById(R.id.radioGroupTruck));
      return;
    }

    // The city is required only on first entry, and only when both province and city are null; in
    // edit mode fillExtraInfo has already set them.
    if (!"1".equals(completeFlag)) {
      if (province == null && city == null) {
        toastShort("请选择所在城市");
        AnimatorUtils.shakeView(tvCity);
        return;
      }
    }
    // A blank salary is sent as an empty string. Otherwise the value is scaled by 100, for example
    // "55" becomes "5500".
    if (!StringUtil.isEmpty(salary)) {
      //单位校正
      salary = String.valueOf(StringUtil.parseInt(salary, 0) * 100);
    }

    showDialog();
    // Selected road codes are comma-joined, for example codes 1 and 3 give "1,3"; null entries and
    // entries whose toString is empty are skipped.
    StringBuilder rankBuilder = new StringBuilder();
    if (StringUtil.isListValidate(skilledRoads)) {
      for (DictBean roads : skilledRoads) {
        if (roads != null && !StringUtil.isEmpty(roads.toString())) {
          if (rankBuilder.length() > 0) {
            rankBuilder.append(",");
            rankBuilder.append(roads.getCode());
          } else {
            rankBuilder.append(roads.getCode());
          }
        }
      }
    }
    // The profile is updated under the loaded record's id only when in edit mode and extraInfo has
    // arrived; otherwise a new one is uploaded. Both calls report back under
    // ACTION_ADD_USER_EXTRA_INFO.
    if ("1".equals(completeFlag) && extraInfo != null) {
      UserLogic.getInstance().uploadDriverProfileWithTruck(multiAction(Actions.User.ACTION_ADD_USER_EXTRA_INFO),
          contactNames, contactMobiles, years, rankBuilder.toString(), radioLong.isChecked(), radioOutYes.isChecked(),
          radioTruckYes.isChecked(), province, city, district, trafficStr, salary, cargoCert, hazardCert, hazardEscort, String.valueOf(extraInfo.getId()));
    } else {
      UserLogic.getInstance().uploadDriverProfile(multiAction(Actions.User.ACTION_ADD_USER_EXTRA_INFO), contactNames,
          contactMobiles, years, rankBuilder.toString(), radioLong.isChecked(), radioOutYes.isChecked(),
          radioTruckYes.isChecked(), province, city, district, trafficStr, salary, cargoCert, hazardCert, hazardEscort);
    }
    BaseLogic.clickListener("MENU_000239");
  }

  @Override
  public void onReceiverNotify(int action, Object result, int code) {
    // Code 0 routes to dispatchSuccess. Codes 3 and 4 close the loading dialog and toast the
    // result as text. Other codes are ignored.
    switch (code) {
      case 0:
        dispatchSuccess(action, result);
        break;
      case 3:
      case 4:
        hideDialog();
        String strMsg = String.valueOf(result);
        toast(strMsg);
        break;
    }
  }

  private void dispatchSuccess(int action, Object result) {
    // After a save, the screen is finished through ATPersonalInfoNew, the cached user info is
    // refreshed and an auth-success notification is broadcast.
    if (action == Actions.User.ACTION_ADD_USER_EXTRA_INFO) {
      ATPersonalInfoNew.finishWithAd(this, "添加成功");
      UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
      ObserverManager.getInstence().notifyUi(Actions.User.ACTION_USER_AUTH_SUCCESS, null, 0);
    } else if (action == Actions.User.ACTION_GET_USER_EXTRA_INFO) {
      // A null result leaves the form empty and keeps commit as it was.
      if (result != null) {
        extraInfo = (UserExtraInfo) result;
        fillExtraInfo();
      }
    }
  }

  @Override
  public boolean keyboardEnable() {
    return true;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The number is re-read on every resume so a change made on ATChangePhoneTip shows up here.
    tvMobile.setText(SpUtils.getUserInfo().getCellphone());
  }

  public final void showCityPicker() {
    hideKeyboard(this);
    // The builder is created on first use and reused on later opens.
    if (citySelectBuilder == null) {
      citySelectBuilder = new BottomSelectCityDialog.Builder(this);
      citySelectBuilder.setSelectedListener(new BottomSelectCityDialog.SelectedListener() {
        @Override
        public void onAddressSelected(CityBean province, CityBean city, CityBean dist) {
          // A confirmed selection replaces all three location fields, and each null part is shown
          // as an empty segment.
          btnCommit.setEnabled(true);
          ATAddDriverInfo.this.province = province;
          ATAddDriverInfo.this.city = city;
          ATAddDriverInfo.this.district = dist;
          tvCity.setText(StringUtil.formatStr("/", province == null ? "" : province.getName(),
              city == null ? "" : city.getName(), dist == null ? "" : dist.getName()));
        }
      });
    }
    citySelectBuilder.show();
  }

  public void pickLicensePhoto(View view) {
    hideKeyboard(this);
    new SelectPhotoDialog.Builder(this).show(1, true, new OnResultCallbackListener<LocalMedia>() {
      @Override
      public void onResult(ArrayList<LocalMedia> result) {
        // Only the first returned item is used. Cargo and dangerous-cargo views are matched by
        // identity, and any other view is treated as the escort license.
        if (StringUtil.isListValidate(result)) {
          btnCommit.setEnabled(true);
          LocalMedia mLocalMedia = result.get(0);
          int resId;
          String recogImage = AndroidUtil.getPathFromMedia(mLocalMedia);
          if (view == cargoLicense) {
            resId = R.drawable.img_cargo_license;
            cargoCert = new AttachFileBean(recogImage);
          } else if (view == dangerousCargoLicense) {
            resId = R.drawable.img_dangerous_license;
            hazardCert = new AttachFileBean(recogImage);
          } else {
            resId = R.drawable.img_escort_license;
            hazardEscort = new AttachFileBean(recogImage);
          }
          // The picked local file is previewed in the tapped view, with the matching placeholder
          // drawable.
          LoadImageUitl.loadRoundCornerImage(recogImage, (ImageView) view, resId);
        }
      }

      @Override
      public void onCancel() {}
    });
  }
}
