/*
 * Activity screen where a driver fills in a driving-license help request: name and phone, a
 * problem type that switches between three panels (degrade, revoke, other), an appeal choice, a
 * license type and up to five photos. Tapping submit runs submitApplication, which checks the
 * fields in screen order and stops at the first bad one, scrolling to it and shaking it. Valid
 * input goes to one of three LawServiceLogic submit methods under ACTION_ADD_POST, and the reply
 * comes back through onReceiverNotify. A hotline number is fetched in the background into the
 * hotline field for the call button.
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
import androidx.core.widget.NestedScrollView;

import app.driver.logic.LawServiceLogic;

import com.bumptech.glide.Glide;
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
import com.renlevio.transport.base.widget.SelectPhotoRecyclerView;
import com.renlevio.transport.base.widget.XRadioGroup;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnBannerListener;

import date.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import res.R;

public class ATDrivingLicense extends BaseActivity {

    public NestedScrollView scrollView;
    public Banner banner;
    public ShapeEditText nameInput;
    public ShapeEditText phoneInput;
    public RadioGroup problemGroup;
    public RadioButton problemRadio1;
    public RadioButton problemRadio2;
    public RadioButton problemRadio3;
    public LinearLayout degradeLayout;
    public RadioGroup degradeReasonGroup;
    public RadioButton degradeReason1;
    public RadioButton degradeReason2;
    public RadioButton degradeReason3;
    public ShapeTextView degradeDateView;
    public LinearLayout revokeLayout;
    public RadioGroup revokeReasonGroup;
    public RadioButton revokeReason1;
    public RadioButton revokeReason2;
    public RadioButton revokeReason3;
    public RadioButton revokeReason4;
    public RadioButton revokeReason5;
    public ShapeTextView revokeDateView;
    public LinearLayout otherLayout;
    public EditText descInput;
    public TextView descCountView;
    public XRadioGroup appealGroup;
    public RadioButton appealRadio1;
    public RadioButton appealRadio2;
    public RadioButton appealRadio3;
    public ShapeEditText appealInput;
    public XRadioGroup licenseTypeGroup;
    public SelectPhotoRecyclerView photoList;
    public Button submitButton;
    public TextView callButton;

    /**
     * Null until the success callback in loadHotline sets it; onCallClick checks it before
     * dialing.
     */
    public String hotline;

    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_driving_license;
    }

    @Override
    public int[] getObserverActions() {
        return new int[] {uiAction()};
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
    public void initView(Bundle savedInstanceState) {
        scrollView = findViewById(R.id.scrollView);
        banner = findViewById(R.id.banner);
        // Ties the banner to this activity's lifecycle so the banner follows the activity's start,
        // stop and destroy.
        banner.addBannerLifecycleObserver(this);
        nameInput = findViewById(R.id.inputName);
        phoneInput = findViewById(R.id.inputMobile);
        problemGroup = findViewById(R.id.groupProblem);
        problemRadio1 = findViewById(R.id.radioProblem1);
        problemRadio2 = findViewById(R.id.radioProblem2);
        problemRadio3 = findViewById(R.id.radioProblem3);

        degradeLayout = findViewById(R.id.layout1);
        degradeReasonGroup = findViewById(R.id.groupReason1);
        degradeReason1 = findViewById(R.id.radioReason11);
        degradeReason2 = findViewById(R.id.radioReason12);
        degradeReason3 = findViewById(R.id.radioReason13);
        degradeDateView = findViewById(R.id.inputDownDate);
        revokeLayout = findViewById(R.id.layout2);
        revokeReasonGroup = findViewById(R.id.groupReason2);
        revokeReason1 = findViewById(R.id.radioReason21);
        revokeReason2 = findViewById(R.id.radioReason22);
        revokeReason3 = findViewById(R.id.radioReason23);
        revokeReason4 = findViewById(R.id.radioReason24);
        revokeReason5 = findViewById(R.id.radioReason25);
        revokeDateView = findViewById(R.id.inputDate);
        otherLayout = findViewById(R.id.layout3);
        descInput = findViewById(R.id.inputDesc);
        descCountView = findViewById(R.id.tvDescCount);
        appealGroup = findViewById(R.id.groupAppeal);
        appealRadio1 = findViewById(R.id.radioAppeal1);
        appealRadio2 = findViewById(R.id.radioAppeal2);
        appealRadio3 = findViewById(R.id.radioAppeal3);
        appealInput = findViewById(R.id.inputAppeal);
        licenseTypeGroup = findViewById(R.id.groupDrivingLicense);
        photoList = findViewById(R.id.listView);
        // Caps the photo picker at five images; getFileList later hands these to the submit call.
        photoList.setSelectMax(5);
        submitButton = findViewById(R.id.btnConfirm);
        callButton = findViewById(R.id.btnCall);
        // Runs last because bindListeners checks problemRadio1, and that fires onProblemChanged,
        // which touches all three panel layouts found above.
        bindListeners();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Prefills from the stored user info; both fields stay editable and are validated again on
        // submit.
        nameInput.setText(SpUtils.getUserInfo().getRealName());
        phoneInput.setText(SpUtils.getUserInfo().getCellphone());
        // The banner holds a single local drawable resource id, which Glide loads into the
        // holder's image view.
        List<Integer> datas = new ArrayList<>();
        datas.add(R.drawable.ser_banner_driving_license_upgrade);
        banner.setAdapter(new BannerImageAdapter<Integer>(datas) {
            @Override
            public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                Glide.with(holder.imageView).load(data).into(holder.imageView);
            }
        });
        // Banner clicks are received but do nothing.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {

            }
        });
        // Starts the hotline request early so the call button can usually dial on its first tap.
        loadHotline();
    }

    public void bindListeners() {
        callButton.setOnClickListener(this::onCallClick);

        descInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                super.afterTextChanged(s);
                // Shows the current length against 500, e.g. 12 characters gives "12/500"; the
                // watcher only displays the count and does not cut the text.
                descCountView.setText(String.format("%s/500", "" + s.length()));
            }
        });
        // The listener must be set before problemRadio1 is checked so that the check fires it,
        // leaving only the degrade panel visible at start.
        problemGroup.setOnCheckedChangeListener(this::onProblemChanged);
        problemRadio1.setChecked(true);

        revokeDateView.setOnClickListener(this::onRevokeDateClick);
        degradeDateView.setOnClickListener(this::onDegradeDateClick);

        submitButton.setOnClickListener(this::onSubmitClick);
    }

    private void onCallClick(View view) {
        // With no hotline yet, the tap only starts another request; the user has to tap again once
        // it has arrived.
        if (StringUtil.isEmpty(hotline)) {
            loadHotline();
        } else {
            AndroidUtil.showDial(this, hotline);
        }
    }

    private void onProblemChanged(RadioGroup group, int checkedId) {
        // Exactly one panel matches the checked id; a cleared group (id -1) hides all three.
        degradeLayout.setVisibility(checkedId == R.id.radioProblem1 ? View.VISIBLE : View.GONE);
        revokeLayout.setVisibility(checkedId == R.id.radioProblem2 ? View.VISIBLE : View.GONE);
        otherLayout.setVisibility(checkedId == R.id.radioProblem3 ? View.VISIBLE : View.GONE);
    }

    // 吊销时间选择
    private void onRevokeDateClick(View view) {
        showDatePicker(revokeDateView, "吊销时间");
    }

    // 降级时间选择
    private void onDegradeDateClick(View view) {
        showDatePicker(degradeDateView, "降级时间");
    }

    // 提交
    private void onSubmitClick(View view) {
        submitApplication();
    }

    /**
     * Each check shows a message, scrolls to the field, shakes it and returns, so only the first
     * problem is reported and nothing is sent until all pass.
     */
    public final void submitApplication() {
        // Drops rapid repeat taps so one press cannot send the request twice.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }

        // Hides the keyboard before any scrolling so the scroll position is not measured against a
        // shrunken window.
        hideKeyboard(this);
        String name = nameInput.getText().toString();
        String phone = phoneInput.getText().toString();
        // checkNotEmpty returns true when the text is empty, so true means stop here.
        if (checkNotEmpty(name, "请输入姓名", nameInput)) {
            return;
        }

        if (checkNotEmpty(phone, "请输入手机号码", phoneInput)) {
            return;
        }

        if (!StringUtil.isPhoneNumber(phone)) {
            toastShort("请正确输入手机号码!");
            scrollToView(phoneInput);
            AnimatorUtils.shakeView(phoneInput);
            return;
        }

        // Guards the case where the problem group has been cleared; at start problemRadio1 is
        // already checked.
        if (!problemRadio1.isChecked() && !problemRadio2.isChecked() && !problemRadio3.isChecked()) {
            toastSystem("请选择问题类型");
            scrollToView(findViewById(R.id.viewType));
            AnimatorUtils.shakeView(findViewById(R.id.viewType));
            return;
        }

        if (problemRadio1.isChecked()) {
            // Reason codes are the positional strings "1" to "3"; these are separate ifs, so if
            // several were checked the last one would win.
            String reason = null;
            if (degradeReason1.isChecked()) reason = "1";
            if (degradeReason2.isChecked()) reason = "2";
            if (degradeReason3.isChecked()) reason = "3";
            if (StringUtil.isEmpty(reason)) {
                toastSystem("请选择降级原因");
                scrollToView(findViewById(R.id.viewDeGrade));
                AnimatorUtils.shakeView(degradeReasonGroup);
                return;
            }
            // Empty until a date is picked, after which setDateText has written it as yyyy-MM-dd;
            // the view's hint doubles as the error message.
            String degradeDate = degradeDateView.getText().toString();
            if (StringUtil.isEmpty(degradeDate)) {
                toastSystem(degradeDateView.getHint().toString());
                scrollToView(findViewById(R.id.viewDegradeDate));
                AnimatorUtils.shakeView(degradeDateView);
                return;
            }

            String appeal = appealInput.getText().toString(); // 诉求文字
            // Types 1 and 2 accept any appeal text, even empty; only type 3 requires text, and
            // that check runs before the type is set.
            String appealType = null;
            if (appealRadio1.isChecked()) appealType = "1";
            else if (appealRadio2.isChecked()) appealType = "2";
            else if (appealRadio3.isChecked()) {
                if (StringUtil.isEmpty(appeal)) {
                    toastSystem("请输入诉求");
                    scrollToView(findViewById(R.id.viewAppeal));
                    AnimatorUtils.shakeView(appealInput);
                    return;
                }
                appealType = "3";
            }
            if (StringUtil.isEmpty(appealType)) {
                toastSystem("请选择诉求");
                scrollToView(findViewById(R.id.viewAppeal));
                AnimatorUtils.shakeView(findViewById(R.id.viewAppeal));
                return;
            }

            String driverType = null; // 准驾车型，取自所选按钮的 tag
            // getCheckedRadioButtonId gives -1 when nothing is checked, findViewById then returns
            // null, and driverType stays null, so the check below catches it.
            RadioButton rbSelected = findViewById(licenseTypeGroup.getCheckedRadioButtonId());
            if (rbSelected != null) {
                // The value sent to the server is the chosen button's tag, not its label.
                driverType = rbSelected.getTag().toString();
            }
            if (StringUtil.isEmpty(driverType)) {
                toastSystem("请选择准驾车型");
                scrollToView(findViewById(R.id.viewQuasiTruckSel));
                AnimatorUtils.shakeView(findViewById(R.id.viewQuasiTruckSel));
                return;
            }

            // The progress dialog stays up until onReceiverNotify hides it.
            showDialog();
            // Degrade request: the reason and date from the degrade panel go between the license
            // type and the appeal fields.
            new LawServiceLogic().submitTransportQuestion(multiAction(Actions.Service.ACTION_ADD_POST), name, phone, driverType, reason, degradeDate, appealType, appeal, photoList.getFileList());
        } else if (problemRadio2.isChecked()) {
            // An else-if chain, so the first checked button wins; codes "1" to "5" follow the
            // button order.
            String reason = null;
            if (revokeReason1.isChecked()) reason = "1";
            else if (revokeReason2.isChecked()) reason = "2";
            else if (revokeReason3.isChecked()) reason = "3";
            else if (revokeReason4.isChecked()) reason = "4";
            else if (revokeReason5.isChecked()) reason = "5";
            if (StringUtil.isEmpty(reason)) {
                toastSystem("请选择吊销原因");
                scrollToView(findViewById(R.id.viewReason));
                AnimatorUtils.shakeView(findViewById(R.id.viewReason));
                return;
            }
            String revokeDate = revokeDateView.getText().toString();
            if (StringUtil.isEmpty(revokeDate)) {
                // The hint is passed as a CharSequence here, while the degrade branch converts it
                // to a String first.
                toastSystem(revokeDateView.getHint());
                scrollToView(findViewById(R.id.viewRevokeDate));
                AnimatorUtils.shakeView(revokeDateView);
                return;
            }

            // Same appeal rules as the degrade branch; only the scroll and shake targets differ.
            String appeal = appealInput.getText().toString(); // 诉求文字
            String appealType = null;
            if (appealRadio1.isChecked()) appealType = "1";
            else if (appealRadio2.isChecked()) appealType = "2";
            else if (appealRadio3.isChecked()) {
                if (StringUtil.isEmpty(appeal)) {
                    toastSystem("请输入诉求");
                    scrollToView(appealInput);
                    AnimatorUtils.shakeView(appealInput);
                    return;
                }
                appealType = "3";
            }
            if (StringUtil.isEmpty(appealType)) {
                toastSystem("请选择诉求");
                scrollToView(findViewById(R.id.viewAppeal));
                AnimatorUtils.shakeView(appealGroup);
                return;
            }
            String driverType = null; // 准驾车型，取自所选按钮的 tag
            RadioButton rbSelCarType = findViewById(licenseTypeGroup.getCheckedRadioButtonId());
            if (rbSelCarType != null) {
                driverType = rbSelCarType.getTag().toString();
            }
            if (StringUtil.isEmpty(driverType)) {
                toastSystem("请选择准驾车型");
                scrollToView(findViewById(R.id.viewQuasiTruckSel));
                AnimatorUtils.shakeView(findViewById(R.id.viewQuasiTruckSel));
                return;
            }
            showDialog();
            // Revoke request: same argument layout as the degrade call, with the revoke reason and
            // date.
            new LawServiceLogic().submitRevokeQuestion(multiAction(Actions.Service.ACTION_ADD_POST), name, phone, driverType, reason, revokeDate, appealType, appeal, photoList.getFileList());
        } else if (problemRadio3.isChecked()) {
            // The other branch has no reason or date; a free-text description is required instead,
            // and its hint is the error message.
            String description = descInput.getText().toString();
            if (StringUtil.isEmpty(description)) {
                toastSystem(descInput.getHint().toString());
                scrollToView(findViewById(R.id.viewOther));
                AnimatorUtils.shakeView(descInput);
                return;
            }
            String appealType = null;
            String appeal = appealInput.getText().toString(); // 诉求文字
            if (appealRadio1.isChecked()) appealType = "1";
            else if (appealRadio2.isChecked()) appealType = "2";
            else if (appealRadio3.isChecked()) {
                // Type 3 is set before the text check here, but an empty appeal text still returns
                // before anything is sent.
                appealType = "3";
                if (StringUtil.isEmpty(appeal)) {
                    toastSystem("请输入诉求");
                    scrollToView(findViewById(R.id.viewAppeal));
                    AnimatorUtils.shakeView(appealInput);
                    return;
                }
            }
            if (StringUtil.isEmpty(appealType)) {
                toastSystem("请选择诉求");
                scrollToView(findViewById(R.id.viewAppeal));
                AnimatorUtils.shakeView(appealGroup);
                return;
            }

            String driverType = null; // 准驾车型，取自所选按钮的 tag
            RadioButton rbSelected = findViewById(licenseTypeGroup.getCheckedRadioButtonId());
            if (rbSelected != null) {
                driverType = rbSelected.getTag().toString();
            }
            if (StringUtil.isEmpty(driverType)) {
                toastSystem("请选择准驾车型");
                scrollToView(findViewById(R.id.viewQuasiTruckSel));
                AnimatorUtils.shakeView(findViewById(R.id.viewQuasiTruckSel));
                return;
            }

            showDialog();
            // Other request: the description comes after the appeal fields, and no reason or date
            // is sent.
            new LawServiceLogic().submitOtherQuestion(multiAction(Actions.Service.ACTION_ADD_POST), name, phone, driverType, appealType, appeal, description, photoList.getFileList());
        }
    }

    /**
     * Returns true (check failed) when the text is empty, after showing msg; a null view gets the
     * message only, with no scroll or shake.
     */
    public boolean checkNotEmpty(String text, String msg, View view) {
        if (StringUtil.isEmpty(text)) {
            toastSystem(msg);
            if (view != null) {
                scrollToView(view);
                AnimatorUtils.shakeView(view);
            }
            return true;
        }
        return false;
    }

    public void scrollToView(View itemView) {
        // 累加各级父布局的偏移，直到滚动容器
        int scrollY = itemView.getTop();
        ViewGroup parent = (ViewGroup) itemView.getParent();
        while (parent != scrollView) {
            scrollY += parent.getTop();
            parent = (ViewGroup) parent.getParent();
        }
        // Scrolls so the field's top edge lines up with the top of the scroll viewport.
        scrollView.scrollTo(0, scrollY);
    }

    /**
     * The picker range ends at today, which is also the initial selection; the start comes from
     * DateHelper.yearOnFuture(-6). The picked date is written straight into pickView, which the
     * submit checks read back.
     */
    public void showDatePicker(TextView pickView, String title) {
        new SelectDateDialog.Builder(getContext())
                .setTitleText(title)
                .setRange(DateHelper.yearOnFuture(-6), DateHelper.today(), DateHelper.today())
                .setOnDatePickedListener((y, m, d) -> {
                    setDateText(pickView, y, m, d);
                }).show();
    }

    /**
     * The month goes straight into Calendar.MONTH, which counts January as 0, so it is used
     * exactly as the picker delivers it; the time of day is left as now but is dropped by the
     * date-only format.
     */
    public static void setDateText(TextView pickView, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);
        pickView.setText(TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd"));
    }

    public void loadHotline() {
        // Looks up the dictionary value under the key "DrivingLicenseUpgrade"; only success is
        // handled, so a failure leaves hotline as it was.
        new LawServiceLogic().queryDictValue("DrivingLicenseUpgrade", new BaseLogic<String>() {
            @Override
            public void success(int code, int who, String data, Object ext) {
                hotline = data;
            }
        });
    }

    @Override
    public void onReceiverNotify(int action, Object data, int who) {
        // Case 0 with ACTION_ADD_POST counts as a successful submit and closes the screen. Cases 3
        // and 4 hide the dialog and show data as a message but keep the form open so it can be
        // sent again. Any other value is ignored.
        switch (who) {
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
        }
    }
}
