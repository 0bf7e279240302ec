/*
 * Shows one recruitment posting, loaded by its position id, and lets the user edit it, open or
 * close recruiting, or share it. initView binds the views and click listeners, initData reads the
 * id and a stored warning text, and every onResume requests the details through
 * DriverRecruitLogic. Replies arrive in onReceiverNotify, which stores jobBean and calls
 * bindJobDetails to fill the texts, choose switchTargetStatus and rebuild the tag chips. The
 * switch button sends that target status and closes the screen on success, while sharing builds a
 * link description from the same jobBean.
 */
package com.renlevio.transport.driver.service.job.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.driver.logic.DriverRecruitLogic;

import com.alibaba.android.arouter.utils.TextUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.hjq.bar.TitleBar;
import com.hjq.widget.view.RoundImageView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.ui.dialog.ShareDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.service.job.bean.JobBean;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import share.ShareChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import resources.R;

public class RecruitJobDetailsActivity extends BaseActivity {

    /**
     * Taken from the "positionId" intent extra and sent with both the details request and the
     * status switch; null if the extra is missing.
     */
    public String positionId;
    /**
     * Null until the first successful details reply; shareJob returns early while it is null, and
     * the edit button passes it as the "jobInfo" extra.
     */
    public JobBean jobBean;
    /** Status sent to the server when the switch button is pressed. */
    public int switchTargetStatus;

    public FlexboxLayout jobTagsLayout;
    public TextView jobNameText;
    public TextView stateText;
    public TextView moneyText;
    public TextView cityText;
    public TextView browseCountText;
    public TextView dateText;
    public RoundImageView avatarImage;
    public TextView contactText;
    public TextView warningText;

    public TextView companyNameText;
    public TextView jobContentText;
    public TextView editButton;
    public TextView switchButton;

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_recruit_job_details;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        positionId = getIntent().getStringExtra("positionId");
        // warningText must already be bound by initView here. The text comes from the stored
        // "position_details" preference, or is empty if that is not set.
        warningText.setText(SpUtils.getString("position_details", ""));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        jobNameText = (TextView) findViewById(R.id.tv_job_name);
        stateText = (TextView) findViewById(R.id.tv_state);
        moneyText = (TextView) findViewById(R.id.tv_money);
        cityText = (TextView) findViewById(R.id.tv_city);
        browseCountText = (TextView) findViewById(R.id.tv_number_of_times);
        dateText = (TextView) findViewById(R.id.tv_date);
        avatarImage = (RoundImageView) findViewById(R.id.iv_avatar);
        contactText = (TextView) findViewById(R.id.tv_name);
        companyNameText = (TextView) findViewById(R.id.tv_company_name);
        jobContentText = (TextView) findViewById(R.id.tv_job_content);
        editButton = (TextView) findViewById(R.id.button_edit);
        switchButton = (TextView) findViewById(R.id.button_switch);
        jobTagsLayout = (FlexboxLayout) findViewById(R.id.fl_job_description);
        warningText = (TextView) findViewById(R.id.tv_warning);
        // Bound last because the listeners are attached to editButton and switchButton, which must
        // already be found.
        bindClickListeners();
    }

    @Override
    public int[] getObserverActions() {
        // Subscribes to one action; each request is tagged with multiAction, and replies are told
        // apart by comparing the action with the Actions constants below.
        return new int[]{uiAction()};
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int state) {
        // State 0 is the success branch; states 3 and 4 hide the dialog and toast the payload, and
        // any other state is ignored.
        switch (state) {
            case 0:
                if (action == Actions.DriverRecruit.ACTION_JOB_DETAILS) {
                    hideDialog();
                    jobBean = (JobBean) obj;

                    // A null payload leaves whatever was bound before on screen.
                    if (jobBean != null) {
                        bindJobDetails();
                    }
                } else if (action == Actions.DriverRecruit.ACTION_JOB_SWITCH) {
                    hideDialog();
                    // A successful switch closes the screen instead of re-rendering the new
                    // status.
                    finish();
                }
                break;
            case 3:
            case 4:
                hideDialog();
                toast(obj);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume means that returning from the edit screen shows the saved
        // changes.
        requestJobDetails();
    }

    public final void requestJobDetails() {
        // The progress dialog is hidden again in onReceiverNotify on success or error.
        showDialog();
        DriverRecruitLogic.getInstance().getJobDetails(multiAction(Actions.DriverRecruit.ACTION_JOB_DETAILS), positionId);
    }

    public final void switchRecruitStatus() {
        showDialog();
        // Sends the status chosen by bindJobDetails; before any details have loaded, the field
        // still holds its default of 0.
        DriverRecruitLogic.getInstance().switchJobStatus(multiAction(Actions.DriverRecruit.ACTION_JOB_SWITCH), switchTargetStatus, positionId);
    }

    public final void showJobTags() {

        // The license name always comes first, followed by the comma-separated classify names; for
        // example, "A,B" gives [license, A, B].
        List<String> tags = new ArrayList<>();
        jobTagsLayout.removeAllViews();
        tags.add(jobBean.positionDriverLicenseName);
        String names = jobBean.positionClassifyNames;
        if (!TextUtils.isEmpty(names)) {
            tags.addAll(Arrays.asList(names.split(",")));
        }

        int sidePadding = DensityUtils.dip2px(getContext(), 8.0F);
        int topPadding = DensityUtils.dp2px(getContext(), 6.0F);

        jobTagsLayout.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            TextView tagText = new TextView(this);
            tagText.setPadding(sidePadding, topPadding, sidePadding, topPadding);
            tagText.setMaxLines(1);
            tagText.setText(tags.get(i));
            // Only the first chip, the license, gets the highlighted background and white text.
            if (i == 0) {
                tagText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
               tagText.setBackgroundResource(R.drawable.ser_img_driving_license_highlight);
            } else {
                tagText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_dark));
                tagText.setBackgroundResource(R.drawable.ser_shape_jop_type_normal_bg);
            }
            tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT);
            tagText.setLayoutParams(layoutParams);
            jobTagsLayout.addView(tagText);
        }
    }

    @SuppressLint("DefaultLocale")
    public final void bindJobDetails() {
        jobNameText.setText(jobBean.positionName);
        // Status 0 (recruiting) makes the button offer closing, with target 1; status 1 (ended)
        // offers reopening, with target 0. Any other value leaves the button and target unchanged.
        switch (jobBean.positionStatus) {
            case 0:
                stateText.setBackgroundResource(R.drawable.ser_icon_recruit);
                switchButton.setBackgroundResource(R.drawable.ser_shape_recruit_switch_bg);
                switchButton.setText("关闭招聘");
                switchTargetStatus = 1;
                break;
            case 1:
                stateText.setBackgroundResource(R.drawable.ser_icon_ended);
                switchButton.setBackgroundResource(R.drawable.ser_shape_recruit_switch_bg);
                switchButton.setText("开启招聘");
                switchTargetStatus = 0;
                break;
        }

        String unit = "";

        // Settlement way 1 is per day, 2 per month and 3 per trip; other values leave the unit
        // empty. shareJob repeats this mapping, so both places must change together.
        switch (jobBean.positionSettlementWay) {
            case 1:
                unit = "日";
                break;
            case 2:
                unit = "月";
                break;
            case 3:
                unit = "趟";
                break;
        }

        switch (jobBean.positionSalaryType) {
            case 1:
                int startMoney = jobBean.positionSalaryStart;
                int endMoney = jobBean.positionSalaryEnd;
                // A zero amount counts as unset. For example, start 5000, end 8000 and way 2 give
                // "5000-8000元/月", start 5000 with end 0 gives "5000元/月", and both zero leaves
                // moneyText untouched.
                if (startMoney != 0 && endMoney != 0) {
                    moneyText.setText(String.format("%d-%d元/%s", startMoney, endMoney, unit));
                } else if (startMoney != 0) {
                    moneyText.setText(String.format("%d元/%s", startMoney, unit));
                } else if (endMoney != 0) {
                    moneyText.setText(String.format("%d元/%s", endMoney, unit));
                }
                break;
            case 2:
                // Salary type 2 is negotiable and shows only the unit after "面议".
                moneyText.setText(String.format("面议/%s", unit));
                break;
        }

        cityText.setText(String.format("%s %s", jobBean.positionWorkProvinceName, jobBean.positionWorkCityName));

        // The creation time is shown under an "updated at" label.
        dateText.setText(String.format("更新于:%s", jobBean.positionCreateTime));
        browseCountText.setText(String.format("司机浏览%d次", jobBean.positionBrowseCount));
        LoadImageUitl.loadAvatar(jobBean.positionRecruitUserAvatar, avatarImage);
        contactText.setText(jobBean.positionContact);
        companyNameText.setText(jobBean.positionEntName);
        jobContentText.setText(jobBean.positionDetails);

        // The chips are rebuilt on every bind, so repeated resumes do not stack duplicate tags.
        showJobTags();
    }

    public final void bindClickListeners() {
        editButton.setOnClickListener(this::startEditActivity);
        switchButton.setOnClickListener(this::onSwitchClicked);
    }

    private void startEditActivity(View view) {

        // Debounces fast repeated taps so the edit screen is not opened twice.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }

        // When the user returns from the edit screen, onResume fetches the details again.
        startActivity(new Intent(getContext(), ReleasePositionActivity.class).putExtra("jobInfo", jobBean));
    }

    private void onSwitchClicked(View view) {

        // The same debounce keeps a double tap from sending two switch requests.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        switchRecruitStatus();
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        // The title bar's right action shares the posting.
        shareJob();
    }

    public final void shareJob() {

        JobBean jobBean = this.jobBean;

        // Sharing does nothing until a details reply has set jobBean.
        if (jobBean == null) return;

        // The server-supplied share path is used both as the shared link and as the text copied to
        // the clipboard.
        String url = jobBean.positionSharePath;

        UMWeb web = new UMWeb(url);
        web.setTitle("优选好职位:" + this.jobBean.positionName);
        StringBuilder builder = new StringBuilder();
        String unit = "";

        switch (jobBean.positionSettlementWay) {
            case 1:
                unit = "日";
                break;
            case 2:
                unit = "月";
                break;
            case 3:
                unit = "趟";
                break;
        }

        switch (jobBean.positionSalaryType) {
            case 1:
                int startMoney = jobBean.positionSalaryStart;
                int endMoney = jobBean.positionSalaryEnd;

                // The description uses the same zero-means-unset rule as the screen, e.g.
                // "薪资:5000-8000元/月"; if both amounts are zero, the salary line is left out.
                if (startMoney != 0 && endMoney != 0) {
                    builder.append("薪资:").append(startMoney).append("-").append(endMoney).append("元/").append(unit);
                } else if (startMoney != 0) {
                    builder.append("薪资:").append(startMoney).append("元/").append(unit);
                } else if (endMoney != 0) {
                    builder.append("薪资:").append(endMoney).append("元/").append(unit);
                }

                break;
            case 2:
                moneyText.setText(String.format("面议/%s", unit));
                builder.append("薪资:").append("面议/").append(unit);
                break;
        }

        // Unlike cityText, the province and city are joined here without a space, and a fixed
        // promotional line ends the description.
        builder.append("\n").append("地点:").append(this.jobBean.positionWorkProvinceName).append(this.jobBean.positionWorkCityName).append("\n").append("求职招聘找工作尽在快运通");
        web.setDescription(builder.toString());
        web.setThumb(new UMImage(this, R.drawable.icon_share));
        new ShareDialog.Builder(this)
                .setShareLink(web)
                .setOnItemClickListener(channel -> {
                    // Only the copy channel gets handling here: it copies the raw share URL and
                    // shows a success toast.
                    if (channel == ShareChannel.COPY) {
                        AndroidUtil.clipboardCopyText(this, url);
                        toastSuccessShort("已复制到剪切板");
                    }
                })
                .show();
    }
}
