/*
 * Collects a company's emergency contacts, city, street address, delivery type and two certificate
 * photos, then submits them through UserLogic.uploadTruckOwnerInfoDefaults. initData sets
 * completeInfoFlag from the stored user info. When it is "1", the activity asks for the saved
 * extra info, and fillFromUserInfo fills the form from the reply that onReceiverNotify receives.
 * Filling the form leaves the commit button disabled, and every later edit re-enables it: a
 * contact result, a city choice, a photo, address typing or a radio change. The submit dialog
 * stays up until onReceiverNotify either finishes the screen on success or hides the dialog and
 * toasts on flags 3 or 4.
 */
package com.renlevio.transport.driver.ui.authInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.dialog.BottomSelectCityDialog;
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

import activity.UserLogic;

public class ATAddCompanyInfo extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_add_company_info;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{
                uiAction()
        };
    }

    public RadioGroup distTypeGroup;
    public TextView mobileText;
    public TextView contactsCountText;
    public TextView cityText;
    public EditText addressInput;
    public AppCompatRadioButton relyRadio, selfRadio, allRadio;
    public ImageView businessLicenseView, transportLicenseView;
    public TextView commitButton;
    /**
     * Parallel lists where index i in both holds one contact's name and mobile. They stay null
     * until an ATAddContact result or fillFromUserInfo sets them, so submit's list check also
     * covers the untouched case.
     */
    public ArrayList<String> contactNames;
    public ArrayList<String> contactMobiles;

    /**
     * Only a RESULT_OK reply with data changes anything, so backing out of the picker keeps the
     * previous lists. For example, two returned names set the label to "已添加2个", and an empty or
     * missing list clears the label.
     */
    private void onContactResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            commitButton.setEnabled(true);
            contactNames = data.getStringArrayListExtra("title");
            contactMobiles = data.getStringArrayListExtra("mobile");
            if (contactNames == null || contactNames.isEmpty()) {
                contactsCountText.setText(null);
            } else {
                contactsCountText.setText(String.format("已添加%d个", contactNames.size()));
            }
        }
    }

    private void openContactPicker(View view) {
        // Passing the current lists lets ATAddContact prefill its rows, and its result comes back
        // through onContactResult.
        ATAddContact.start(this, contactNames, contactMobiles, this::onContactResult);
    }

    private void onCityClick(View view) {
        showCityPicker();
    }

    private void onPhoneClick(View view) {
        startActivity(ATChangePhoneTip.class);
    }

    private void onBusinessLicenseClick(View view) {
        pickLicensePhoto(view);
    }

    private void onTransportLicenseClick(View view) {
        pickLicensePhoto(view);
    }

    private void onCommitClick(View view) {
        submit();
    }

    /**
     * The order is: hide the keyboard, drop rapid repeat taps, validate, then send. Each failed
     * check shakes the view the user must tap to fix it.
     */
    public final void submit() {
        hideKeyboard(this);
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        if (!StringUtil.isListValidate(contactNames) || !StringUtil.isListValidate(contactMobiles)) {
            toastShort("请添加紧急联系人");
            AnimatorUtils.shakeView(contactsCountText);
            return;
        }
        // This check only stops the submit when both province and city are null, so a value in
        // either one lets it through.
        if (province == null && city == null) {
            toastShort("请选择所在城市");
            AnimatorUtils.shakeView(cityText);
            return;
        }
        String address = addressInput.getText().toString();
        // The mapping is relyRadio → 1, selfRadio → 2, and anything else → 3, which also covers
        // allRadio and no selection at all. fillFromUserInfo uses the same numbers in reverse.
        int distType;
        if (relyRadio.isChecked()) {
            distType = 1;
        } else if (selfRadio.isChecked()) {
            distType = 2;
        } else {
            distType = 3;
        }
        // The dialog is only hidden by onReceiverNotify on flag 3 or 4; on success the screen is
        // finished instead.
        showDialog();
        // The saved record's id is sent only when the info was marked complete and its data has
        // actually arrived; otherwise the id argument is null. The certificate fields are null
        // unless a new photo was picked on this screen.
        if ("1".equals(completeInfoFlag) && userExtraInfo != null) {
            UserLogic.getInstance().uploadTruckOwnerInfoDefaults(multiAction(Actions.User.ACTION_ADD_USER_EXTRA_INFO), contactNames,
                    contactMobiles, distType, province, city, district, address, cargoCertFile, hazardCertFile,
                    String.valueOf(userExtraInfo.getId()));
        } else {
            UserLogic.getInstance().uploadTruckOwnerInfoDefaults(multiAction(Actions.User.ACTION_ADD_USER_EXTRA_INFO), contactNames,
                    contactMobiles, distType, province, city, district, address, cargoCertFile, hazardCertFile,
                    null);
        }
        // 埋点
        BaseLogic.clickListener("MENU_000239");
    }

    /**
     * These are set only by pickLicensePhoto. Images shown by fillFromUserInfo come from the
     * stored URLs and do not fill these fields.
     */
    public AttachFileBean cargoCertFile;
    public AttachFileBean hazardCertFile;

    /**
     * Opens the photo dialog for a single item, and the tapped view decides which certificate
     * receives it. Tapping businessLicenseView stores cargoCertFile with the img_cargo_license
     * placeholder. Any other view, here transportLicenseView, stores hazardCertFile with
     * img_dangerous_license. The chosen path is then loaded into the tapped ImageView.
     */
    public void pickLicensePhoto(View view) {
        hideKeyboard(this);
        new SelectPhotoDialog.Builder(this)
                .show(1, true, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> medias) {
                        if (StringUtil.isListValidate(medias)) {
                            commitButton.setEnabled(true);
                            LocalMedia media = medias.get(0);
                            String path = AndroidUtil.getPathFromMedia(media);
                            int defaultImageId;
                            if (view == businessLicenseView) {
                                defaultImageId = R.drawable.img_cargo_license;
                                cargoCertFile = new AttachFileBean(path);
                            } else {
                                defaultImageId = R.drawable.img_dangerous_license;
                                hazardCertFile = new AttachFileBean(path);
                            }
                            LoadImageUitl.loadRoundCornerImage(path, (ImageView) view, defaultImageId);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


    /**
     * The builder is created on the first open and reused afterwards, so the selection listener is
     * attached only once.
     */
    public BottomSelectCityDialog.Builder cityDialogBuilder;
    public CityBean province, city, district;

    public final void showCityPicker() {
        hideKeyboard(this);
        if (cityDialogBuilder == null) {
            cityDialogBuilder = new BottomSelectCityDialog.Builder(this);
            cityDialogBuilder.setSelectedListener(new BottomSelectCityDialog.SelectedListener() {
                @Override
                public void onAddressSelected(CityBean province, CityBean city, CityBean district) {
                    ATAddCompanyInfo.this.province = province;
                    ATAddCompanyInfo.this.city = city;
                    ATAddCompanyInfo.this.district = district;
                    // Missing levels are passed as "" to the "/" join. For example, a province and
                    // city with a null district pass the two names and "".
                    cityText.setText(StringUtil.formatStr("/", province == null ? "" : province.getName(), city == null ? "" : city.getName(), district == null ? "" : district.getName()));
                    commitButton.setEnabled(true);
                }
            });
        }
        cityDialogBuilder.show();
    }

    /**
     * Set only when a successful ACTION_GET_USER_EXTRA_INFO reply carries a non-null sender.
     */
    public UserExtraInfo userExtraInfo;

    /**
     * Fills the form from the saved record. Up to three contacts are stored as "name,mobile"
     * strings and split at the comma. For example, "Li,13800000000" gives the name "Li" at index 0
     * and the mobile at index 1. Every non-empty value needs a comma, because otherwise
     * contacts[1] is out of range and throws.
     */
    public final void fillFromUserInfo() {
        if (userExtraInfo == null) {
            return;
        }
        String contacts1 = userExtraInfo.getEmerContactOne();
        String contacts2 = userExtraInfo.getEmerContactTwo();
        String contacts3 = userExtraInfo.getEmerContactThree();
        // Rebuilding the three CityBeans from the stored codes and names lets submit pass its city
        // check without reopening the picker.
        province = new CityBean(userExtraInfo.getProvinceCode(), userExtraInfo.getProvinceName());
        city = new CityBean(userExtraInfo.getCityCode(), userExtraInfo.getCityName());
        district = new CityBean(userExtraInfo.getDistrictCode(), userExtraInfo.getDistrictName());
        // The count uses StringUtil.isEmpty while the list filling below uses TextUtils.isEmpty,
        // so the label and the list sizes match only when both agree on a value.
        int contactCount = 0;
        if (!StringUtil.isEmpty(contacts1)) {
            contactCount++;
        }
        if (!StringUtil.isEmpty(contacts2)) {
            contactCount++;
        }
        if (!StringUtil.isEmpty(contacts3)) {
            contactCount++;
        }
        mobileText.setText(SpUtils.getUserInfo().getCellphone());
        contactsCountText.setText(String.format("已添加%d个", contactCount));
        contactNames = new ArrayList<>();
        contactMobiles = new ArrayList<>();
        if (!TextUtils.isEmpty(contacts1)) {
            String[] contacts = contacts1.split(",");
            String name = contacts[0];
            String mobile = contacts[1];
            contactNames.add(name);
            contactMobiles.add(mobile);
        }
        if (!TextUtils.isEmpty(contacts2)) {
            String[] contacts = contacts2.split(",");
            String name = contacts[0];
            String mobile = contacts[1];
            contactNames.add(name);
            contactMobiles.add(mobile);
        }
        if (!TextUtils.isEmpty(contacts3)) {
            String[] contacts = contacts3.split(",");
            String name = contacts[0];
            String mobile = contacts[1];
            contactNames.add(name);
            contactMobiles.add(mobile);
        }
        cityText.setText(StringUtil.formatStr("/", userExtraInfo.getProvinceName(), userExtraInfo.getCityName(), userExtraInfo.getDistrictName()));
        // setText here fires the address watcher, and setChecked below fires the radio group
        // listener. Both enable commit, which is why the disable sits at the very end, after them.
        addressInput.setText(userExtraInfo.getAddress());
        if ("1".equals(userExtraInfo.getDistrType())) {
            relyRadio.setChecked(true);
        } else if ("2".equals(userExtraInfo.getDistrType())) {
            selfRadio.setChecked(true);
        } else {
            allRadio.setChecked(true);
        }
        LoadImageUitl.loadRoundCornerImage(userExtraInfo.getCargoCert(), businessLicenseView, R.drawable.img_business_license);
        LoadImageUitl.loadRoundCornerImage(userExtraInfo.getHazardCert(), transportLicenseView, R.drawable.img_transport_license);

        // 禁用提交按钮
        commitButton.setEnabled(false);
    }

    /**
     * "1" means the extra info was filled in before; "0" means it still has to be completed.
     */
    public String completeInfoFlag;// 0 未填写过(去补齐信息) 1 填写过
    @Override
    public void initData(Bundle savedInstanceState) {
        // The user's own info is always refreshed. If the info is complete, the saved extra info
        // is requested and the button is relabelled. If not, the title bar's left view is hidden,
        // which removes that way off the screen until the form is sent.
        UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
        completeInfoFlag = SpUtils.getUserInfo().isCompleteInfo() ? "1" : "0";
        if ("1".equals(completeInfoFlag)) {
            UserLogic.getInstance().getUserExtraInfo(multiAction(Actions.User.ACTION_GET_USER_EXTRA_INFO));
            commitButton.setText("提交");
        } else {
            getTitleBar().getLeftView().setVisibility(View.GONE);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Binds the views and wires the listeners. Address edits and radio changes only re-enable
        // commit, while the taps route to the pickers, the phone screen or submit.
        distTypeGroup = findViewById(R.id.radioGroup);
        mobileText = findViewById(R.id.tvMobile);
        contactsCountText = findViewById(R.id.tvContacts);
        cityText = findViewById(R.id.tvCity);
        addressInput = findViewById(R.id.tvAddress);
        relyRadio = findViewById(R.id.radioRely);
        selfRadio = findViewById(R.id.radioSelf);
        allRadio = findViewById(R.id.radioAll);
        businessLicenseView = findViewById(R.id.businessLicense);
        transportLicenseView = findViewById(R.id.transportLicense);
        commitButton = findViewById(R.id.btn_commit);
        addressInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                super.afterTextChanged(s);
                commitButton.setEnabled(true);
            }
        });
        distTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                commitButton.setEnabled(true);
            }
        });
        contactsCountText.setOnClickListener(v -> openContactPicker(v));
        cityText.setOnClickListener(v -> onCityClick(v));
        mobileText.setOnClickListener(v -> onPhoneClick(v));
        businessLicenseView.setOnClickListener(v -> onBusinessLicenseClick(v));
        transportLicenseView.setOnClickListener(v -> onTransportLicenseClick(v));
        commitButton.setOnClickListener(v -> onCommitClick(v));
    }

    /**
     * resultFlag 0 is handled as success. Flags 3 and 4 show sender as the message text, and any
     * other flag is ignored.
     */
    @Override
    public void onReceiverNotify(int action, Object sender, int resultFlag) {
        switch (resultFlag) {
            case 0: {
                // After a successful add, the screen closes with a message, the user info is
                // refreshed, and ACTION_USER_AUTH_SUCCESS is broadcast to other observers.
                if (action == Actions.User.ACTION_ADD_USER_EXTRA_INFO) {
                    ATPersonalInfoNew.finishWithAd(ATAddCompanyInfo.this, "添加成功");
                    UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
                    ObserverManager.getInstence().notifyUi(Actions.User.ACTION_USER_AUTH_SUCCESS, null, 0);
                } else if (action == Actions.User.ACTION_GET_USER_EXTRA_INFO) {
                    // A null reply leaves the form empty and leaves userExtraInfo null, so a later
                    // submit sends no record id.
                    if (sender != null) {
                        userExtraInfo = (UserExtraInfo) sender;
                        fillFromUserInfo();
                    }
                }
            }
            break;
            case 3:
            case 4: {
                hideDialog();
                toast(String.valueOf(sender));
            }
            break;
        }
    }

    /**
     * The number is re-read every time the screen resumes, so a change made through
     * ATChangePhoneTip shows up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        mobileText.setText(SpUtils.getUserInfo().getCellphone());
    }

}
