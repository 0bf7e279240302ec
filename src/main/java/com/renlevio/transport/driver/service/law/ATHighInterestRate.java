/*
 * Drives a form screen for high-interest-rate relief applications: the user picks a credit card
 * case or a loan case, fills in the matching group of fields, attaches up to five photos and
 * submits. initView binds the views and wires the type radio group to swap the two form layouts.
 * initData prefills name and mobile from the stored user info, sets up a one-image banner and
 * fetches a service phone number. submitApplication checks the fields from top to bottom and stops
 * at the first problem by toasting, scrolling to and shaking that field; otherwise it shows a
 * dialog and hands the values to LawServiceLogic. The result comes back through onReceiverNotify,
 * which closes the dialog and then either finishes the screen or shows the returned data.
 */
package com.renlevio.transport.driver.service.law;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.driver.logic.LawServiceLogic;

import com.bumptech.glide.Glide;
import com.hjq.shape.view.ShapeEditText;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.SelectPhotoRecyclerView;
import com.renlevio.transport.driver.service.widgets.InputItemView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import res.R;

public class ATHighInterestRate extends BaseActivity {

    public Banner          banner; // 轮播图
    public ShapeEditText   inputName, // 输入框
                           inputMobile;
    public RadioGroup      typeGroup; // 类型选择
    public RadioButton     radioCard, // 单选
                           radioLoan;
    public LinearLayout    layoutCard; // 表单布局
    public InputItemView   inputCompanyName, // 输入框
                           inputCardNum,
                           inputCardYears,
                           inputMoney1,
                           inputTotalMoney1,
                           inputOverNum1;
    public LinearLayout    layoutLoan; // 表单布局
    public InputItemView   inputCompanyName2, // 输入框
                           inputTotalMoney2,
                           inputTotalPhase,
                           inputPhaseMoney,
                           inputPhase,
                           inputOverPhase,
                           inputRate1,
                           inputRate2,
                           inputMoney2;
    public SelectPhotoRecyclerView photoListView; // 图片
    public Button          btnConfirm; // 按钮
    public TextView        btnCall; // 按钮
    public NestedScrollView scrollView; // 滑动
    /**
     * Null until the query in loadServicePhone succeeds; callService checks it before dialing.
     */
    public String          servicePhone; // 服务电话

    @Override
    public void initData(Bundle saveInsatnceState) {
        inputName.setText(SpUtils.getUserInfo().getRealName());
        inputMobile.setText(SpUtils.getUserInfo().getCellphone());
        // The banner holds a single local drawable resource id, so the adapter binds Integer ids
        // that Glide loads directly.
        List<Integer> bannerData = new ArrayList<>();
        bannerData.add(R.drawable.ser_banner_high_rate);
        banner.setAdapter(new BannerImageAdapter<Integer>(bannerData) {

            //轮播图
            @Override
            public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                Glide.with(holder.imageView).load(data).into(holder.imageView);
            }
        });
        // The click handler is empty, so tapping the banner does nothing.
        banner.setOnBannerListener(new OnBannerListener() {

            //轮播图点击事件
            @Override
            public void OnBannerClick(Object o, int position) {}
        });
        loadServicePhone();
    }

    @Override
    public void initView(Bundle saveInstanceState) {
        scrollView = findViewById(R.id.scrollView);
        banner = findViewById(R.id.banner);
        banner.addBannerLifecycleObserver(this);
        inputName = findViewById(R.id.inputName);
        inputMobile = findViewById(R.id.inputMobile);
        typeGroup = findViewById(R.id.group1);
        radioCard = findViewById(R.id.radio1);
        radioLoan = findViewById(R.id.radio2);
        layoutCard = findViewById(R.id.layout1);
        inputCompanyName = findViewById(R.id.inputCompanyName);
        inputCardNum = findViewById(R.id.inputCardNum);
        inputCardYears = findViewById(R.id.inputCardYears);
        inputMoney1 = findViewById(R.id.inputMoney1);
        inputTotalMoney1 = findViewById(R.id.inputTotalMoney1);
        inputOverNum1 = findViewById(R.id.inputOverNum1);
        layoutLoan = findViewById(R.id.layout2);
        inputCompanyName2 = findViewById(R.id.inputCompanyName2);
        inputTotalMoney2 = findViewById(R.id.inputTotalMoney2);
        inputTotalPhase = findViewById(R.id.inputTotalPhase);
        inputPhaseMoney = findViewById(R.id.inputPhaseMoney);
        inputPhase = findViewById(R.id.inputPhase);
        inputOverPhase = findViewById(R.id.inputOverPhase);
        inputRate1 = findViewById(R.id.inputRate1);
        inputRate2 = findViewById(R.id.inputRate2);
        inputMoney2 = findViewById(R.id.inputMoney2);
        photoListView = findViewById(R.id.listView);
        // Caps the photo picker at five images for one submission.
        photoListView.setSelectMax(5);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnCall = findViewById(R.id.btnCall);
        // radio1 shows the card form and hides the loan form, and any other checked id does the
        // reverse, so once a button is checked exactly one of the two layouts is visible.
        typeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio1) {
                layoutCard.setVisibility(View.VISIBLE);
                layoutLoan.setVisibility(View.GONE);
            }
            else {
                layoutCard.setVisibility(View.GONE);
                layoutLoan.setVisibility(View.VISIBLE);
            }
        });
        btnConfirm.setOnClickListener(v -> submitApplication());
        btnCall.setOnClickListener(this::callService);
        // Checking the card button after the listener is attached fires it, so the screen opens
        // with the card form shown and the loan form gone.
        radioCard.setChecked(true);
    }

    /**
     * Reads only the fields of the checked type and sends them together with the shared name,
     * mobile and photo list. Money amounts are checked for zero, multiplied by 100 and then
     * formatted; for example, an input of 12.5 becomes 1250.0 before it is passed to formatMoney.
     */
    public final void submitApplication() {
        // Ignores a tap that comes too soon after the previous one, so a double tap on confirm
        // cannot start two submissions.
        if (AndroidUtil.isFastDoubleClick())
            return;
        hideSoftKeyboard(this);
        String name = inputName.getText().toString();
        String mobile = inputMobile.getText().toString();
        if (checkFieldEmpty(name, "请输入姓名", inputName))
            return;
        if (checkFieldEmpty(mobile, "请输入手机号码", inputMobile))
            return;
        // A mobile number that is not empty must still pass the phone-number format check.
        if (!StringUtil.isPhoneNumber(mobile)) {
            toastShort("请正确输入手机号码!");
            scrollToView(inputMobile);
            AnimatorUtils.shakeView(inputMobile);
            return;
        }
        // If neither type is checked, the type row is scrolled to and shaken in place of a single
        // input field.
        if (!radioCard.isChecked()
            && !radioLoan.isChecked()) {
            toastSystem("请选择类型");
            scrollToView(findViewById(R.id.viewType));
            AnimatorUtils.shakeView(findViewById(R.id.viewType));
            return;
        }
        if (radioCard.isChecked()) {
            String companyName = inputCompanyName.getInputText();
            if (checkFieldEmpty(companyName, inputCompanyName.getHintText(), inputCompanyName))
                return;
            String cardNum = inputCardNum.getInputText();
            if (checkFieldEmpty(cardNum, inputCardNum.getHintText(), inputCardNum))
                return;
            String cardYears = inputCardYears.getInputText();
            if (checkFieldEmpty(cardYears, inputCardYears.getHintText(), inputCardYears))
                return;
            String money = inputMoney1.getInputText();
            if (checkFieldEmpty(money, inputMoney1.getHintText(), inputMoney1))
                return;
            // An amount that parses to zero, such as "0" or "0.00", is rejected before it is
            // scaled.
            if (StringUtil.parseDouble(money, 0) == 0.0) {
                toastSystem("金额不能为0！");
                scrollToView(inputMoney1);
                AnimatorUtils.shakeView(inputMoney1);
                return;
            }
            // The scaled, formatted string replaces the typed text in money, and that string is
            // what gets submitted.
            money = StringUtil.formatMoney(StringUtil.parseDouble(money, 0) * 100F);
            String totalMoney = inputTotalMoney1.getInputText();
            if (checkFieldEmpty(totalMoney, inputTotalMoney1.getHintText(), inputTotalMoney1))
                return;
            if (StringUtil.parseDouble(totalMoney, 0) == 0.0) {
                toastSystem("金额不能为0！");
                scrollToView(inputTotalMoney1);
                AnimatorUtils.shakeView(inputTotalMoney1);
                return;
            }
            totalMoney = StringUtil.formatMoney(StringUtil.parseDouble(totalMoney, 0) * 100F);
            String overNum = inputOverNum1.getInputText();
            if (checkFieldEmpty(overNum, inputOverNum1.getHintText(), inputOverNum1))
                return;
            // The dialog stays up until onReceiverNotify reports a result or an error.
            showDialog();
            new LawServiceLogic().submitCreditCardCase(multiAction(Actions.Service.ACTION_ADD_POST), name, mobile, companyName, cardNum, cardYears, money, totalMoney, overNum, photoListView.getFileList());
        } else if (radioLoan.isChecked()) {
            String companyName = inputCompanyName2.getInputText();
            if (checkFieldEmpty(companyName, inputCompanyName2.getHintText(), inputCompanyName2))
                return;
            String loanMoney = inputTotalMoney2.getInputText();
            if (checkFieldEmpty(loanMoney, inputTotalMoney2.getHintText(), inputTotalMoney2))
                return;
            if (StringUtil.parseDouble(loanMoney, 0) == 0.0) {
                toastSystem("贷款金额不能为0！");
                scrollToView(inputTotalMoney2);
                AnimatorUtils.shakeView(inputTotalMoney2);
                return;
            }
            // The loan total, the installment amount and the penalty are each scaled by 100 before
            // sending, while the counts and the two rates are sent as typed.
            loanMoney = StringUtil.formatMoney(StringUtil.parseDouble(loanMoney, 0) * 100F);
            String totalPhase = inputTotalPhase.getInputText();
            if (checkFieldEmpty(totalPhase, inputTotalPhase.getHintText(), inputTotalPhase))
                return;
            String phaseMoney = inputPhaseMoney.getInputText();
            if (checkFieldEmpty(phaseMoney, inputPhaseMoney.getHintText(), inputPhaseMoney))
                return;
            phaseMoney = StringUtil.formatMoney(StringUtil.parseDouble(phaseMoney, 0) * 100F);
            String phase = inputPhase.getInputText();
            if (checkFieldEmpty(phase, inputPhase.getHintText(), inputPhase))
                return;
            // The parsed number is used only for the zero check; the typed string phase is what
            // gets sent.
            double phaseValue = StringUtil.parseDouble(phase, 0);
            if (phaseValue == 0.0) {
                toastSystem("还款金额不能为0！");
                scrollToView(inputPhase);
                AnimatorUtils.shakeView(inputPhase);
                return;
            }
            String overPhase = inputOverPhase.getInputText();
            if (checkFieldEmpty(overPhase, inputOverPhase.getHintText(), inputOverPhase))
                return;
            String rate1 = inputRate1.getInputText();
            if (checkFieldEmpty(rate1, inputRate1.getHintText(), inputRate1))
                return;
            String rate2 = inputRate2.getInputText();
            if (checkFieldEmpty(rate2, inputRate2.getHintText(), inputRate2))
                return;
            String penaltyMoney = inputMoney2.getInputText();
            if (checkFieldEmpty(penaltyMoney, inputMoney2.getHintText(), inputMoney2))
                return;
            if (StringUtil.parseDouble(penaltyMoney, 0) == 0.0) {
                toastSystem("罚息金额不能为0！");
                scrollToView(inputMoney2);
                AnimatorUtils.shakeView(inputMoney2);
                return;
            }
            penaltyMoney = StringUtil.formatMoney(StringUtil.parseDouble(penaltyMoney, 0) * 100F);
            showDialog();
            // The photo files from the picker follow the loan fields in this fixed argument order.
            new LawServiceLogic().submitCreditLoanCase(multiAction(Actions.Service.ACTION_ADD_POST), name, mobile, companyName, loanMoney, totalPhase, phaseMoney, phase, overPhase, rate1, rate2, penaltyMoney, photoListView.getFileList());
        }
    }

    //检查输入框是否为空
    public boolean checkFieldEmpty(String field, String fieldName, View focusView) {
        // Returns true when the caller must stop. The given text, usually the field's hint, is
        // shown as the toast message, and a non-null focusView is scrolled to and shaken; passing
        // null only skips the scroll and the shake.
        if (StringUtil.isEmpty(field)) {
            toastSystem(fieldName);
            if (focusView != null) {
                scrollToView(focusView);
                AnimatorUtils.shakeView(focusView);
            }
            return true;
        }
        return false;
    }

    //滚动ScrollView，使指定控件位于可见区域顶部
    public void scrollToView(View targetView) {
        // targetView must sit inside scrollView, because the loop only ends when it reaches it.
        // Each getTop is measured from the direct parent, so the offsets are added up the chain: a
        // field at top 40, inside a layout at top 300, inside scroll content at top 0, gives a
        // scroll position of 340.
        int scrollY = targetView.getTop();

        ViewGroup parent = (ViewGroup) targetView.getParent();
        while (parent != scrollView) {
            scrollY += parent.getTop();
            parent = (ViewGroup) parent.getParent();
        }
        // Keeps the horizontal offset at 0 and moves the field to the top of the visible area, as
        // far as the content height allows.
        scrollView.scrollTo(0, scrollY);
    }

    @Override
    public void onReceiverNotify(int action, Object data, int status) {
        // Status 0 closes the screen only for the submit action. Statuses 3 and 4 close the dialog
        // and toast the data object. Any other status is ignored.
        switch (status) {
            case 0:
                if (action == Actions.Service.ACTION_ADD_POST) {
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
            default:
                break;
        }
    }

    /**
     * If the number has not loaded yet, a tap only starts another query, and the dialer opens on a
     * later tap once the query has succeeded.
     */
    private void callService(View v) {
        if (StringUtil.isEmpty(servicePhone)) {
            loadServicePhone();
        } else {
            AndroidUtil.showDial(this, servicePhone);
        }
    }

    public void loadServicePhone() {
        // The string returned under this dictionary key is stored as the phone number; the query
        // does not dial by itself.
        new LawServiceLogic().queryDictValue("HighInterestRateRelief", new BaseLogic<String>() {

            @Override
            public void success(int action, int count, String phone, Object subAction) {
                servicePhone = phone;
            }
        });
    }

    @Override
    public int[] getObserverActions() {
        return new int[] {uiAction()};
    }

    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_high_interest_rate;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public boolean keyboardEnable() {
        return true;
    }
}
