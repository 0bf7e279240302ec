/*
 * A form screen for requesting car-loan intermediary help: the user enters their name and mobile,
 * the car model, the price, the loan amount and the purchase date, ticks extra-charge types,
 * enters an extra amount and attaches photos. initView looks up the views and wires the click
 * handlers. initData reads those fields, so it depends on initView having run first; it prefills
 * the user's name and mobile and starts the service-phone lookup. submitForm checks each field in
 * screen order and stops at the first failure, then sends the request through LawServiceLogic. The
 * outcome comes back through onReceiverNotify, which closes the progress dialog and either
 * finishes the screen or shows the returned message.
 */
package com.renlevio.transport.driver.service.law;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.NestedScrollView;

import app.driver.logic.LawServiceLogic;

import com.bumptech.glide.Glide;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.ui.dialog.SelectDateDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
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

import com.renlevio.transport.driver.R;

/**
 * desc:车贷中介
 */
public class ATCarLoan extends BaseActivity {

    public Banner banner;
    public NestedScrollView scrollView;
    public InputItemView nameInput;
    public InputItemView mobileInput;
    public InputItemView carModelInput;
    public InputItemView carPriceInput;
    public InputItemView carLoanInput;
    public AppCompatCheckBox checkBox11;
    public AppCompatCheckBox checkBox12;
    public AppCompatCheckBox checkBox13;
    public AppCompatCheckBox checkBox14;
    public ShapeTextView dateText;
    public AppCompatCheckBox checkBox15;
    public InputItemView extraMoneyInput;
    public ViewGroup extraMoneyLayout;
    public TextView infoText;
    public SelectPhotoRecyclerView photoList;
    public Button confirmButton;
    public TextView callText;
    /**
     * Stays empty until the "CarLoans" dictionary query succeeds, and onCallClick only dials once
     * it holds a value.
     */
    public String servicePhone;

    /**
     * Built on the first date click and then reused for every later pick.
     */
    public SelectDateDialog.Builder dateDialogBuilder;


    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_car_loan;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public boolean keyboardEnable() {
        return true;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The name and mobile come from the stored user profile but stay editable, and submitForm
        // reads them back like any other input.
        nameInput.setInputText(SpUtils.getUserInfo().getRealName());
        mobileInput.setInputText(SpUtils.getUserInfo().getCellphone());

        // Holds a single drawable resource id, so the banner shows one local image that Glide
        // loads into each holder.
        List<Integer> bannerUrls = new ArrayList<>();
        bannerUrls.add(R.drawable.ser_banner_carloans);
        banner.setAdapter(new BannerImageAdapter<Integer>(bannerUrls) {
            @Override
            public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                Glide.with(holder.imageView)
                        .load(data)
                        .into(holder.imageView);
            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {

            }
        });

        // Starts the phone lookup early so the call button can dial on its first tap if the query
        // has already returned.
        loadCarLoanInfo();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        banner = findViewById(R.id.banner);
        // Ties the banner to this activity's lifecycle.
        banner.addBannerLifecycleObserver(this);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        nameInput = (InputItemView) findViewById(R.id.inputName);
        mobileInput = (InputItemView) findViewById(R.id.inputMobile);
        carModelInput = (InputItemView) findViewById(R.id.inputCarModel);
        carPriceInput = (InputItemView) findViewById(R.id.inputCarPrice);
        carLoanInput = (InputItemView) findViewById(R.id.inputCarLoan);
        extraMoneyInput = (InputItemView) findViewById(R.id.inputExtraMoney);
        dateText = (ShapeTextView) findViewById(R.id.inputDate);
        checkBox11 = findViewById(R.id.box11);
        checkBox12 = findViewById(R.id.box12);
        checkBox13 = findViewById(R.id.box13);
        checkBox14 = findViewById(R.id.box14);
        checkBox15 = findViewById(R.id.box15);
        infoText = (TextView) findViewById(R.id.textView);
        photoList = (SelectPhotoRecyclerView) findViewById(R.id.listView);
        // Limits the attachments to five photos, which submitForm sends as photoList's file list.
        photoList.setSelectMax(5);
        confirmButton = (Button) findViewById(R.id.btnConfirm);
        callText = (TextView) findViewById(R.id.btnCall);
        extraMoneyLayout = (ViewGroup) findViewById(R.id.extraMoneyLayout);

        bindClickListeners();
    }

    @Override
    public void onReceiverNotify(int actionType, Object data, int flag) {
        // Flag 0 counts only for ACTION_ADD_POST, where it hides the progress dialog, shows
        // success and closes the screen. Flags 3 and 4 hide the dialog and show whatever data
        // carries. Any other flag is ignored.
        switch (flag) {
            case 0:
                if (actionType == Actions.Service.ACTION_ADD_POST) {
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

    private void onCallClick(View view) {
        // With no phone yet, the tap only repeats the lookup and does not dial, so the user has to
        // tap again after it completes.
        if (StringUtil.isEmpty(servicePhone)) {
            loadCarLoanInfo();
        } else {
            AndroidUtil.showDial(this, servicePhone);
        }
    }

    public void loadCarLoanInfo() {
        LawServiceLogic serviceLogic = new LawServiceLogic();
        serviceLogic.queryDictValue("CarLoans", new BaseLogic<String>() {
            @Override
            public void success(int action, int flag, String data, Object arg) {
                // The returned dictionary value is stored as the number that onCallClick will
                // dial.
                servicePhone = data;
            }
        });
    }

    private void showSelectedDate(int year, int month, int day) {
        // The month goes straight into Calendar.MONTH, which is zero-based. The time of day stays
        // at the current time, but the yyyy-MM-dd format drops it.
        Calendar now = Calendar.getInstance();
        now.set(Calendar.YEAR, year);
        now.set(Calendar.MONTH, month);
        now.set(Calendar.DAY_OF_MONTH, day);
        String date = TimeUtil.formatTime(now.getTimeInMillis(), "yyyy-MM-dd");
        dateText.setText(date);
    }

    private void showDatePicker(View view) {
        if (dateDialogBuilder == null) {
            // The picked date reaches showSelectedDate, which writes it into dateText, and
            // submitForm reads the date back from that view's text.
            dateDialogBuilder = new SelectDateDialog.Builder(getContext())
                    .setTitleText("购车日期")
                    .setRange(DateHelper.yearOnFuture(-6), DateHelper.today(), DateHelper.today())
                    .setOnDatePickedListener((year, month, day) -> showSelectedDate(year, month, day));
        }
        dateDialogBuilder.show();
    }

    private void onConfirmClick(View view) {
        submitForm();
    }

    public final void submitForm() {
        // Drops taps that come right after a previous one, so one press cannot send the request
        // twice.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }

        // Hides the keyboard first so that the toasts and the scrolled-to field are not covered.
        hideKeyboard(this);

        String name = nameInput.getInputText();
        String mobile = mobileInput.getInputText();
        String carModel = carModelInput.getInputText();
        String carPrice = carPriceInput.getInputText();
        String carLoan = carLoanInput.getInputText();
        String buyDate = dateText.getText().toString();
        String extraMoney = extraMoneyInput.getInputText();

        List<String> charges = new ArrayList<>();

        // checkNotEmpty returns true when the value is empty. Each check returns at the first
        // failure, so the user sees one problem at a time, top to bottom.
        if (checkNotEmpty(name, "请输入姓名", nameInput)) {
            return;
        }

        if (checkNotEmpty(mobile, "请输入手机号码", mobileInput)) {
            return;
        } else if (!StringUtil.isPhoneNumber(mobile)) {
            toastShort("请正确输入手机号码!");
            scrollToView(mobileInput);
            AnimatorUtils.shakeView(mobileInput);
            return;
        }

        // The field's own hint text is reused as the error message.
        if (checkNotEmpty(carModel, carModelInput.getHintText(), carModelInput)) {
            return;
        }

        if (checkNotEmpty(carPrice, carPriceInput.getHintText(), carPriceInput)) {
            return;
        } else if (StringUtil.parseDouble(carPriceInput.getInputText(), 0) == 0) {
            toastSystem("购车金额不能为0！");
            scrollToView(carPriceInput);
            AnimatorUtils.shakeView(carPriceInput);
            return;
        }

        if (checkNotEmpty(carLoan, carLoanInput.getHintText(), carLoanInput)) {
            return;
        } else if (StringUtil.parseDouble(carLoanInput.getInputText(), 0) == 0) {
            toastSystem("贷款金额不能为0！");
            scrollToView(carLoanInput);
            AnimatorUtils.shakeView(carLoanInput);
            return;
        }

        // The date field's hint serves as the message when no date has been picked.
        if (checkNotEmpty(buyDate, dateText.getHint().toString(), dateText)) {
            return;
        }

        // Only direct CheckBox children of extraMoneyLayout are scanned, and each checked box adds
        // its label text. Any other child view is skipped.
        for (int i = 0; i < extraMoneyLayout.getChildCount(); i++) {
            View view = extraMoneyLayout.getChildAt(i);
            if (view instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) view;
                if (checkBox.isChecked()) {
                    charges.add(checkBox.getText().toString());
                }
            }
        }

        // At least one extra-charge type must be ticked before the amount is checked.
        if (!StringUtil.isListValidate(charges)) {
            toastSystem("请选择附加费用种类");
            scrollToView(findViewById(R.id.viewExtra));
            AnimatorUtils.shakeView(extraMoneyLayout);
            return;
        }

        if (checkNotEmpty(extraMoney, extraMoneyInput.getHintText(), extraMoneyInput)) {
            return;
        }

        // This dialog stays open until onReceiverNotify hides it.
        showDialog();

        // The amounts are multiplied by 100 before formatMoney. For example, an entered "12.5"
        // becomes 1250.0, and empty or unparsable text becomes 0.
        String extraFen = StringUtil.formatMoney(StringUtil.parseDouble(extraMoney, 0) * 100);
        String carPriceFen = StringUtil.formatMoney(StringUtil.parseDouble(carPrice, 0) * 100);
        String carLoanFen = StringUtil.formatMoney(StringUtil.parseDouble(carLoan, 0) * 100);
        // userIdentity is always sent as "0". extraChargeType joins the checked labels through
        // formatStr with a "," separator.
        HttpParams params = new HttpParams()
                .addParam("userId", SpUtils.getUserInfo().getId())
                .addParam("userIdentity", "0")
                .addParam("personName", name)
                .addParam("cellphone", mobile)
                .addParam("carBrandModel", carModel)
                .addParam("carPayment", carPriceFen)
                .addParam("loanAmount", carLoanFen)
                .addParam("buyCarTime", buyDate)
                .addParam("extraChargeType", StringUtil.formatStr(",", charges))
                .addParam("extraChargeAmount", extraFen);

        LawServiceLogic serviceLogic = new LawServiceLogic();
        // The result arrives later in onReceiverNotify under ACTION_ADD_POST, along with the
        // selected photo files.
        serviceLogic.submitCarLoan(multiAction(Actions.Service.ACTION_ADD_POST), params, photoList.getFileList());
    }

    /**
     * A true result means the caller should stop. A null view still shows the toast but skips the
     * scroll and the shake.
     */
    public boolean checkNotEmpty(String value, String hint, View foucesView) {
        if (StringUtil.isEmpty(value)) {
            toastSystem(hint);
            if (foucesView != null) {
                scrollToView(foucesView);
                AnimatorUtils.shakeView(foucesView);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Works out the view's offset inside the scroll content by adding its top to the top of each
     * ancestor, up to scrollView. For example, a field with top 40 inside a layout with top 300
     * scrolls to 340. The view must sit inside scrollView for the climb to end there.
     */
    public void scrollToView(View view) {
        //计算出view相对于父布局的总高度
        int totalHeight = view.getTop();
        ViewGroup parent = (ViewGroup) view.getParent();
        //发现父布局不是你要滚动到的那个父布局
        while (parent != scrollView) {
            totalHeight += parent.getTop();
            parent = (ViewGroup) parent.getParent();
        }
        //滚动到指定位置
        scrollView.scrollTo(0, totalHeight);
    }

    /**
     * Called at the end of initView, once callText, confirmButton and dateText have been assigned.
     */
    public void bindClickListeners() {
        //拨打电话
        callText.setOnClickListener(view -> {
            onCallClick(view);
        });

        //发布信息
        confirmButton.setOnClickListener(view -> {
            onConfirmClick(view);
        });

        dateText.setOnClickListener(view -> {
            showDatePicker(view);
        });
    }
}
