/*
 * Runs a housing consultation form with two modes, switched by a radio group. Loan mode asks for
 * an amount, start and finish dates, a repayment type, an extra payment and photos. Purchase mode
 * asks for a city, an address, a house price and a remark. initView binds the views and calls
 * initListeners; initData prefills the name, mobile number and last known region and fills the
 * banner. submitForm checks the fields from top to bottom and stops at the first gap with a toast,
 * a scroll and a shake, then sends HttpParams through LawServiceLogic. onReceiverNotify closes the
 * progress dialog and either finishes or shows the error.
 */
package app.house;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import app.driver.logic.LawServiceLogic;

import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.dialog.BottomSelectCityDialog;
import com.renlevio.transport.base.ui.dialog.SelectDateDialog;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.base.widget.RequiredTextView;
import com.renlevio.transport.base.widget.SelectPhotoRecyclerView;
import com.renlevio.transport.driver.service.widgets.InputItemView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnBannerListener;

import date.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import u6.R;

/**
 * Every view field is filled by initView, and the listeners, initData and submitForm all read
 * them, so none of them may run before initView.
 */
public class HouseRightFragment extends BaseFragment {
    public Banner banner;
    public NestedScrollView scrollView;
    public InputItemView nameInput;
    public InputItemView mobileInput;
    public RequiredTextView consultTypeLabel;
    public RadioGroup loanTypeGroup;
    public RadioButton loanRadio;
    public RadioButton purchaseRadio;
    public LinearLayout loanLayout;
    public InputItemView loanAmountInput;
    public RequiredTextView loanDateLabel;
    public ShapeTextView loanStartDate;
    public RequiredTextView finishDateLabel;
    public ShapeTextView loanFinishDate;
    public RequiredTextView returnTypeLabel;
    public RadioGroup returnTypeGroup;
    public RadioButton repaymentRadio1;
    public RadioButton repaymentRadio2;
    public InputItemView paymentMoreInput;
    public SelectPhotoRecyclerView photoList;
    public LinearLayout purchaseLayout;
    public RequiredTextView cityLabel;
    public ShapeTextView cityInput;
    public ShapeEditText addressInput;
    public InputItemView housePriceInput;
    public EditText remarkInput;
    public TextView remarkCountText;
    public Button confirmButton;
    /**
     * Region for a purchase consult: initData seeds it from the last location, the city picker
     * replaces it, and submitForm reads it, where a null province blocks sending.
     */
    public CityBean province;
    public CityBean city;
    public CityBean area;
    /**
     * Built on the first city-picker tap and kept, so later taps reopen the same builder with its
     * listener.
     */
    public BottomSelectCityDialog.Builder cityDialogBuilder;

    @Override
    public int getLayoutId() {
        return R.layout.ser_fragment_house_right;
    }

    @Override
    public int[] getObserverActions() {
        // uiAction() is the only action observed here; the submit result arrives in
        // onReceiverNotify.
        return new int[]{
                uiAction()
        };
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        banner = findViewById(R.id.banner);
        banner.addBannerLifecycleObserver(this);
        scrollView = findViewById(R.id.scrollView);
        nameInput = findViewById(R.id.inputName);
        mobileInput = findViewById(R.id.inputMobile);
        consultTypeLabel = findViewById(R.id.viewType);
        loanTypeGroup = findViewById(R.id.group1);
        loanRadio = findViewById(R.id.radio11);
        purchaseRadio = findViewById(R.id.radio12);
        loanLayout = findViewById(R.id.layout1);
        loanAmountInput = findViewById(R.id.inputMoney1);
        loanDateLabel = findViewById(R.id.viewDate1);
        loanStartDate = findViewById(R.id.inputDate);
        finishDateLabel = findViewById(R.id.viewDate2);
        loanFinishDate = findViewById(R.id.inputDatePay);
        returnTypeLabel = findViewById(R.id.viewReturnType);
        returnTypeGroup = findViewById(R.id.group2);
        repaymentRadio1 = findViewById(R.id.radio21);
        repaymentRadio2 = findViewById(R.id.radio22);
        paymentMoreInput = findViewById(R.id.inputMoney);
        photoList = findViewById(R.id.listView);
        // At most five photos can be picked; submitForm sends them only with a loan consult.
        photoList.setSelectMax(5);
        purchaseLayout = findViewById(R.id.layout2);
        cityLabel = findViewById(R.id.viewCity);
        cityInput = findViewById(R.id.inputCity);
        addressInput = findViewById(R.id.inputAddress);
        housePriceInput = findViewById(R.id.inputBuyMoney);
        remarkInput = findViewById(R.id.inputRemark);
        remarkCountText = findViewById(R.id.tvRemarkCount);
        confirmButton = findViewById(R.id.btnConfirm);
        initListeners();
    }

    public void initListeners() {
        // The listener is set before loanRadio is checked, so checking it calls onLoanTypeChecked
        // and the purchase layout starts hidden.
        loanTypeGroup.setOnCheckedChangeListener((group, checkedId) -> onLoanTypeChecked(group, checkedId));
        loanRadio.setChecked(true);
        loanStartDate.setOnClickListener(v -> onLoanDateClick(v));
        loanFinishDate.setOnClickListener(v -> onFinishDateClick(v));
        cityInput.setOnClickListener(v -> showCityPicker(v));
        remarkInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                super.afterTextChanged(s);
                // The counter shows the current length over 500, for example 37 characters gives
                // "37/500".
                remarkCountText.setText(String.format("%s/500", "" + s.length()));
            }
        });
        confirmButton.setOnClickListener(v -> onConfirmClick(v));
    }

    @Override
    public void initData() {
        // Name and mobile come from the stored user info, so the user usually only needs to
        // confirm them.
        nameInput.setInputText(SpUtils.getUserInfo().getRealName());
        mobileInput.setInputText(SpUtils.getUserInfo().getCellphone());
        province = LocationUtils.getLastProvince();
        city = LocationUtils.getLastCity();
        area = LocationUtils.getLastArea();
        // Missing region levels are passed as null rather than skipped, so StringUtil.formatStr
        // gets three parts every time.
        this.cityInput.setText(StringUtil.formatStr(" ", 
                this.province == null ? null : this.province.getName(), 
                this.city == null ? null : this.city.getName(), 
                this.area == null ? null : this.area.getName()));
        
        // The banner holds a single local drawable, loaded by Glide from its resource id.
        List<Integer> imageList = new ArrayList<>();
        imageList.add(R.drawable.ser_banner_house_right);
        banner.setAdapter(new BannerImageAdapter<Integer>(imageList) {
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
    }

    @Override
    public void onReceiverNotify(int key, Object obj, int state) {
        // State 0 handles a reply only when the key is the submit action; states 3 and 4 close the
        // dialog and toast obj for any key.
        switch (state) {
            case 0:
                if (key == Actions.Service.ACTION_ADD_POST) {
                    hideDialog();
                    toastSuccess("提交成功");
                    // Success closes the screen after the toast, so the form is not sent twice.
                    finish();
                    break;
                }
                break;
            case 3:
            case 4:
                hideDialog();
                toast(obj);
                break;
        }
    }

    private void onLoanTypeChecked(RadioGroup group, int checkedId) {
        // Exactly one layout shows for either radio id; any other id, such as -1 when the group is
        // cleared, hides both.
        loanLayout.setVisibility(checkedId == R.id.radio11 ? View.VISIBLE : View.GONE);
        purchaseLayout.setVisibility(checkedId == R.id.radio12 ? View.VISIBLE : View.GONE);
    }

    private void showCityPicker(View v) {
        if (cityDialogBuilder == null) {
            cityDialogBuilder = new BottomSelectCityDialog.Builder(getContext())
                    .setAreaNoNull(true)
                    .setSelectedListener(new BottomSelectCityDialog.SelectedListener() {
                        @Override
                        public void onAddressSelected(CityBean province, CityBean city, CityBean area) {
                            // The chosen levels are stored in the fields, which is what submitForm
                            // later reads.
                            HouseRightFragment.this.province = province;
                            HouseRightFragment.this.city = city;
                            HouseRightFragment.this.area = area;
                            cityInput.setText(StringUtil.formatStr(" ", 
                                    province == null ? null : province.getName(), 
                                    HouseRightFragment.this.city == null ? null : HouseRightFragment.this.city.getName(), 
                                    HouseRightFragment.this.area == null ? null : HouseRightFragment.this.area.getName()));
                        }
                    });
        }
        cityDialogBuilder.show();
    }

    private void onLoanDateClick(View v) {
        showDatePicker(loanStartDate, "贷款时间");
    }

    private void onFinishDateClick(View v) {
        showDatePicker(loanFinishDate, "结清时间");
    }

    private void onConfirmClick(View v) {
        submitForm();
    }

    public final void submitForm() {
        // A quick second tap is ignored, so two requests cannot go out at once.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        // The keyboard is hidden first, so the toasts and the scroll target stay visible.
        getAttachActivity().hideKeyboard(getAttachActivity());
        String userName = nameInput.getInputText();
        String userMobile = mobileInput.getInputText();
        // checkNotEmpty returns true when the text is empty, which is why each call ends the
        // submit early.
        if (checkNotEmpty(userName, "请输入姓名", nameInput)) {
            return;
        }
        if (checkNotEmpty(userMobile, "请输入手机号码", mobileInput)) {
            return;
        }
        if (!StringUtil.isPhoneNumber(userMobile)) {
            toastSystem("请正确输入手机号码!");
            scrollToView(mobileInput);
            AnimatorUtils.shakeView(mobileInput);
            return;
        }
        
        HttpParams params = new HttpParams();
        params.addParam("userId", SpUtils.getUserInfo().getId());
        params.addParam("userIdentity", "0");
        params.addParam("personName", userName).addParam("cellphone", userMobile);
        
        // consultType stays null when neither radio is checked, and the empty check below catches
        // that case.
        String consultType = null;
        if (loanRadio.isChecked()) {
            consultType = "1";
        }
        if (purchaseRadio.isChecked()) {
            consultType = "2";
        }
        // The label above the radios is used as the scroll and shake target, since a RadioGroup
        // has no text of its own.
        if (checkNotEmpty(consultType, "请选择咨询类型", findViewById(R.id.viewType))) {
            return;
        }
        params.addParam("consultType", consultType);
        
        if (loanRadio.isChecked()) {
            if (checkNotEmpty(loanAmountInput.getInputText(), loanAmountInput.getHintText(), loanAmountInput)) {
                return;
            }
            // Text that parseDouble cannot read falls back to 0.0, so it is stopped by the zero
            // check just like a typed 0.
            double loanAmount = StringUtil.parseDouble(loanAmountInput.getInputText(), 0.0d);
            if (loanAmount == 0.0d) {
                toastSystem("贷款金额不能为0！");
                scrollToView(loanAmountInput);
                AnimatorUtils.shakeView(loanAmountInput);
                return;
            }
            // Amounts are multiplied by 100 before formatting, so an entry of 12.5 hands 1250.0 to
            // formatMoney.
            params.addParam("loanAmount", StringUtil.formatMoney(loanAmount * 100));
            
            // The date field's hint doubles as the toast text, and the label above it is what gets
            // scrolled to and shaken.
            if (checkNotEmpty(loanStartDate.getText().toString(), loanStartDate.getHint().toString(), findViewById(R.id.viewDate1))) {
                return;
            }
            params.addParam("loanStartTime", loanStartDate.getText().toString());
            
            if (checkNotEmpty(loanFinishDate.getText().toString(), loanFinishDate.getHint().toString(), finishDateLabel)) {
                return;
            }
            params.addParam("loanFinishTime", loanFinishDate.getText().toString());
            
            // Works like consultType: null until one of the two repayment radios is checked.
            String repaymentType = null;
            if (repaymentRadio1.isChecked()) {
                repaymentType = "0";
            }
            if (repaymentRadio2.isChecked()) {
                repaymentType = "1";
            }
            if (checkNotEmpty(repaymentType, "请选择还款方式", findViewById(R.id.viewReturnType))) {
                return;
            }
            params.addParam("repaymentType", repaymentType);
            
            if (checkNotEmpty(paymentMoreInput.getInputText(), paymentMoreInput.getHintText(), paymentMoreInput)) {
                return;
            }
            // Unlike the loan amount, a zero extra payment is accepted and sent as is.
            double paymentMore = StringUtil.parseDouble(paymentMoreInput.getInputText(), 0.0d);
            params.addParam("paymentMore", StringUtil.formatMoney(paymentMore * 100));
        } else {
            // Only the province is required here; a null city or area is left out by
            // addParamNotNull below.
            if (province == null) {
                toastSystem("请选择房屋所在城市");
                scrollToView(findViewById(R.id.viewCity));
                AnimatorUtils.shakeView(cityInput);
                return;
            }
            // A null focusView makes checkNotEmpty only toast, so the scroll to the city label and
            // the shake on the address happen here.
            if (checkNotEmpty(addressInput.getText().toString(), addressInput.getHint().toString(), null)) {
                scrollToView(findViewById(R.id.viewCity));
                AnimatorUtils.shakeView(addressInput);
                return;
            }
            params.addParamNotNull("provinceName", province == null ? null : province.getName());
            params.addParamNotNull("provinceCode", province == null ? null : province.getRegionId());
            params.addParamNotNull("cityName", city == null ? null : city.getName());
            params.addParamNotNull("cityCode", city == null ? null : city.getRegionId());
            params.addParamNotNull("areaName", area == null ? null : area.getName());
            params.addParamNotNull("areaCode", area == null ? null : area.getRegionId());
            params.addParamNotNull("address", addressInput.getText().toString());
            
            if (checkNotEmpty(housePriceInput.getInputText(), housePriceInput.getHintText(), housePriceInput)) {
                return;
            }
            // Same parse, zero check and ×100 scaling as the loan amount.
            double housePrice = StringUtil.parseDouble(housePriceInput.getInputText(), 0.0d);
            if (housePrice == 0.0d) {
                toastSystem("购房总金额不能为0！");
                scrollToView(housePriceInput);
                AnimatorUtils.shakeView(housePriceInput);
                return;
            }
            params.addParam("housePayment", StringUtil.formatMoney(housePrice * 100));
            
            // The remark is required only in purchase mode, and the label with id viewReason is
            // the scroll target.
            if (checkNotEmpty(remarkInput.getText().toString(), "请输入延期原因", findViewById(R.id.viewReason))) {
                return;
            }
            params.addParam("remark", remarkInput.getText().toString());
        }
        
        // The progress dialog stays up until onReceiverNotify hides it on success or on state 3 or
        // 4.
        showDialog();
        // multiAction tags the request with ACTION_ADD_POST, the key that onReceiverNotify checks;
        // photos go only with a loan, and a purchase sends null.
        new LawServiceLogic().submitHouseLoan(multiAction(Actions.Service.ACTION_ADD_POST), params, 
                loanRadio.isChecked() ? photoList.getFileList() : null);
    }

    /**
     * Returns true for empty content after showing toastStr, and scrolls to and shakes focusView
     * when one is given.
     */
    public boolean checkNotEmpty(String content, String toastStr, View focusView) {
        if (StringUtil.isEmpty(content)) {
            toastSystem(toastStr);
            if (focusView != null) {
                scrollToView(focusView);
                AnimatorUtils.shakeView(focusView);
            }
            return true;
        }
        return false;
    }

    // Adds up the offsets of the view's parents until the scroll view is reached.
    public void scrollToView(View target) {
        // target must be inside scrollView: the loop stops only when it reaches scrollView, so a
        // view outside it walks up to a null parent.
        int scrollY = target.getTop();
        ViewGroup parent = (ViewGroup) target.getParent();
        while (parent != scrollView) {
            scrollY += parent.getTop();
            parent = (ViewGroup) parent.getParent();
        }
        scrollView.scrollTo(0, scrollY);
    }

    public void showDatePicker(final TextView textView, String title) {
        // The pickable dates run from DateHelper.yearOnFuture(-6) up to today, and the picker
        // opens on today, so future dates cannot be chosen.
        new SelectDateDialog.Builder(getContext())
                .setTitleText(title)
                .setRange(DateHelper.yearOnFuture(-6), DateHelper.today(), DateHelper.today())
                .setOnDatePickedListener((year, month, day) -> setDateText(textView, year, month, day))
                .show();
    }

    public static void setDateText(TextView textView, int year, int month, int day) {
        // The month is passed through unchanged, so it must already be zero-based; a picked month
        // of 3 lands on April. Hours and minutes stay at the current time, but only the date is
        // formatted.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        textView.setText(TimeUtil.formatTime(cal.getTimeInMillis(), "yyyy-MM-dd"));
    }

}
