/*
 * Runs a consultation form with a punishment date, one group of three radio options, up to five
 * photos, name and mobile. The flow matches the revoked-licence screen: initView binds the views,
 * and initData prefills name and mobile, looks up the call-button number and queries the punish
 * count with type "2". submitForm validates the fields, maps the options to a code, shows a
 * progress dialog and submits. onReceiverNotify finishes the screen on success and hides the
 * dialog with a toast on failure.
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

public class DrunkenDrivingConsultingActivity extends BaseActivity {
    public NestedScrollView scrollView;
    public Banner banner;
    public TextView dateText;
    /**
     * The three options map to punishType codes "1", "2" and "3" in submitForm.
     */
    public RadioButton radioOne, radioTwo, radioThree;
    public SelectPhotoRecyclerView photoList;
    public TextView nameInput;
    public TextView mobileInput;
    public Button confirmButton;
    public TextView callButton;

    /**
     * Holds null until the dictionary reply sets it; callPhone passes its current value to the
     * dialer.
     */
    public String callNumber;

    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_drunken_driving_consulting;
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
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        banner = (Banner) findViewById(R.id.banner);
        dateText = (TextView) findViewById(R.id.inputDate);
        radioOne = (RadioButton) findViewById(R.id.radio1);
        radioTwo = (RadioButton) findViewById(R.id.radio2);
        radioThree = (RadioButton) findViewById(R.id.radio3);
        photoList = (SelectPhotoRecyclerView) findViewById(R.id.listView);
        // Passes 5 as the selection maximum, a limit the revoked-licence screen does not set.
        photoList.setSelectMax(5);
        nameInput = (TextView) findViewById(R.id.inputName);
        mobileInput = (TextView) findViewById(R.id.inputMobile);
        confirmButton = (Button) findViewById(R.id.btnConfirm);
        callButton = (TextView) findViewById(R.id.btnCall);

        // These two calls read fields assigned above, so they must stay after the lookups.
        initBanner();
        bindClickListeners();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        nameInput.setText(SpUtils.getUserInfo().getRealName());
        mobileInput.setText(SpUtils.getUserInfo().getCellphone());
        fetchStopInterest();
        // Type code "2" sets this screen's query apart from the revoked-licence one. The reply is
        // handled under ACTION_NUMBER_OF_TIMES in onReceiverNotify.
        new LawServiceLogic().queryPunishCount(multiAction(Actions.Service.ACTION_NUMBER_OF_TIMES), "2");
        BaseLogic.clickListener("MENU_000308");
    }

    @Override
    public int[] getObserverActions() {
        // One observed action covers both replies. They are distinguished by the action constant
        // passed to multiAction(...).
        return new int[]{uiAction()};
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int state) {
        // state 0 is success and is dispatched by action. state 3 and 4 hide the dialog and toast
        // the payload. Other state values are ignored.
        switch (state) {
            case 0:
                if (action == Actions.Service.ACTION_ADD_POST) {
                    hideDialog();
                    toastSuccess("提交成功");
                    finish();

                } else if (action == Actions.Service.ACTION_NUMBER_OF_TIMES) {
                    // The button is hidden only for the exact string "0". Any other reply, such as
                    // "1" or null, makes it visible.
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
               // Fills callNumber and the button text once the asynchronous lookup succeeds.
               callNumber = result;
               callButton.setText(callNumber);
            }
        });
    }

    public final void initBanner() {
        banner.addBannerLifecycleObserver(this);
        List<Integer> bannerList = new ArrayList<>();
        // The banner holds one drawable id, which Glide loads in onBindView.
        bannerList.add(R.drawable.ser_banner_drunken_driving_consulting);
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
        if (AndroidUtil.isFastDoubleClick()) return;

        new SelectDateDialog.Builder(this)
                .setTitleText("处罚时间")
                .setRange(DateHelper.yearOnFuture(-6), DateHelper.today(), DateHelper.today())
                .setOnDatePickedListener(new RangeChangeListener() {
                    @Override
                    public void onRangeChanged(int year, int month, int day) {
                        // The picker's month goes straight into the zero-based Calendar.MONTH
                        // field, and only the date part survives formatting.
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
        AndroidUtil.showDial(DrunkenDrivingConsultingActivity.this, callNumber);
    }

    private void onConfirmClick(View view) {
        if (AndroidUtil.isFastDoubleClick()) return;
        submitForm();
    }

    /**
     * A true result means the value was empty and the caller must abort. Scrolling and shaking
     * apply only when target is non-null.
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
        // Adds each ancestor's top offset until scrollView is reached, which requires the view to
        // be a descendant of scrollView. Example: field top 20 inside a row at top 500 gives
        // scrollY 520.
        int scrollY = view.getTop();
        ViewGroup parent = (ViewGroup) view.getParent();

        // Sum the offsets of all ancestors up to the scroll container
        while (parent != scrollView) {
            scrollY += parent.getTop();
            parent = (ViewGroup) parent.getParent();
        }

        scrollView.scrollTo(0, scrollY);
    }

    public final void submitForm() {
        hideKeyboard(DrunkenDrivingConsultingActivity.this);

        String date = dateText.getText().toString();
        String name = nameInput.getText().toString();
        String mobile = mobileInput.getText().toString();

        String punishType;

        // Fields are checked in order and the first failure returns. A phone-format failure
        // scrolls only after shaking, unlike the empty-field checks.
        if (checkRequiredField(date, "请选择处罚时间", dateText)) return;
        if (checkRequiredField(name, "请输入姓名", nameInput)) return;
        if (checkRequiredField(mobile, "请输入手机号码", mobileInput)) return;
        if (!StringUtil.isPhoneNumber(mobile)) {
            toastShort("请正确输入手机号码!");
            AnimatorUtils.shakeView(mobileInput);
            scrollToView(mobileInput);
            return;
        }

        // The last checked option wins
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

        // This dialog stays open until onReceiverNotify receives state 0, 3 or 4.
        showDialog();
        LawServiceLogic lawServiceLogic = new LawServiceLogic();
        // Unlike the revoked-licence request, no punishment-time code is sent, only the type and
        // the photo files.
        lawServiceLogic.submitPunishConsult(multiAction(Actions.Service.ACTION_ADD_POST), name, mobile, date,
                punishType, photoList.getFileList());
    }
}
