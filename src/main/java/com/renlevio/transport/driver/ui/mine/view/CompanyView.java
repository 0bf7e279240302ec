/*
 * Lazily inflated form for company details: emergency contacts, city, address, distribution type
 * and two certificate photos. After the stub layout inflates, onLayoutReady binds the widgets and
 * click handlers, and fillView copies a UserExtraInfo into the widgets, the contact lists and the
 * region beans; setUserExtraInfo may come before or after inflation, because each path checks for
 * the other. Edited contacts arrive through updateContacts, city picks through the city dialog,
 * and photos through the picker, all kept in public fields. checkInput validates the form, and
 * saveInfo builds an edited copy, compares it with the loaded record and, unless nothing changed,
 * hands the fields to UserLogic for upload.
 */
package com.renlevio.transport.driver.ui.mine.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.hjq.widget.layout.CustomViewStub;
import com.renlevio.transport.base.action.ToastAction;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.ui.dialog.BottomSelectCityDialog;
import com.renlevio.transport.base.ui.dialog.SelectPhotoDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.AutoRightEditText;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.UserExtraInfo;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

import activity.UserLogic;

public final class CompanyView extends CustomViewStub {

    public TextView contactsTextView;

    public TextView cityTextView;

    public AutoRightEditText addressEditText;

    public RadioGroup distrTypeGroup;

    public AppCompatRadioButton relyRadio;

    public AppCompatRadioButton  selfRadio;

    public AppCompatRadioButton allRadio;

    /**
     * New photo picked for businessLicenseView; null means saveInfo keeps the certificate path
     * already stored in the record.
     */
    public AttachFileBean cargoCertFile;

    /**
     * New photo picked for transportLicenseView; null means the stored hazard certificate path is
     * kept.
     */
    public AttachFileBean hazardCertFile;

    /**
     * Parallel lists: titles.get(i) belongs with mobiles.get(i). They are rebuilt by fillView,
     * replaced by updateContacts, and may be null before either runs.
     */
    public ArrayList<String> titles, mobiles;

    public ImageView businessLicenseView, transportLicenseView;

    /**
     * Before inflation fillView returns at once, and onLayoutReady fills the widgets later from
     * the stored record.
     */
    public void setUserExtraInfo(UserExtraInfo userExtraInfo) {
        this.userExtraInfo = userExtraInfo;
        fillView();
    }

    /**
     * Loaded record that saveInfo compares against; saveInfo edits a clone and never changes this
     * object.
     */
    public UserExtraInfo userExtraInfo;

    public ContactsListener contactsListener;

    /**
     * The three region beans are rebuilt from the record by fillView or replaced by the city
     * dialog, and saveInfo writes their names and codes back.
     */
    public CityBean provinceBean;

    public CityBean cityBean;

    public CityBean districtBean;

    /**
     * Created on the first showCitySelector call and reused after that, so its listener is
     * attached only once.
     */
    public BottomSelectCityDialog.Builder cityDialog;

    public CompanyView(Context context) {
        this(context, null);
    }

    public CompanyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompanyView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CompanyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The layout is inflated later, so every widget field stays null until onLayoutReady; this
        // is why the other methods test a widget for null first.
        setStubLayout(R.layout.layout_company_personalinfo);
    }

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();

        contactsTextView = findViewById(R.id.tvContacts);
        cityTextView = findViewById(R.id.tvCity);
        addressEditText = findViewById(R.id.tvAddress);
        distrTypeGroup = findViewById(R.id.radioGroup);
        relyRadio = findViewById(R.id.radioRely);
        selfRadio = findViewById(R.id.radioSelf);
        allRadio = findViewById(R.id.radioAll);

        businessLicenseView = findViewById(R.id.businessLicense);
        transportLicenseView = findViewById(R.id.transportLicense);

        // Both licence images share one handler path; showPhotoPicker tells them apart by
        // comparing the clicked view.
        contactsTextView.setOnClickListener(this::onContactsClick);
        cityTextView.setOnClickListener(this::onCityClick);
        businessLicenseView.setOnClickListener(this::onBusinessLicenseClick);
        transportLicenseView.setOnClickListener(this::onTransportLicenseClick);
        // Covers the case where setUserExtraInfo ran before inflation and fillView returned early.
        if (userExtraInfo != null) {
            fillView();
        }
    }

    private void onContactsClick(View view) {
        // Passes the current lists, which may still be null if no record has been filled and no
        // contacts have been returned.
        if (contactsListener != null) {
            contactsListener.onContactsChanged(titles, mobiles);
        }
    }

    private void onCityClick(View view) {
        showCitySelector();
    }

    private void onBusinessLicenseClick(View view) {
        showPhotoPicker(view);
    }

    private void onTransportLicenseClick(View view) {
        showPhotoPicker(view);
    }


    /**
     * Returns true when the layout is not inflated, so a hidden, never-shown form never blocks a
     * submit.
     */
    public boolean checkInput() {
        if (addressEditText == null) return true;

        if (!StringUtil.isListValidate(titles) || !StringUtil.isListValidate(mobiles)) {
            ToastAction.toastShort("请添加紧急联系人");
            AnimatorUtils.shakeView(contactsTextView);
            return false;
        }

       // The city check fails only when province and city are both null. fillView always creates
       // non-null beans, so a loaded record passes even when its codes are empty.
       if (provinceBean == null && cityBean == null) {
            ToastAction.toastShort("请选择所在城市");
            AnimatorUtils.shakeView(cityTextView);
            return false;
        }
        return true;
    }

    public void setContactsListener(ContactsListener contactsListener) {
        this.contactsListener = contactsListener;
    }

    public void fillView() {

        // Reads userExtraInfo and writes widgets, so it does nothing until onLayoutReady has bound
        // distrTypeGroup.
        if (distrTypeGroup == null) return;

        String emerContactOne= userExtraInfo.getEmerContactOne();
        String emerContactTwo = userExtraInfo.getEmerContactTwo();
        String emerContactThree = userExtraInfo.getEmerContactThree();

        provinceBean = new CityBean(userExtraInfo.getProvinceCode(), userExtraInfo.getProvinceName());
        cityBean = new CityBean(userExtraInfo.getCityCode(), userExtraInfo.getCityName());
        districtBean = new CityBean(userExtraInfo.getDistrictCode(), userExtraInfo.getDistrictName());

        // Counts the non-empty contact slots for the label; three filled slots give a count of 3.
        int nums = 0;
        if (!StringUtil.isEmpty (emerContactOne)) nums += 1;
        if (!StringUtil.isEmpty (emerContactTwo)) nums += 1;
        if (!StringUtil.isEmpty (emerContactThree)) nums += 1;
        contactsTextView.setText( String.format("已添加%d个", nums));

        // Each contact is stored as "title,mobile"
        titles = new ArrayList<>();
        mobiles = new ArrayList<>();
        // Each slot is split on commas, with part 0 as the title and part 1 as the mobile, so
        // "Boss,123" adds "Boss" to titles and "123" to mobiles. A slot therefore needs at least
        // one comma.
        if (!TextUtils.isEmpty(emerContactOne)) {
            String[] temp = emerContactOne.split(",");
            String title = temp[0];
            String  mobile = temp[1];
            titles.add(title);
            mobiles.add(mobile);
        }
        if (!TextUtils.isEmpty(emerContactTwo)) {
            String[] temp = emerContactTwo.split(",");
            String title = temp[0];
            String  mobile = temp[1];
            titles.add(title);
            mobiles.add(mobile);
        }
        if (!TextUtils.isEmpty(emerContactThree)) {
            String[] temp = emerContactThree.split(",");
            String title = temp[0];
            String  mobile = temp[1];
            titles.add(title);
            mobiles.add(mobile);
        }


        cityTextView.setText(StringUtil.formatStr("/",  userExtraInfo.getProvinceName(), userExtraInfo.getCityName(), userExtraInfo.getDistrictName()));

        addressEditText.setText(userExtraInfo.getAddress());

        // "1" checks rely and "2" checks self, while any other value, null included, checks all.
        // This matches saveInfo, which writes 3 when neither of the first two is checked.
        if ("1".equals( userExtraInfo.getDistrType())) {
            relyRadio.setChecked(true);
        } else if ("2".equals( userExtraInfo.getDistrType())) {
            selfRadio.setChecked(true);
        } else {
            allRadio.setChecked(true);
        }

        LoadImageUitl.loadRoundCornerImage(userExtraInfo.getCargoCert(), businessLicenseView, R.drawable.img_business_license);
        LoadImageUitl.loadRoundCornerImage(userExtraInfo.getHazardCert(), transportLicenseView, R.drawable.img_transport_license);

    }

    /**
     * The lists are replaced even before inflation, but only the label update needs the widget. A
     * missing or empty title list clears the label, and two titles show a count of 2.
     */
    public void updateContacts(Intent data) {
        titles = data.getStringArrayListExtra("title");
        mobiles = data.getStringArrayListExtra("mobile");
        if (contactsTextView == null)   return;
        if ( titles == null  || titles.isEmpty() ) {
            contactsTextView.setText(null);
        } else {
            contactsTextView.setText(String.format("已添加%d个", titles.size()));
        }
    }

    public interface ContactsListener {
        void onContactsChanged(ArrayList<String> titles, ArrayList<String> mobiles);
    }

    /**
     * Returns true only when an upload was requested. Nothing is saved unless the form is inflated
     * and visible.
     */
    public boolean saveInfo(int loginType, List<UserExtraInfo.TruckTypeInner> truckTypeInnerList, String remark) {

        String truckTypes = null,  truckIds = null, truckSizes = null, truckNumbers = null;

        if (addressEditText != null && getVisibility() == View.VISIBLE) {
            UserExtraInfo userExtraInfo;

            String oldTruckType = "";
            String currTruckType = "";

            if (this.userExtraInfo != null) {
                // Editing a clone keeps the loaded record intact, so the equals check below can
                // detect changes.
                userExtraInfo = this.userExtraInfo.clone();
                // Truck lists are compared as JSON strings. Without a loaded record, both stay "",
                // which plays no part because the unchanged check also needs a record.
                oldTruckType = GsonHelper.toJson(this.userExtraInfo.getTruckTypeList());
                currTruckType = GsonHelper.toJson(truckTypeInnerList);
            } else {
                userExtraInfo = new UserExtraInfo();
            }

            String address = addressEditText.getText().toString();
            // Starts at 3, the value fillView maps to allRadio, and is overridden only by the rely
            // (1) or self (2) buttons.
            int distrType = 3;
            if (relyRadio.isChecked()) distrType = 1;
            else if (selfRadio.isChecked())  distrType = 2;

            // A null bean writes a null name and code, clearing that level in the copy.
            userExtraInfo.setProvinceName(provinceBean == null  ? null : provinceBean.getName());
            userExtraInfo.setProvinceCode(provinceBean == null  ? null : provinceBean.getRegionId());
            userExtraInfo.setCityName(cityBean == null ? null : cityBean.getName());
            userExtraInfo.setCityCode(cityBean == null ? null : cityBean.getRegionId());
            userExtraInfo.setDistrictName(districtBean == null ? null : districtBean.getName());
            userExtraInfo.setDistrictCode(districtBean == null ? null : districtBean.getRegionId());
            userExtraInfo.setAddress(address);
            userExtraInfo.setDistrType("" + distrType);

            // A freshly picked photo replaces the stored path with its local path; otherwise the
            // record's existing path is carried over.
            userExtraInfo.setCargoCert(cargoCertFile == null ? this.userExtraInfo.getCargoCert() : cargoCertFile.getLocalPath());
            userExtraInfo.setHazardCert(hazardCertFile == null ? this.userExtraInfo.getHazardCert() : hazardCertFile.getLocalPath());

            // Slots beyond the current contacts are cleared, so fewer contacts than before count
            // as a change. mobiles must be at least as long as titles.
            if (StringUtil.isListValidate(titles)) {
                // With one contact, slot one is filled and slots two and three are set to null.
                // With invalid lists no slot is touched, so the copy keeps the record's contacts.
                if (titles.size() > 0) {
                    userExtraInfo.setEmerContactOne(StringUtil.formatStr(",", titles.get(0), mobiles.get(0)));
                }
                if (titles.size() > 1) {
                    userExtraInfo.setEmerContactTwo(StringUtil.formatStr(",", titles.get(1), mobiles.get(1)));
                } else {
                    userExtraInfo.setEmerContactTwo(null);
                }
                if (titles.size() > 2) {
                    userExtraInfo.setEmerContactThree(StringUtil.formatStr(",", titles.get(2), mobiles.get(2)));
                } else {
                    userExtraInfo.setEmerContactThree(null);
                }
            }

            BaseLogic.clickListener("MENU_000239");

            // Nothing changed: skip the upload
            if (this.userExtraInfo != null && this.userExtraInfo.equals(userExtraInfo)
                    && TextUtils.equals(oldTruckType, currTruckType)
                    && StringUtil.isEmpty(remark)
            ) return false;

            // Flattens the truck list into four comma-joined strings with matching positions, so
            // two entries of types A and B give types "A,B", and index 0 of sizes, numbers and ids
            // belongs to A.
            if (StringUtil.isListValidate(truckTypeInnerList)) {
                String[] sizeArr = new String[truckTypeInnerList.size()];
                String[] typeArr = new String[truckTypeInnerList.size()];
                String[] numbArr = new String[truckTypeInnerList.size()];
                String[] idArr = new String[truckTypeInnerList.size()];
                for (int i = 0; i < truckTypeInnerList.size(); i++) {
                    UserExtraInfo.TruckTypeInner info = truckTypeInnerList.get(i);
                    sizeArr[i] = info.getTruckSize();
                    typeArr[i] = info.getTruckType();
                    numbArr[i] = info.getTruckNumber() + "";
                    idArr[i] = info.getId() + "";
                }
                truckTypes = StringUtil.formatStr(",", typeArr);
                truckSizes = StringUtil.formatStr(",", sizeArr);
                truckNumbers = StringUtil.formatStr(",", numbArr);
                truckIds = StringUtil.formatStr(",", idArr);
            }

            // The record id is sent as a string when a record was loaded, and as null for a new
            // one.
            UserLogic.getInstance().uploadTruckOwnerInfo(
                    loginType, titles, mobiles,
                    distrType, provinceBean,
                    cityBean, districtBean, address,
                    cargoCertFile, hazardCertFile, this.userExtraInfo == null ? null : String.valueOf(this.userExtraInfo.getId()),
                    truckTypes, truckSizes, truckIds, remark, truckNumbers
            );
            return true;
        }
        return false;
    }

    /**
     * Reuses the builder across calls, so the dialog's listener stays the one set on first use.
     */
    public final void showCitySelector() {
        if (cityDialog == null) {
            cityDialog = new BottomSelectCityDialog.Builder(getContext());
            cityDialog.setSelectedListener(new BottomSelectCityDialog.SelectedListener() {
                @Override
                public void onAddressSelected(CityBean province, CityBean city, CityBean district) {
                    // The picked levels replace the stored beans; checkInput and saveInfo read
                    // them from here.
                    CompanyView.this.provinceBean = province;
                    CompanyView.this.cityBean = city;
                    CompanyView.this.districtBean = district;
                    // Null levels are shown as empty names, joined with "/" like the label
                    // fillView builds.
                    CompanyView.this.cityTextView.setText(StringUtil.formatStr("/"
                        , (province == null ? "" : province.getName())
                        , (city == null ? "" : city.getName())
                        , (district == null ? "" : district.getName())
                    ));
                }
            });
        }
        cityDialog.show();
    }

    /**
     * Only the first selected item is used. Any target other than businessLicenseView is treated
     * as the transport licence.
     */
    public void showPhotoPicker(View target) {
        SelectPhotoDialog.Builder builder = new SelectPhotoDialog.Builder(getContext());
        builder.show(1, true, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (StringUtil.isListValidate(result)) {
                    // The media path is kept both for the preview and for the upload in saveInfo,
                    // which sends the AttachFileBean and stores its local path.
                    String url = AndroidUtil.getPathFromMedia(result.get(0));
                    int placehoderResId;
                    if (target == businessLicenseView) {
                        placehoderResId = R.drawable.img_cargo_license;
                        // Replacing the field drops any earlier pick, so only the latest photo per
                        // certificate is uploaded.
                        cargoCertFile = new AttachFileBean(url);
                    } else {
                        placehoderResId = R.drawable.img_dangerous_license;
                        hazardCertFile = new AttachFileBean(url);
                    }
                    LoadImageUitl.loadRoundCornerImage(url, (ImageView) target, placehoderResId);
                }
            }
            @Override
            public void onCancel() { }
        });
    }

}
