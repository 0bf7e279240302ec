/*
 * Edits a truck owner's profile inside a lazily inflated stub: setUserInfo stores a UserExtraInfo
 * and binds its region, address, load-method codes and "name,mobile" contact strings into the
 * views and into this object's fields. After that the contact lists are replaced through
 * setContactsFromIntent and the region beans through the city picker's callback, and both write
 * the same fields that isValid checks. submit rebuilds a UserExtraInfo from those fields, compares
 * it with a clone of the stored info, and only calls UserLogic's registration request when
 * something differs or photo paths are given.
 */
package com.renlevio.transport.driver.ui.mine.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.hjq.widget.layout.CustomViewStub;
import com.renlevio.transport.base.action.ToastAction;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.ui.dialog.BottomSelectCityDialog;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.AutoRightEditText;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.UserExtraInfo;

import java.util.ArrayList;
import java.util.List;

import activity.UserLogic;

/**
 * Form for the truck-owner profile: contacts, region, address and the usual ways of getting loads,
 * filled from a UserExtraInfo and sent by submit(). Its views exist only once onLayoutReady() has inflated the
 * stub, so every public method checks a view for null first.
 */
public final class TruckOwnerView extends CustomViewStub {

    public TextView              contactsText;
    public TextView              cityText;
    public AutoRightEditText     addressEdit;
    public LinearLayout          radioGroupView;
    public AppCompatCheckBox     platformCheck;
    public AppCompatCheckBox     fixedCheck;
    public AppCompatCheckBox     wechatCheck;
    /**
     * Region beans come from bindUserInfo or from the picker callback, and isValid and submit read
     * them; when unset, submit writes null names and codes.
     */
    public CityBean              provinceBean;
    public CityBean              cityBean;
    public CityBean              districtBean;
    /**
     * Parallel lists: index i of contactNames pairs with index i of contactMobiles; submit stores
     * at most the first three pairs.
     */
    public ArrayList<String>     contactNames;
    public ArrayList<String>     contactMobiles;
    /**
     * Created on the first showCityPicker call and reused, so the selection listener is attached
     * only once.
     */
    public BottomSelectCityDialog.Builder cityDialogBuilder;

    /**
     * The info last given to setUserInfo; submit clones it, so fields this form never sets carry
     * over unchanged.
     */
    public UserExtraInfo userInfo;
    /**
     * Gets the current contact lists when the contacts text is tapped.
     */
    public CompanyView.ContactsListener listener;

    public TruckOwnerView(Context context) {
        this(context, null);
    }

    public TruckOwnerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TruckOwnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TruckOwnerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Fields stay null until onLayoutReady runs after the stub inflates this layout.
        setStubLayout(R.layout.layout_truckowner_personalinfo);
    }

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
        contactsText = findViewById(R.id.tvContacts);
        cityText = findViewById(R.id.tvCity);
        addressEdit = findViewById(R.id.tvAddress);
        radioGroupView = findViewById(R.id.radioGroup);
        platformCheck = findViewById(R.id.radioPlatform);
        fixedCheck = findViewById(R.id.radioFixed);
        wechatCheck = findViewById(R.id.radioWechat);
        contactsText.setOnClickListener(this::onContactsClicked);
        cityText.setOnClickListener(this::onCityClicked);
        // Info set by setUserInfo() before the views were found is bound now.
        if (userInfo != null) {
            bindUserInfo();
        }
    }

    private void onCityClicked(View view) {
        showCityPicker();
    }

    private void onContactsClicked(View view) {
        // The lists passed may be null if neither bindUserInfo nor setContactsFromIntent has run
        // yet.
        if (listener != null) {
            listener.onContactsChanged(contactNames, contactMobiles);
        }
    }


    public boolean isValid() {
        // Before inflation there is nothing to check, so the form counts as valid.
        if (addressEdit == null) return true;
        //紧急联系人是否有效
        if (!StringUtil.isListValidate(contactNames) || !StringUtil.isListValidate(contactMobiles)) {
            ToastAction.toastShort("请添加紧急联系人");
            AnimatorUtils.shakeView(contactsText);
            return false;
        }

        //定位是否有效
        if (provinceBean == null && cityBean == null) {
            ToastAction.toastShort("请选择所在城市");
            AnimatorUtils.shakeView(cityText);
            return false;
        }

        //常用配货方式
        List<String> distrchecks = new ArrayList<>();
        if (platformCheck.isChecked()) {
            distrchecks.add("1");
        }
        if (fixedCheck.isChecked()) {
            distrchecks.add("2");
        }
        if (wechatCheck.isChecked()) {
            distrchecks.add("3");
        }
        if (!StringUtil.isListValidate(distrchecks)) {
            ToastAction.toastShort("请选择常用配货方式");
            return false;
        }
        return true;
    }

    public void bindUserInfo() {
        // Region beans are rebuilt from the stored codes and names, so an unchanged profile
        // compares equal in submit.
        if (radioGroupView == null) return;

        provinceBean = new CityBean(userInfo.getProvinceCode(), userInfo.getProvinceName());
        cityBean = new CityBean(userInfo.getCityCode(), userInfo.getCityName());
        districtBean = new CityBean(userInfo.getDistrictCode(), userInfo.getDistrictName());

        String emerContactOne = userInfo.getEmerContactOne();
        String emerContactTwo = userInfo.getEmerContactTwo();
        String emerContactThree = userInfo.getEmerContactThree();
        // The label counts the non-empty contact slots: if only slots one and three are filled, it
        // shows 2.
        int contactsCount = 0;
        if (!StringUtil.isEmpty(emerContactOne)) {
            contactsCount++;
        }
        if (!StringUtil.isEmpty(emerContactTwo)) {
            contactsCount++;
        }
        if (!StringUtil.isEmpty(emerContactThree)) {
            contactsCount++;
        }
        contactsText.setText(String.format("已添加%d个", contactsCount));
        contactNames = new ArrayList<>();
        contactMobiles = new ArrayList<>();

        // Each contact string is read as "name,mobile": "Wang,12345" gives name "Wang" and mobile
        // "12345", and any text after a second comma is dropped.
        if (!TextUtils.isEmpty(emerContactOne)) {
            String[] split = emerContactOne.split(",");
            String key = split[0];
            String value = split[1];
            contactNames.add(key);
            contactMobiles.add(value);
        }
        if (!TextUtils.isEmpty(emerContactTwo)) {
            String[] split = emerContactTwo.split(",");
            String key = split[0];
            String value = split[1];
            contactNames.add(key);
            contactMobiles.add(value);


        }
        if (!TextUtils.isEmpty(emerContactThree)) {
            String[] split = emerContactThree.split(",");
            String key = split[0];
            String value = split[1];
            contactNames.add(key);
            contactMobiles.add(value);

        }

        // The label joins the province, city and district names with "/", as the picker callback
        // does.
        cityText.setText(StringUtil.formatStr("/", new String[]{userInfo.getProvinceName(), userInfo.getCityName(), userInfo.getDistrictName()}));
        addressEdit.setText(userInfo.getAddress());

        ArrayList<String> strings = new ArrayList<>();
        // The box codes are matched as substrings: "1,3" ticks the platform and WeChat boxes. This
        // only ticks boxes and never unticks them.
        if (!StringUtil.isEmpty(userInfo.getDistrType())) {
            if (userInfo.getDistrType().contains("1")) {
                platformCheck.setChecked(true);
            }
            if (userInfo.getDistrType().contains("2")) {
                fixedCheck.setChecked(true);
            }
            if (userInfo.getDistrType().contains("3")) {
                wechatCheck.setChecked(true);
            }
        }
    }

    public void setContactsFromIntent(Intent data) {
        // The lists are stored even before inflation, so a later submit still sees them; only
        // updating the label needs the view.
        contactNames = data.getStringArrayListExtra("title");
        contactMobiles = data.getStringArrayListExtra("mobile");
        if (contactsText == null) return;
        if (contactNames != null && !contactNames.isEmpty()) {
            contactsText.setText(String.format("已添加%d个", contactNames.size()));
        } else {
            // An empty or missing list clears the label instead of showing a count of zero.
            contactsText.setText(null);
        }
    }

    public boolean submit(int truckNumber, List<UserExtraInfo.TruckTypeInner> list, String photoPaths) {
        // Returns false, meaning nothing was sent, before inflation or while the view is hidden.
        if (addressEdit == null || getVisibility() != View.VISIBLE) return false;
        String address = addressEdit.getText().toString();
        List<String> distrchecks = new ArrayList<>();
        if (platformCheck.isChecked()) {
            distrchecks.add("1");
        }
        if (fixedCheck.isChecked()) {
            distrchecks.add("2");
        }
        if (wechatCheck.isChecked()) {
            distrchecks.add("3");
        }

        // s1 and s2 hold the JSON of the old and new truck-type lists; with no stored info both
        // stay "" and compare equal, so only the other conditions decide.
        UserExtraInfo userExtraInfo = null;
        String s1 = "";
        String s2 = "";
        if (userInfo != null) {
            userExtraInfo = userInfo.clone();
            s1 = GsonHelper.toJson(userInfo.getTruckTypeList());
            s2 = GsonHelper.toJson(list);
        } else {
            userExtraInfo = new UserExtraInfo();
        }
        userExtraInfo.setProvinceName(provinceBean == null ? null : provinceBean.getName());
        userExtraInfo.setProvinceCode(provinceBean == null ? null : provinceBean.getRegionId());
        userExtraInfo.setCityName(cityBean == null ? null : cityBean.getName());
        userExtraInfo.setCityCode(cityBean == null ? null : cityBean.getRegionId());
        userExtraInfo.setDistrictName(districtBean == null ? null : districtBean.getName());
        userExtraInfo.setDistrictCode(districtBean == null ? null : districtBean.getRegionId());
        userExtraInfo.setAddress(address);
        // The checked codes are joined with a comma, for example "1,3" when platform and WeChat
        // are ticked.
        userExtraInfo.setDistrType(StringUtil.formatStr(",", distrchecks));
        if (StringUtil.isListValidate(contactNames) && contactNames.size() > 0) {
            userExtraInfo.setEmerContactOne(StringUtil.formatStr(",", new String[]{contactNames.get(0), contactMobiles.get(0)}));
        }
        // Slots two and three are set to null when there are fewer contacts, so contacts removed
        // since the clone do not linger in the comparison.
        if (contactNames.size() > 1) {
            userExtraInfo.setEmerContactTwo(StringUtil.formatStr(",", new String[]{contactNames.get(1), contactMobiles.get(1)}));
        } else {
            userExtraInfo.setEmerContactTwo(null);
        }
        if (contactNames.size() > 2) {
            userExtraInfo.setEmerContactThree(StringUtil.formatStr(",", new String[]{contactNames.get(2), contactMobiles.get(2)}));
        } else {
            userExtraInfo.setEmerContactThree(null);
        }
        // Sends when there is no stored info, when UserExtraInfo.equals sees any change, when the
        // truck list JSON differs, or when photoPaths is non-empty.
        if ((userInfo == null || !userInfo.equals(userExtraInfo)) || !TextUtils.equals(s1, s2) || !StringUtil.isEmpty(photoPaths)) {
            BaseLogic.clickListener("MENU_000239");
            String truckTypes = null;
            String truckSizes = null;
            String truckNums = null;
            String truckIds = null;
            // Flattens the truck list into four parallel comma-joined strings with the same index
            // per truck; an empty or null list leaves all four null.
            if (StringUtil.isListValidate(list)) {
                String[] sizes = new String[list.size()];
                String[] types = new String[list.size()];
                String[] nums = new String[list.size()];
                String[] ids = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    UserExtraInfo.TruckTypeInner inner = list.get(i);
                    sizes[i] = inner.getTruckSize();
                    types[i] = inner.getTruckType();
                    nums[i] = inner.getTruckNumber() + "";
                    ids[i] = inner.getId() + "";
                }
                truckTypes = StringUtil.formatStr(",", types);
                truckSizes = StringUtil.formatStr(",", sizes);
                truckNums = StringUtil.formatStr(",", nums);
                truckIds = StringUtil.formatStr(",", ids);
            }
            // The id is sent as a string only when editing existing info; new registrations send
            // null.
            UserLogic.getInstance().submitTruckOwnerRegistration(truckNumber, contactNames, contactMobiles, StringUtil.formatStr(",", distrchecks)
                    , provinceBean, cityBean, districtBean, address,
                    userInfo == null ? null : userInfo.getId() + "", truckTypes, truckSizes, truckNums, truckIds, photoPaths);
            return true;
        }
        return false;
    }

    public final void showCityPicker() {
        if (cityDialogBuilder == null) {
            cityDialogBuilder = new BottomSelectCityDialog.Builder(getContext());
            cityDialogBuilder.setSelectedListener(new BottomSelectCityDialog.SelectedListener() {
                @Override
                public void onAddressSelected(CityBean province, CityBean city, CityBean district) {
                    provinceBean = province;
                    cityBean = city;
                    districtBean = district;

                    // A null part is shown as an empty string, so the separators stay in place.
                    cityText.setText(StringUtil.formatStr("/", new String[]{province == null ? "" : province.getName(), city == null ? "" : city.getName(), district == null ? "" : district.getName()}));
                }
            });
        }
        cityDialogBuilder.show();
    }

    /**
     * Setting the info rebinds at once if the views already exist; otherwise it waits for onLayoutReady().
     */
    public void setUserInfo(UserExtraInfo userInfo) {
        this.userInfo = userInfo;
        bindUserInfo();
    }

    public void setListener(CompanyView.ContactsListener listener) {
        this.listener = listener;
    }
}
