/*
 * A debt-relief application form screen that pre-fills the applicant's name and mobile from stored
 * user info, shows one banner image and loads a consultation phone number in the background. A
 * radio group switches the form between a bank-debt section and a loan-from-another-institution
 * section. submit() validates only the visible section, one field at a time, and sends it through
 * LawServiceLogic under the ACTION_ADD_POST action. The loading dialog shown before sending stays
 * up until onReceiverNotify reports success (status 0, which also closes the screen) or status 3
 * or 4, which toasts the message.
 */
package com.renlevio.transport.driver.service.law;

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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.NestedScrollView;

import app.driver.logic.LawServiceLogic;

import com.bumptech.glide.Glide;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.dialog.SelectDateDialog;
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

import app.listener.RangeChangeListener;

import date.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import res.R;

/**
 * 停息挂账
 */
public class ATSuspensionOfInterest extends BaseActivity {

    /**
     * Consultation number filled in asynchronously by loadCallPhone; it stays null until that
     * query succeeds, and onCallClick checks it before dialing.
     */
    public String callPhone;
    /**
     * Root scroll container; scrollToView sums offsets up to this view, so every field it scrolls
     * to must sit inside it.
     */
    public NestedScrollView scrollView;
    public Banner banner;
    public ShapeEditText nameInput;//姓名
    public ShapeEditText mobileInput;//手机号
    public RadioGroup typeGroup;//类型
    public RadioButton bankTypeRadio;//类型-金融机构
    public RadioButton otherTypeRadio;//类型-其他机构
    public LinearLayout bankLayout;
    public InputItemView bankName;//银行名称
    public InputItemView arrearsAmount;//欠款总金额
    public InputItemView overdueCount;//逾期期数
    public RadioButton prosecutionYes;//是否已被起诉
    public RadioButton prosecutionNo;
    public RadioButton collectionYes;//是否被催收
    public RadioButton collectionNo;
    public RadioButton letterYes;//是否收到律师函
    public RadioButton letterNo;
    public RadioButton repayOption1;//期望还款方式
    public RadioButton repayOption2;
    public RadioButton repayOption3;
    public RadioButton repayOption4;
    public AppCompatCheckBox appealItem1;//委托事项
    public AppCompatCheckBox appealItem2;
    public AppCompatCheckBox appealItem3;
    public LinearLayout companyLayout;
    public InputItemView companyName;//公司名称
    public ShapeTextView loanDate;//借款日期
    public InputItemView totalAmount;//到账金额
    public InputItemView totalPeriods;//总期数
    public InputItemView periodAmount;//每期还款金额
    public InputItemView currentPeriod;//当前逾期期数
    public RadioGroup overdueGroup;//是否预期
    public RadioButton overdueYes;
    public RadioButton overdueNo;
    public RequiredTextView reasonLabel;//逾期原因
    public ShapeLinearLayout reasonLayout;
    public EditText descInput;
    public TextView descCount;
    public SelectPhotoRecyclerView photoList;
    public Button confirmButton;
    public TextView callButton;

    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_suspension_of_interest;
    }

    /**
     * Server results reach onReceiverNotify only for the single action returned by uiAction().
     */
    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public boolean keyboardEnable() {
        return true;
    }

    /**
     * Runs with the views already bound, since it writes into nameInput, mobileInput and banner,
     * which initView assigns.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        nameInput.setText(SpUtils.getUserInfo().getRealName());
        mobileInput.setText(SpUtils.getUserInfo().getCellphone());
        List<Integer> datas = new ArrayList<>();
        datas.add(R.drawable.ser_banner_stop_hang_interest);
        // The banner holds exactly one local drawable resource id, which Glide loads into each
        // bound holder.
        banner.setAdapter(new BannerImageAdapter<Integer>(datas) {
            @Override
            public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                Glide.with(holder.imageView).load(data).into(holder.imageView);
            }
        });
        //点击事件监听
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
            }
        });
        // Starts fetching the call number at startup so that the first tap on the call button can
        // usually dial straight away.
        loadCallPhone();
    }

    /**
     * Binds every view field and sets the initial state; the other methods assume these fields are
     * non-null.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        scrollView = findViewById(R.id.scrollView);
        banner = findViewById(R.id.banner);
        // Ties the banner to this activity's lifecycle so it follows the screen's start and stop.
        banner.addBannerLifecycleObserver(this);
        nameInput = findViewById(R.id.inputName);
        mobileInput = findViewById(R.id.inputMobile);
        typeGroup = findViewById(R.id.group1);
        bankTypeRadio = findViewById(R.id.radio1);
        otherTypeRadio = findViewById(R.id.radio2);
        bankLayout = findViewById(R.id.layout1);
        bankName = findViewById(R.id.inputBankName);
        arrearsAmount = findViewById(R.id.inputMoney1);
        overdueCount = findViewById(R.id.inputOverNum1);
        prosecutionYes = findViewById(R.id.radioProsecutionYes);
        prosecutionNo = findViewById(R.id.radioProsecutionNo);
        collectionYes = findViewById(R.id.radioCollectionYes);
        collectionNo = findViewById(R.id.radioCollectionNo);
        letterYes = findViewById(R.id.radioLetterYes);
        letterNo = findViewById(R.id.radioLetterNo);
        repayOption1 = findViewById(R.id.radioType1);
        repayOption2 = findViewById(R.id.radioType2);
        repayOption3 = findViewById(R.id.radioType3);
        repayOption4 = findViewById(R.id.radioType4);
        appealItem1 = findViewById(R.id.box1);
        appealItem2 = findViewById(R.id.box2);
        appealItem3 = findViewById(R.id.box3);

        companyLayout = findViewById(R.id.layout2);
        companyName = findViewById(R.id.inputCompanyName2);
        loanDate = findViewById(R.id.inputDate);
        totalAmount = findViewById(R.id.inputTotalMoney2);
        totalPeriods = findViewById(R.id.inputTotalPhase);
        periodAmount = findViewById(R.id.inputPhaseMoney);
        currentPeriod = findViewById(R.id.inputPhase);
        overdueGroup = findViewById(R.id.groupOver);
        overdueYes = findViewById(R.id.radioOverYes);
        overdueNo = findViewById(R.id.radioOverNo);
        reasonLabel = findViewById(R.id.lableReason);
        reasonLayout = findViewById(R.id.layoutReason);
        descInput = findViewById(R.id.inputDesc);
        descCount = findViewById(R.id.tvDescCount);
        photoList = findViewById(R.id.listView);
        // Caps attached photos at five; the selected files are sent with either case type.
        photoList.setSelectMax(5);
        confirmButton = findViewById(R.id.btnConfirm);
        callButton = findViewById(R.id.btnCall);


        // Bank section visible by default, matching the default case type "1" that submit falls
        // back to when no type is checked.
        bankLayout.setVisibility(View.VISIBLE);
        companyLayout.setVisibility(View.GONE);
        // Only radio1 shows the bank section; any other checked id, including otherTypeRadio,
        // shows the company section.
        typeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio1) {
                bankLayout.setVisibility(View.VISIBLE);
                companyLayout.setVisibility(View.GONE);
            } else {
                bankLayout.setVisibility(View.GONE);
                companyLayout.setVisibility(View.VISIBLE);
            }

        });
        // The overdue-reason label and box appear only while "yes" is checked, and submit requires
        // the reason only in that case.
        overdueGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int visibility = checkedId == R.id.radioOverYes ? View.VISIBLE : View.GONE;
                reasonLabel.setVisibility(visibility);
                reasonLayout.setVisibility(visibility);
            }
        });
        descInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable editable) {
                super.afterTextChanged(editable);
                // Shows the live character count against 500, e.g. a 37-character description
                // displays "37/500".
                descCount.setText(String.format("%s/500", "" + editable.length()));
            }
        });
        loanDate.setOnClickListener(view -> {
            pickLoanDate(view);
        });
        confirmButton.setOnClickListener(view -> {
            onSubmitClick(view);
        });
        callButton.setOnClickListener(view -> {
            onCallClick(view);
        });
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int status) {
        // Statuses other than 0, 3 and 4 are ignored; 3 and 4 always close the dialog and toast
        // obj, whatever the action.
        switch (status) {
            case 3:
            case 4:
                hideDialog();
                toast(obj);
                break;
            case 0:
                // Success only counts for the submit action; a status 0 for any other action
                // leaves the dialog and screen as they are.
                if (action == Actions.Service.ACTION_ADD_POST) {//发布
                    hideDialog();
                    toastSuccess("提交成功");
                    finish();
                }
                break;
        }
    }

    private void onSubmitClick(View view) {
        submit();
    }

    /**
     * With no number loaded yet, a tap re-runs the query instead of dialing, so the user has to
     * tap again once it succeeds.
     */
    private void onCallClick(View view) {
        if (StringUtil.isEmpty(callPhone)) {
            loadCallPhone();
        } else {
            AndroidUtil.showDial(this, callPhone);
        }
    }

    /**
     * Stops at the first failing field: it toasts the message, scrolls to the field and shakes it;
     * the request is sent only after every check passes.
     */
    public final void submit() {
        // Ignores rapid repeat taps so a single intent does not start two submissions.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        // Hides the keyboard first so that the scroll and shake on an invalid field stay visible.
        hideKeyboard(this);
        String name = nameInput.getText().toString();
        String mobile = mobileInput.getText().toString();
        if (validateField(name, "请输入姓名", nameInput)) {
            return;
        }

        if (validateField(mobile, "请输入手机号码", mobileInput)) {
            return;
        }
        // The number must be non-empty and also pass the phone-number format check.
        if (!StringUtil.isPhoneNumber(mobile)) {
            toastShort("请正确输入手机号码!");
            AnimatorUtils.shakeView(mobileInput);
            scrollToView(mobileInput);
            return;
        }
        // Falls back to "1" when neither type is checked, so this value is never empty.
        String caseType = bankTypeRadio.isChecked() ? "1" : otherTypeRadio.isChecked() ? "2" : "1";
        if (validateField(caseType, "请选择类型", findViewById(R.id.viewType))) {
            return;
        }

        // Only the visible section is validated and sent; fields in the hidden section are
        // ignored.
        if (bankTypeRadio.isChecked()) {//银行信用卡
            String bankName_ = bankName.getInputText().toString();
            if (validateField(bankName_, bankName.getHintText(), bankName)) {
                return;
            }
            if (validateField(arrearsAmount.getInputText(), arrearsAmount.getHintText(), arrearsAmount)) {
                return;
            }

            // Rejects an amount that parses to zero, e.g. "0" or "0.00", once the field is known
            // to be non-empty.
            if (StringUtil.parseDouble(arrearsAmount.getInputText(), 0) == 0) {
                toastSystem("欠款总金额不能为0！");
                scrollToView(arrearsAmount);
                AnimatorUtils.shakeView(arrearsAmount);
                return;
            }

            // Scales the entered amount by 100 before formatting, e.g. an input of 12.5 becomes
            // 1250.0 before formatMoney.
            String arrearsAmount_ = StringUtil.formatMoney(StringUtil.parseDouble(arrearsAmount.getInputText(), 0) * 100);

            String overdueCount_ = overdueCount.getInputText();
            if (validateField(overdueCount_, overdueCount.getHintText(), overdueCount)) {
                return;
            }
            // Yes/no answers are coded "1" for yes and "2" for no; null when neither is checked,
            // which validateField treats as empty.
            String prosecution = prosecutionYes.isChecked() ? "1" : prosecutionNo.isChecked() ? "2" : null;
            if (validateField(prosecution, "请选择是否被起诉", findViewById(R.id.viewProcSel))) {
                return;
            }
            String collection = collectionYes.isChecked() ? "1" : collectionNo.isChecked() ? "2" : null;
            if (validateField(collection, "请选择是否被催收", findViewById(R.id.viewCollectionSel))) {
                return;
            }
            String letter = letterYes.isChecked() ? "1" : letterNo.isChecked() ? "2" : null;
            if (validateField(letter, "请选择是否收到律师函", findViewById(R.id.viewLocSel))) {
                return;
            }
            // Repayment options map to codes "1" to "4" in on-screen order; null when none is
            // chosen.
            String repaymentOption = repayOption1.isChecked() ? "1" : repayOption2.isChecked() ? "2" : repayOption3.isChecked() ? "3" : repayOption4.isChecked() ? "4" : null;
            if (validateField(repaymentOption, "请选择期望还款方式", findViewById(R.id.viewPayment))) {
                return;
            }
            // Codes of the checked delegated items in order 1, 2, 3; at least one must be checked.
            List<String> appeals = new ArrayList<>();
            if (appealItem1.isChecked()) {
                appeals.add("1");
            }
            if (appealItem2.isChecked()) {
                appeals.add("2");
            }
            if (appealItem3.isChecked()) {
                appeals.add("3");
            }
            if (!StringUtil.isListValidate(appeals)) {
                toastSystem("请选择委托事项");
                scrollToView(findViewById(R.id.viewAppealSel));
                AnimatorUtils.shakeView(findViewById(R.id.viewAppealSel));
                return;
            }
            // The dialog opens only after validation passes; onReceiverNotify is what closes it.
            showDialog();
            // The checked codes are passed on with a comma as the separator, e.g. items 1 and 3
            // together with ",".
            String entrustItems = StringUtil.formatStr(",", appeals);
            new LawServiceLogic().submitIssuingBankCase(multiAction(Actions.Service.ACTION_ADD_POST),
                    name, mobile, bankName_, arrearsAmount_, overdueCount_,
                    prosecution, collection, letter, repaymentOption, entrustItems, photoList.getFileList()
            );

        } else {//其他机构
            String company = companyName.getInputText();
            if (validateField(company, companyName.getHintText(), companyName)) {
                return;
            }
            String loanTime = loanDate.getText().toString();
            // The date text is empty until a date is picked, so this catches a loan date that was
            // never chosen.
            if (validateField(loanTime, loanDate.getHint().toString(), findViewById(R.id.viewCreditTime))) {
                return;
            }
            if (validateField(totalAmount.getInputText(), totalAmount.getHintText(), totalAmount)) {
                return;
            }
            if (StringUtil.parseDouble(totalAmount.getInputText(), 0) == 0) {
                toastSystem("到账金额不能为0！");
                scrollToView(totalAmount);
                AnimatorUtils.shakeView(totalAmount);
                return;
            }
            // Same scaling by 100 as the bank branch, e.g. 3000 becomes 300000.0 before
            // formatting.
            String totalPrice = StringUtil.formatMoney(StringUtil.parseDouble(totalAmount.getInputText(), 0) * 100);
            if (validateField(totalPeriods.getInputText(), totalPeriods.getHintText(), totalPeriods)) {
                return;
            }
            String totalNumber_ = totalPeriods.getInputText();
            if (validateField(periodAmount.getInputText(), periodAmount.getHintText(), periodAmount)) {
                return;
            }
            if (StringUtil.parseDouble(periodAmount.getInputText(), 0) == 0) {
                toastSystem("每期还款金额不能为0！");
                scrollToView(periodAmount);
                AnimatorUtils.shakeView(periodAmount);
                return;
            }

            String eachPrice_ = StringUtil.formatMoney(StringUtil.parseDouble(periodAmount.getInputText(), 0) * 100);
            if (validateField(currentPeriod.getInputText(), currentPeriod.getHintText(), currentPeriod)) {
                return;
            }
            String currentNumber = currentPeriod.getInputText();
            // Both stay null unless a choice is made; the reason is sent only when "yes" is
            // checked.
            String expectedOverdueReason = null;
            String isExpired = null;
            // With "yes" the reason box must be filled, and this check runs before the yes/no
            // check below.
            if (overdueYes.isChecked()) {
                isExpired = "1";
                expectedOverdueReason = descInput.getText().toString();
                if (validateField(expectedOverdueReason, descInput.getHint().toString(), findViewById(R.id.lableReason))) {
                    return;
                }
            }
            if (overdueNo.isChecked()) {
                isExpired = "2";
            }
            // Catches the case where neither overdue option is checked, so isExpired is still
            // null.
            if (validateField(isExpired, "请选择是否预期", findViewById(R.id.viewOverdueSel))) {
                return;
            }
            // Amounts go out in their scaled form, next to the raw period counts as typed.
            showDialog();
            new LawServiceLogic().submitLoanOverdueCase(multiAction(Actions.Service.ACTION_ADD_POST),
                    name, mobile, company, loanTime, totalPrice, totalNumber_, currentNumber,
                    eachPrice_, isExpired, expectedOverdueReason, photoList.getFileList()
            );

        }

    }

    /**
     * Returns true when the value is empty, meaning the caller should stop; e.g. an empty name
     * toasts the given text and scrolls to and shakes the view, while a non-empty value returns
     * false with no side effects. A null view only skips the scroll and shake.
     */
    public boolean validateField(String field, String nullTips, View view) {
        if (StringUtil.isEmpty(field)) {
            toastSystem(nullTips);
            if (view != null) {
                scrollToView(view);
                AnimatorUtils.shakeView(view);
            }
            return true;
        }
        return false;
    }

    //滚动到指定的控件
    public void scrollToView(View view) {
        // Builds the offset by adding the view's top to each ancestor's top up to scrollView, e.g.
        // a field at 40 inside a section at 300 inside a content child at 0 gives 340.
        int disY = view.getTop();
        ViewGroup parent = (ViewGroup) view.getParent();
        // Relies on view being a descendant of scrollView, since the walk stops only on reaching
        // it.
        while (parent != scrollView) {
            disY += parent.getTop();
            parent = (ViewGroup) parent.getParent();
        }
        scrollView.scrollTo(0, disY);
    }

    /**
     * The dialog allows dates from DateHelper.yearOnFuture(-6) up to today, with today
     * preselected.
     */
    private void pickLoanDate(View view) {
        new SelectDateDialog.Builder(this)
                .setTitleText("借款日期")
                .setRange(DateHelper.yearOnFuture(-6), DateHelper.today(), DateHelper.today())
                .setOnDatePickedListener(new RangeChangeListener() {
                    @Override
                    public void onRangeChanged(int year, int month, int day) {
                        // Starts from the current moment and overwrites only the date fields; the
                        // time of day is dropped by the "yyyy-MM-dd" format.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        loanDate.setText(TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd"));
                    }
                }).show();
    }

    /**
     * Queries the "StopAndHangInterest" dictionary value; only the success callback is handled, so
     * on failure callPhone keeps its previous value.
     */
    public void loadCallPhone() {
        new LawServiceLogic().queryDictValue("StopAndHangInterest", new BaseLogic<String>() {
            @Override
            public void success(int from, int key, String data, Object value) {
                // Stores the value for onCallClick; it is only read from there and never shown
                // here.
                callPhone = data;
            }
        });
    }


}
