/*
 * Drives a consultation form with a punishment date, two groups of radio options, photos, name and
 * mobile. initView binds the views and wires the banner and click handlers. initData then prefills
 * name and mobile from the stored user info and starts two requests: a dictionary lookup for the
 * number on the call button, and a punish-count query whose reply decides whether that button is
 * shown. On confirm, submitForm validates the fields in order, turns the checked radios into code
 * strings, shows a progress dialog and sends the form. onReceiverNotify closes the screen on
 * success, or hides the dialog and toasts the payload on failure.
 */
package com.renlevio.transport.driver.service.law;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.driver.logic.LawServiceLogic;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.ui.dialog.SelectDateDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.base.widget.SelectPhotoRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import app.listener.RangeChangeListener;

import date.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.renlevio.transport.driver.R;

public class DrivingLicenseRevokedActivity extends BaseActivity {
    public NestedScrollView scrollView;
    public Banner banner;
    /**
     * The six options map to punishTime codes "1" to "6" in submitForm, in field order.
     */
    public RadioButton timeRadio1, timeRadio2, timeRadio3, timeRadio4, timeRadio5, timeRadio6;
    public TextView dateText;
    public RadioButton radioOne, radioTwo, radioThree;
    public SelectPhotoRecyclerView photoList;
    public TextView nameInput;
    public TextView mobileInput;
    public Button confirmButton;
    public TextView callButton;

    /**
     * Stays null until the StopAndHangInterest lookup succeeds. It is then shown on callButton and
     * passed to the dialer.
     */
    public String callNumber;

    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_driving_license_revoked;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Every lookup must come before initBanner and bindClickListeners, which dereference
        // banner, dateText, callButton and confirmButton.
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        banner = (Banner) findViewById(R.id.banner);
        timeRadio1 = (RadioButton) findViewById(R.id.radio11);
        timeRadio2 = (RadioButton) findViewById(R.id.radio22);
        timeRadio3 = (RadioButton) findViewById(R.id.radio33);
        timeRadio4 = (RadioButton) findViewById(R.id.radio44);
        timeRadio5 = (RadioButton) findViewById(R.id.radio55);
        timeRadio6 = (RadioButton) findViewById(R.id.radio66);
        dateText = (TextView) findViewById(R.id.inputDate);
        radioOne = (RadioButton) findViewById(R.id.radio1);
        radioTwo = (RadioButton) findViewById(R.id.radio2);
        radioThree = (RadioButton) findViewById(R.id.radio3);
        photoList = (SelectPhotoRecyclerView) findViewById(R.id.listView);
        nameInput = (TextView) findViewById(R.id.inputName);
        mobileInput = (TextView) findViewById(R.id.inputMobile);
        confirmButton = (Button) findViewById(R.id.btnConfirm);
        callButton = (TextView) findViewById(R.id.btnCall);

        initBanner();
        bindClickListeners();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // These are only initial values. submitForm reads whatever text the fields hold when
        // confirm is tapped.
        nameInput.setText(SpUtils.getUserInfo().getRealName());
        mobileInput.setText(SpUtils.getUserInfo().getCellphone());
        fetchStopInterest();
        // This screen sends type code "1"; the drunken-driving screen sends "2". The reply comes
        // back through onReceiverNotify as ACTION_NUMBER_OF_TIMES.
        new LawServiceLogic().queryPunishCount(multiAction(Actions.Service.ACTION_NUMBER_OF_TIMES), "1");
        BaseLogic.clickListener("MENU_000310");
    }

    @Override
    public int[] getObserverActions() {
        // Only uiAction() is observed. Both requests are tagged with multiAction(...), and
        // onReceiverNotify tells their replies apart by the action value.
        return new int[]{uiAction()};
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int state) {
        // state 0 is the success path and is handled per action. state 3 and 4 both clear the
        // progress dialog and toast the payload. Any other state is ignored, so the dialog stays up.
        switch (state) {
            case 0:
                if (action == Actions.Service.ACTION_ADD_POST) {
                    // Closes the dialog that submitForm opened, before the screen finishes.
                    hideDialog();
                    toastSuccess("提交成功");
                    finish();

                } else if (action == Actions.Service.ACTION_NUMBER_OF_TIMES) {
                    // Any reply other than the exact string "0" shows the button, including null.
                    // For example, "2" shows it and "0" hides it.
                    String counts = (String) obj;
                    if (!"0".equals(counts)) {
                        callButton.setVisibility(View.VISIBLE);
                    } else {
                        callButton.setVisibility(View.GONE);
                    }
                }
                break;
            case 3:
            case 4:
                hideDialog();
                toast(obj);
                break;
            default:
                break;
        }
    }

    public final void fetchStopInterest() {
        new LawServiceLogic().queryDictValue("StopAndHangInterest", new BaseLogic<String>() {
            @Override
            public void success(int jobId, int fkRes, String result, Object obj) {
                // This callback is asynchronous, so a tap on callButton before it runs still sees
                // a null callNumber.
                callNumber = result;
                callButton.setText(callNumber);
            }
        });
    }
    public final void initBanner() {
        banner.addBannerLifecycleObserver(this);
        List<Integer> bannerList = new ArrayList<>();
        // A single drawable id is the banner's only page. onBindView hands that id to Glide to
        // load into the holder's image view.
        bannerList.add(R.drawable.ser_banner_driving_license_revoked);
        banner.setAdapter(new BannerImageAdapter<Integer>(bannerList) {
            @Override
            public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                com.bumptech.glide.Glide.with(holder.imageView)
                        .load(data)
                        .into(holder.imageView);
            }
        });
    }

    public final void bindClickListeners() {
        dateText.setOnClickListener(this::showDatePicker);
        callButton.setOnClickListener(this::callPhone);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void showDatePicker(View view) {
        // A tap that isFastDoubleClick reports as repeated opens no picker.
        if (AndroidUtil.isFastDoubleClick()) return;

        new SelectDateDialog.Builder(this)
                .setTitleText("处罚时间")
                .setRange(DateHelper.yearOnFuture(-6), DateHelper.today(), DateHelper.today())
                .setOnDatePickedListener(new RangeChangeListener() {
                    @Override
                    public void onRangeChanged(int year, int month, int day) {
                        // Calendar.MONTH is zero-based, so month is stored exactly as the picker
                        // delivers it. The current time of day is kept, but the yyyy-MM-dd format
                        // drops it.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        dateText.setText(TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd"));
                    }
                }).show();
    }

    private void callPhone(View view) {
        if (AndroidUtil.isFastDoubleClick()) return;
        // Whatever callNumber holds at this moment is passed on, including null before the lookup
        // has answered.
        AndroidUtil.showDial(DrivingLicenseRevokedActivity.this, callNumber);
    }

    private void onConfirmClick(View view) {
        if (AndroidUtil.isFastDoubleClick()) return;
        submitForm();
    }

    /**
     * Returns true when the value is empty, meaning the caller must stop. A null target still gets
     * the toast but skips the scroll and the shake.
     */
    public final boolean checkRequiredField(String value, String errorMsg, View target) {
        if (StringUtil.isEmpty(value)) {
            toastSystem(errorMsg);
            if (target != null) {
                scrollToView(target);
                AnimatorUtils.shakeView(target);
            }
            return true;
        }
        return false;
    }

    public final void scrollToView(View view) {
        // The view must sit inside scrollView, or the walk runs past the root. Example: a field at
        // top 40 inside a card at top 300 gives scrollY 340.
        int scrollY = view.getTop();
        ViewGroup parent = (ViewGroup) view.getParent();

        // Sum the offsets of all ancestors up to the scroll container
        while (parent != scrollView) {
            scrollY += parent.getTop();
            parent = (ViewGroup) parent.getParent();
        }

        // Only the vertical position changes; x is always 0.
        scrollView.scrollTo(0, scrollY);
    }

    public final void submitForm() {
        // The keyboard is hidden before validation, so this happens on both the failing and the
        // passing paths.
        hideKeyboard(DrivingLicenseRevokedActivity.this);

        String date = dateText.getText().toString();
        String name = nameInput.getText().toString();
        String mobile = mobileInput.getText().toString();

        String punishTime;
        String punishType;

        // Checks run date, name, mobile, then phone format. The first failure returns, so only one
        // error is reported per tap.
        if (checkRequiredField(date, "请选择处罚时间", dateText)) return;
        if (checkRequiredField(name, "请输入姓名", nameInput)) return;
        if (checkRequiredField(mobile, "请输入手机号码", mobileInput)) return;
        // This runs only once mobile is known to be non-empty, so the format error never replaces
        // the empty-field message.
        if (!StringUtil.isPhoneNumber(mobile)) {
            toastShort("请正确输入手机号码!");
            AnimatorUtils.shakeView(mobileInput);
            scrollToView(mobileInput);
            return;
        }

        // The last checked option wins
        punishTime = "1";
        // Example: with timeRadio3 checked, punishTime becomes "3". With nothing checked it stays
        // "1".
        if (timeRadio1.isChecked()) {
            punishTime = "1";
        }
        if (timeRadio2.isChecked()) {
            punishTime = "2";
        }
        if (timeRadio3.isChecked()) {
            punishTime = "3";
        }
        if (timeRadio4.isChecked()) {
            punishTime = "4";
        }
        if (timeRadio5.isChecked()) {
            punishTime = "5";
        }
        if (timeRadio6.isChecked()) {
            punishTime = "6";
        }

        // Maps radioOne to radioThree onto "1" to "3"; if none is checked the default "1" is sent.
        punishType = "1";
        if (radioOne.isChecked()) {
            punishType = "1";
        }
        if (radioTwo.isChecked()) {
            punishType = "2";
        }
        if (radioThree.isChecked()) {
            punishType = "3";
        }

        // The dialog is shown only after validation passes. It is dismissed by the state 0, 3 or 4
        // reply in onReceiverNotify.
        showDialog();
        LawServiceLogic lawServiceLogic = new LawServiceLogic();
        // date is sent as the yyyy-MM-dd text shown in dateText, and the photos are the files
        // currently held by photoList.
        lawServiceLogic.submitRevokeConsult(multiAction(Actions.Service.ACTION_ADD_POST), name, mobile, date,
                punishType, punishTime, photoList.getFileList());
    }
}
