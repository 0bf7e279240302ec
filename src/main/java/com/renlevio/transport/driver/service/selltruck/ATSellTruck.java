/*
 * Builds the sell-truck form: text fields are filled in by the driver, and other values are picked
 * through dialogs or a right-side drawer listing brands grouped by initial letter. Each picker
 * stores its choice in a field of this activity and writes a label into the matching view.
 * submit() then reads those fields and views in form order and sends them through logic.sellTruck.
 * The outcome comes back later through onReceiverNotify rather than as a return value. initView
 * must run first, because it assigns every view and listener that the handlers use.
 */
package com.renlevio.transport.driver.service.selltruck;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.driver.logic.TrackQueryLogic;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.RegexEditText;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.enums.PlateColor;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.logic.TruckLogic;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.ui.dialog.BottomSelectCityDialog;
import com.renlevio.transport.base.ui.dialog.OptionDialog;
import com.renlevio.transport.base.ui.dialog.SelectDateDialog;
import com.renlevio.transport.base.ui.dialog.SelectPhotoDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.utils.InputFilterMinMax;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.alderia.indexrecyclerview.IndexRecyclerView;

import app.listener.RangeChangeListener;
import app.listener.ItemUpdateListener;

import date.DateHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import service.R;

public class ATSellTruck extends BaseActivity {

    public NestedScrollView scrollView;
    public DrawerLayout drawerLayout;
    public IndexRecyclerView brandListView;
    public BrandAdapter brandAdapter;
    public ShapeEditText nameEdit;
    public RegexEditText mobileEdit;
    public ShapeTextView brandView;
    public ShapeTextView emissionStandardView;
    public ShapeTextView plateTypeView;
    public ShapeTextView addressView;
    public ShapeTextView dateView;
    public RadioGroup archiveRadioGroup;
    public AppCompatRadioButton archiveYesRadio;
    public AppCompatRadioButton archiveNoRadio;
    public RegexEditText truckSizeEdit;
    public ShapeTextView truckTypeView;
    public ShapeTextView truckInsuranceView;
    public RegexEditText mileageEdit;
    public RegexEditText powerEdit;
    public AppCompatImageView truckPhotoView;

    /**
     * The picked dictionary entries. Each stays null until its picker returns a value, and submit
     * treats null as "not chosen".
     */
    public DictBean brand;
    public DictBean emissionStandard;
    /**
     * Holds a PlateColor code, not the label shown in plateTypeView.
     */
    public String plateColor;
    public DictBean truckType;
    public DictBean truckInsurance;
    public AttachFileBean truckPhoto;
    public CityBean province;
    public CityBean city;

    /**
     * Shared by the dictionary lookups and by the final sellTruck submission.
     */
    public TrackQueryLogic logic = new TrackQueryLogic();

    private void onPickPhoto(View view) {
        if (AndroidUtil.isFastDoubleClick()) return;
        // Only the first entry of the result is used.
        new SelectPhotoDialog.Builder(this).open(1, false, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // A null or empty result keeps the previous photo. Cancelling also keeps it,
                // because onCancel does nothing.
                if (StringUtil.isListValidate(result)) {
                    truckPhoto = AttachFileBean.parseFromLocalMedia(result.get(0));
                    LoadImageUitl.loadImage(truckPhoto.getLocalPath(), truckPhotoView);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void onPickDate(View view) {
        if (AndroidUtil.isFastDoubleClick()) return;
        // The date is kept only as text in dateView. submit reads it back from there, so no
        // separate field holds it.
        new SelectDateDialog.Builder(this).setRange(DateHelper.yearOnFuture(-10), DateHelper.today(), DateHelper.today()).setOnDatePickedListener(new RangeChangeListener() {
            @Override
            public void onRangeChanged(int year, int monthOfYear, int dayOfYear) {
                // The Calendar starts from the current instant, so the time of day stays as it is;
                // only the yyyy-MM-dd part is shown. Calendar.MONTH counts from 0, so monthOfYear
                // must already be zero-based for the text to match the pick.
                Calendar calculateDate = Calendar.getInstance();
                calculateDate.set(Calendar.YEAR, year);
                calculateDate.set(Calendar.MONTH, monthOfYear);
                calculateDate.set(Calendar.DAY_OF_MONTH, dayOfYear);
                dateView.setText(TimeUtil.formatTime(calculateDate.getTimeInMillis(), "yyyy-MM-dd"));
            }
        }).setTitleText("选择年月日").show();
    }

    private void onPickAddress(View view) {
        if (AndroidUtil.isFastDoubleClick()) return;
        new BottomSelectCityDialog.Builder(this).setSelectMode(BottomSelectCityDialog.Builder.SELECT_CITY_MODE).setCityNotNull(true).setTitleText("城市选择").setShowLocationView(true).setSelectedListener(new BottomSelectCityDialog.SelectedListener() {
            @Override
            public void onAddressSelected(CityBean province, CityBean city, CityBean district) {
                // A selection without a city is ignored, which keeps province and city set as a
                // pair.
                if (city != null) {
                    ATSellTruck.this.province = province;
                    ATSellTruck.this.city = city;
                    addressView.setText(StringUtil.formatStr("", new String[]{ATSellTruck.this.province == null ? null : ATSellTruck.this.province.getName(), ATSellTruck.this.city == null ? null : city.getName()}));
                }
            }
        }).show();
    }

    private void onPickEmissionStandard(View view) {
        if (AndroidUtil.isFastDoubleClick()) return;
        showDialog();
        // The dictionary is fetched again on every click, and the progress dialog stays up until
        // success arrives.
        logic.queryDictionary("emissionStandard", new BaseLogic<List<DictBean>>() {
            @Override
            public void success(int userAction, int dataAction, List<DictBean> data, Object sender) {
                ATSellTruck.this.hideDialog();
                new OptionDialog.Builder(ATSellTruck.this).setData(data).setTitle("排放标准").setOnOptionPickedListener(new ItemUpdateListener() {
                    @Override
                    public void onItemUpdated(int position, Object data) {
                        // Entries that are not DictBean are ignored.
                        if (data != null && data instanceof DictBean) {
                            emissionStandard = (DictBean) data;
                            emissionStandardView.setText(emissionStandard.getValue());
                        }
                    }
                }).show();
            }
        });

    }

    private void onPickPlateType(View view) {
        if (AndroidUtil.isFastDoubleClick()) return;
        // The fixed label list. The index of the picked label chooses the code.
        List<String> plateColors = Arrays.asList(new String[]{"黄牌", "蓝牌", "绿牌"});
        new OptionDialog.Builder(this).setData(plateColors).setTitle("车牌类型").setOnOptionPickedListener(new ItemUpdateListener() {
            @Override
            public void onItemUpdated(int position, Object data) {
                if (data != null) {
                    // Index 0 maps to YELLOW and 1 to BLUE; any other index falls through to
                    // GREEN. For example, picking the second label gives indexOf 1, so plateColor
                    // becomes the BLUE code while the view shows the label itself.
                    if (plateColors.indexOf(data) == 0)
                        plateColor = PlateColor.YELLOW.getCode();
                    else if (plateColors.indexOf(data) == 1)
                        plateColor = PlateColor.BLUE.getCode();
                    else
                        plateColor = PlateColor.GREEN.getCode();
                    plateTypeView.setText(data.toString());
                }
            }
        }).show();

    }

    private void onPickTruckType(View view) {
        if (AndroidUtil.isFastDoubleClick()) return;
        showDialog();
        // Uses a fresh TruckLogic instead of the shared logic field.
        new TruckLogic().truckType(new BaseLogic<List<DictBean>>() {
            @Override
            public void success(int userAction, int dataAction, List<DictBean> data, Object sender) {
                ATSellTruck.this.hideDialog();
                new OptionDialog.Builder(ATSellTruck.this).setData(data).setTitle("车厢形式").setOnOptionPickedListener(new ItemUpdateListener() {
                    @Override
                    public void onItemUpdated(int position, Object data) {
                        if (data != null && data instanceof DictBean) {
                            truckType = (DictBean) data;
                            truckTypeView.setText(truckType.getValue());
                        }
                    }
                }).show();
            }
        });
    }

    private void onPickTruckInsurance(View view) {
        if (AndroidUtil.isFastDoubleClick()) return;
        showDialog();
        logic.queryDictionary("carInsurance", new BaseLogic<List<DictBean>>() {
            @Override
            public void success(int userAction, int dataAction, List<DictBean> data, Object sender) {
                ATSellTruck.this.hideDialog();

                new OptionDialog.Builder(ATSellTruck.this).setData(data).setTitle("车险情况").setOnOptionPickedListener(new ItemUpdateListener() {
                    @Override
                    public void onItemUpdated(int position, Object data) {
                        // The entry is cast straight to DictBean, so the list passed to setData
                        // must hold only DictBean items.
                        if (data != null) {
                            truckInsurance = (DictBean) data;
                            truckInsuranceView.setText(truckInsurance.getValue());
                        }
                    }
                }).show();

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the brand drawer first and leaves the page only when the drawer is already
        // shut.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawers();
        } else
            super.onBackPressed();

    }

    /**
     * Fetches the brand dictionary and turns it into alphabetical groups for the drawer list.
     */
    public void loadBrands() {
        showDialog();
        logic.queryDictionary("brand", new BaseLogic<List<DictBean>>() {
            @Override
            public void success(int userAction, int dataAction, List<DictBean> data, Object sender) {
                ATSellTruck.this.hideDialog();
                try {
                    // A null or empty result leaves the adapter empty, so the next brand click
                    // calls this method again.
                    if (StringUtil.isListValidate(data)) {
                        // Group the brands by the first letter of their code
                        Map<String, List<DictBean>> map = new HashMap<>();
                        for (DictBean d : data) {
                            // The key is the first character of the code, upper-cased. For
                            // example, codes "abc" and "Axy" both land in group "A".
                            String key = StringUtil.cutString(d.getCode(), 1).toUpperCase();
                            List<DictBean> value = map.get(key);
                            if (value == null) {
                                value = new ArrayList<>();
                                map.put(key, value);
                            }
                            value.add(d);
                        }
                        // HashMap iteration order is unspecified, which is why the groups are
                        // sorted afterwards.
                        List<BrandAdapter.BrandGroup> groups = new ArrayList<>();
                        Set<String> keys = map.keySet();
                        for (String key : keys) {
                            List<DictBean> value = map.get(key);
                            BrandAdapter.BrandGroup brandGroup = new BrandAdapter.BrandGroup(key);
                            groups.add(brandGroup);
                            brandGroup.setBrands(value);

                        }
                        Collections.sort(groups, new Comparator<BrandAdapter.BrandGroup>() {
                            @Override
                            public int compare(BrandAdapter.BrandGroup o1, BrandAdapter.BrandGroup o2) {
                                // String.compareTo compares UTF-16 code units, so titles starting
                                // with a digit sort before letters.
                                return o1.getTitle().compareTo(o2.getTitle());
                            }
                        });
                        // Replaces whatever the adapter held before.
                        brandAdapter.setNewData(groups);
                    }
                } catch (Exception e) {
                    // Any exception while grouping is only printed, and the list stays as it was.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean keyboardEnable() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_sell_truck;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ImmersionBar.setTitleBar(this, findViewById(R.id.layoutStatus));
        scrollView = findViewById(R.id.scrollView);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Locking the drawer closed stops swipes from opening it. The brand click still opens it
        // through openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        nameEdit = findViewById(R.id.etName);
        mobileEdit = findViewById(R.id.etMobile);
        brandView = findViewById(R.id.tvBrand);
        emissionStandardView = findViewById(R.id.tvEmissionStandard);
        plateTypeView = findViewById(R.id.tvPlateType);
        addressView = findViewById(R.id.tvAddress);
        dateView = findViewById(R.id.tvDate);
        archiveRadioGroup = (RadioGroup) findViewById(R.id.radioRroup);
        archiveYesRadio = (AppCompatRadioButton) findViewById(R.id.radioYes);
        archiveNoRadio = (AppCompatRadioButton) findViewById(R.id.radioNo);
        truckSizeEdit = findViewById(R.id.tvTruckSize);
        truckTypeView = findViewById(R.id.tvTruckType);
        truckInsuranceView = findViewById(R.id.tvTruckInsurance);
        mileageEdit = findViewById(R.id.tvMileage);
        powerEdit = findViewById(R.id.tvPower);
        truckPhotoView = findViewById(R.id.imageView);

        // Limits the numeric fields through InputFilterMinMax, with bounds 0–100, 0–500 and 0–1000
        // respectively.
        truckSizeEdit.addFilters(new InputFilterMinMax(0f, 100f));
        mileageEdit.addFilters(new InputFilterMinMax(0f, 500f));
        powerEdit.addFilters(new InputFilterMinMax(0f, 1000f));


        brandListView = findViewById(R.id.listView);
        brandListView.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        brandAdapter = new BrandAdapter();
        // The callback has to be set before setAdapter, because the adapter attaches click
        // listeners only while a callback exists.
        brandAdapter.setItemClickCallback(new ActivitySimpleCallBack<DictBean>() {
            @Override
            public void onCallBack(DictBean data) {
                if (data != null) {
                    brand = data;
                    brandView.setText(brand.getValue());
                    drawerLayout.closeDrawers();
                }

            }
        });
        brandListView.setAdapter(brandAdapter);
        // Prefills the contact fields from the stored user info. Both can still be edited.
        nameEdit.setText(SpUtils.getUserInfo().getRealName());
        mobileEdit.setText(SpUtils.getUserInfo().getCellphone());

        brandView.setOnClickListener(v -> {
            // Brands are loaded lazily on the first open, and again if the earlier load produced
            // nothing. The drawer opens at once and fills in when the request returns.
            if (brandAdapter.getItemCount() == 0) {
                loadBrands();
            }
            drawerLayout.openDrawer(Gravity.END, true);
            // Forces the title bar opaque white, whatever the scroll position, so it reads well
            // over the drawer.
            getTitleBar().setLeftIconTint(Color.BLACK);
            getTitleBar().setBackgroundColor(Color.WHITE);
            getTitleBar().setAlpha(1f);
        });
        // Posting defers the call until after layout, so it clears any focus the name field picks
        // up when the page first shows.
        nameEdit.post(new Runnable() {
            @Override
            public void run() {
                nameEdit.clearFocus();
            }
        });

        truckPhotoView.setOnClickListener(this::onPickPhoto);
        dateView.setOnClickListener(this::onPickDate);
        addressView.setOnClickListener(this::onPickAddress);
        emissionStandardView.setOnClickListener(this::onPickEmissionStandard);
        plateTypeView.setOnClickListener(this::onPickPlateType);
        truckTypeView.setOnClickListener(this::onPickTruckType);
        truckInsuranceView.setOnClickListener(this::onPickTruckInsurance);
        findViewById(R.id.btnConfirm).setOnClickListener(this::onConfirmClick);
        // Fade the title bar in while the page scrolls down
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The fade spans 100dp. Example: at density 2 that is 200px, so scrollY 150 gives
                // scale 0.75, while scrollY 300 would give 1.5 and is capped to 1.
                float distance = DensityUtils.dip2px(ATSellTruck.this, 100f);
                float scale = scrollY * 1.0f / distance;
                if (scale >= 1) {
                    scale = 1f;
                }
                if (getTitleBar() != null) {
                    // Above half the fade distance the bar turns white with a black icon and alpha
                    // equal to scale. Below it the bar goes transparent with a white icon, and the
                    // alpha is left at its last value.
                    if (scale > 0.5) {
                        getTitleBar().setLeftIconTint(Color.BLACK);
                        getTitleBar().setBackgroundColor(Color.WHITE);
                        getTitleBar().setAlpha(scale);
                    } else {
                        getTitleBar().setLeftIconTint(Color.WHITE);
                        getTitleBar().setBackgroundColor(Color.TRANSPARENT);
                    }

                }
            }
        });

    }

    /**
     * Checks the fields in the same order as the form. The first failure shows a message, scrolls
     * to the field and stops. Only when every check passes is the request sent.
     */
    public void submit() {
        hideKeyBoard(this);
        // The keyboard is hidden even when a fast double tap is rejected.
        if (AndroidUtil.isFastDoubleClick()) return;
        String name = nameEdit.getText().toString();
        // The field's hint doubles as the error message, so every field checked this way needs a
        // hint.
        if (validateNotEmpty(name, nameEdit.getHint().toString(), nameEdit)) return;
        String mobile = mobileEdit.getText().toString();
        if (validateNotEmpty(mobile, mobileEdit.getHint().toString(), mobileEdit)) return;
        if (!AndroidUtil.isPhoneNumb(mobile)) {
            toastSystem("请输入正确手机号");
            scrollToView(mobileEdit);
            return;
        }
        if (brand == null) {
            toastSystem(brandView.getHint().toString());
            scrollToView(brandView);
            return;
        }
        if (emissionStandard == null) {
            toastSystem(emissionStandardView.getHint().toString());
            scrollToView(emissionStandardView);
            return;
        }
        if (StringUtil.isEmpty(plateColor)) {
            toastSystem(plateTypeView.getHint().toString());
            scrollToView(plateTypeView);
            return;
        }
        if (city == null) {
            toastSystem(addressView.getHint().toString());
            scrollToView(addressView);
            return;
        }
        String date = dateView.getText().toString();
        if (validateNotEmpty(date, dateView.getHint().toString(), dateView)) return;
        // Archive is required, so one of the two radios must be checked; its value is sent as
        // archiveYesRadio.isChecked().
        if (!archiveNoRadio.isChecked() && !archiveYesRadio.isChecked()) {
            toastSystem("请选择是否能提档");
            scrollToView(archiveRadioGroup);
            return;
        }
        String truckSize = truckSizeEdit.getText().toString();
        if (validateNotEmpty(truckSize, truckSizeEdit.getHint().toString(), truckSizeEdit))
            return;
        if (truckType == null) {
            toastSystem(truckTypeView.getHint().toString());
            scrollToView(truckTypeView);
            return;
        }
        if (truckInsurance == null) {
            toastSystem(truckInsuranceView.getHint().toString());
            scrollToView(truckInsuranceView);
            return;
        }
        String mileage = mileageEdit.getText().toString();
        if (validateNotEmpty(mileage, mileageEdit.getHint().toString(), mileageEdit)) return;
        String power = powerEdit.getText().toString();
        if (validateNotEmpty(power, powerEdit.getHint().toString(), powerEdit)) return;
        if (truckPhoto == null) {
            toastSystem("请上传车辆照片");
            scrollToView(truckPhotoView);
            return;
        }
        // The progress dialog stays up until onReceiverNotify reports back.
        showDialog();
        // Sends the codes of the picked entries and the plate code, the province and city beans
        // themselves, and the text fields as raw strings.
        logic.sellTruck(multiAction(Actions.Truck.ACTION_SELL_TRUCK), truckPhoto, name, mobile, brand.getCode(), emissionStandard.getCode(), plateColor, province, city, date, archiveYesRadio.isChecked(), truckSize, truckType.getCode(), truckInsurance.getCode(), mileage, power);
    }

    /**
     * Returns true when src is empty, meaning the caller should stop. In that case it also shows
     * the hint, then scrolls to and shakes toScroll when that view is given.
     */
    public boolean validateNotEmpty(String src, String hint, View toScroll) {
        if (StringUtil.isEmpty(src)) {
            toastSystem(hint);
            if (toScroll != null) {
                scrollToView(toScroll);
                AnimatorUtils.shakeView(toScroll);
            }
            return true;
        }
        return false;
    }

    /**
     * Scrolls scrollView so that view sits near the top. view must be a descendant of scrollView,
     * or the parent walk never stops at it.
     */
    public void scrollToView(View view) {
        // Add up the offsets of all parents below the scroll view
        int absoluteHeight = view.getTop();
        View parent = (View) view.getParent();
        while (parent != scrollView) {
            absoluteHeight += parent.getTop();
            parent = (View) parent.getParent();
        }
        // Leaves a 50dp margin above the field. Example: a summed offset of 900px at density 3
        // gives 900 − 150 = 750. NestedScrollView.scrollTo clamps the value, so a negative result
        // scrolls to the top.
        int center = absoluteHeight - DensityUtils.dp2px(this, 50f);
        scrollView.scrollTo(0, center);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Passes a fixed menu identifier to BaseLogic.clickListener when the page starts.
        BaseLogic.clickListener("MENU_000301");
    }

    private void onConfirmClick(View view) {
        submit();
    }

    @Override
    public int[] getObserverActions() {
        // Subscribes only to uiAction(). The sellTruck result comes back through onReceiverNotify.
        return new int[]{uiAction()};
    }

    @Override
    public void onReceiverNotify(int action, Object data, int sender) {
        // Sender 0 with ACTION_SELL_TRUCK shows success and closes the page. Senders 3 and 4 hide
        // the progress dialog and toast data as text. Anything else is ignored.
        switch (sender) {
            case 0:
                switch (action) {
                    case Actions.Truck.ACTION_SELL_TRUCK:
                        toastSuccess("提交成功");
                        finish();
                        break;
                }
                break;
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(data));
                break;
        }
    }
}
