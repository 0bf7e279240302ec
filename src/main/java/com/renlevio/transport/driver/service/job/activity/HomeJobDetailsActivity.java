/*
 * Shows one recruitment job's details. On every resume it asks DriverRecruitLogic for the job
 * named by the positionId intent extra; onReceiverNotify then stores the result in job and fills
 * the views through bindJobDetails and showJobTags. The collect toggle, dial and share actions
 * read fields set during binding (collectStatus, contactNumber, job), so they act on the last
 * loaded job. Collect state uses 0 for collected and 1 for not collected, both in the server value
 * and in the local field. Each request's result comes back through onReceiverNotify, where code 0
 * is handled as success and codes 3 and 4 as an error shown in a toast.
 */
package com.renlevio.transport.driver.service.job.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.driver.logic.DriverRecruitLogic;

import com.alibaba.android.arouter.utils.TextUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.hjq.bar.TitleBar;
import com.hjq.widget.view.RoundImageView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.ui.dialog.ShareDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.service.job.bean.JobBean;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import share.ShareChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import res.R;

public class HomeJobDetailsActivity extends BaseActivity {
    public TextView jobNameText;// 职位名称

    public TextView moneyText;        // 薪水

    public TextView cityText;      // 城市

    public TextView dateText;       // 日期

    public RoundImageView avatarImage;   // 头像

    public TextView nameText;   // 名字

    public TextView companyNameText;    // 公司名

    public TextView jobContentText;  //内容介绍

    public LinearLayout reportLayout;      // 服务咨询/举报投诉

    public LinearLayout collectionLayout;      // 收藏布局

    public ImageView collectionIcon;        // 当前职位收藏状态图标

    public TextView collectionText;     // 当前职位收藏状态文本

    public TextView phoneText;     // 拨打电话

    public FlexboxLayout descriptionLayout;     // 职位描述布局

    public TextView warningText;         // 告示信息

    // 职位ID(key)
    public String positionId;

    /**
     * Null until the first detail response arrives; shareJob checks for that, while bindJobDetails
     * and showJobTags assume it is set.
     */
    public JobBean job;// 职位信息

    /**
     * 0 means collected and 1 not collected, matching what bindJobDetails shows and what
     * toggleCollection sends; it is updated locally after each successful collect or cancel.
     */
    public int collectStatus;      // 收藏状态

    /**
     * Full number used for dialling; the phone view only shows the masked form.
     */
    public String contactNumber;   // 联系电话

    // 拨打电话
    private void onServiceCallClick(View v) {
        // Debounced dial to the fixed platform service number; unlike the collect and phone
        // actions, it skips checkActionAllowed.
        if (AndroidUtil.isFastDoubleClick()) return;
        // 联系平台
        AndroidUtil.showDial(this, AppConfig.SERVICE_MOBILE);
    }

    // 触发收藏/取消收藏动作
    private void onCollectionClick(View v) {
        // 校验:是否允许动作触发
        if (checkActionAllowed()) return;
        // 响应收藏/取消收藏
        toggleCollection(collectStatus);
    }

    // 拨打电话
    private void onPhoneCallClick(View v) {
        // 校验:是否允许动作触发
        if (checkActionAllowed()) return;
        // 开始拨打电话
        AndroidUtil.showDial(this, contactNumber);
        // 调用接口-记录拨打次数
        DriverRecruitLogic.getInstance().countCallNumberTimes(multiAction(Actions.DriverRecruit.ACTION_COUNT_CALL_NUMBER_TIMES), positionId);
    }

    // 处理分享事件
    private void onShareAction(String url, ShareChannel channel) {
        // Only the copy channel is handled in this method, and it puts the share link, not the
        // summary, on the clipboard; other channels do nothing here.
        if (channel == ShareChannel.COPY) {
            AndroidUtil.clipboardCopyText(this, url);
            toastSuccessShort("已复制到剪切板");
        }
    }

    // 设置状态:未收藏
    public final void showNotCollected() {
        // Used when collectStatus is 1, so the label offers to collect.
        collectionIcon.setImageResource(R.drawable.ser_icon_collection_false);
        collectionText.setText("收藏");
        collectionText.setTextColor(Color.parseColor("#141414"));
    }

    // 设置状态：已收藏
    public final void showCollected() {
        // Used when collectStatus is 0, so the label offers to cancel, drawn in the highlight
        // colour.
        collectionIcon.setImageResource(R.drawable.ser_icon_collection_true);
        collectionText.setText("取消收藏");
        collectionText.setTextColor(Color.parseColor("#FFB700"));
    }

    // 响应收藏与取消收藏操作
    public final void toggleCollection(int status) {
        // 显示加载提示
        showDialog();
        // 分支判断
        switch (status) {
            // Status 0 means the job is already collected, so a cancel is sent; the loading dialog
            // is hidden in onReceiverNotify when the result or an error arrives.
            case 0:
                // 执行:接口 - 取消收藏
                DriverRecruitLogic.getInstance().cancelCollectionJob(multiAction(Actions.DriverRecruit.ACTION_CANCEL_COLLECTION_JOB), positionId);
                break;
            // Status 1 means not collected, so a collect request is sent; on success
            // onReceiverNotify sets collectStatus to 0.
            case 1:
                // 执行:接口 - 收藏
                DriverRecruitLogic.getInstance().collectJob(multiAction(Actions.DriverRecruit.ACTION_COLLECTION_JOB), positionId);
                break;
        }
    }

    // 校验:是否允许发动动作
    public final boolean checkActionAllowed() {
        // 校验:防抖动操作
        if (AndroidUtil.isFastDoubleClick()) return true;
        // 校验用户登录
        return UserInfoBean.checkerLogin();
    }

    // 获取招聘详情
    public final void requestJobDetails() {
        // 显示加载提示
        showDialog();
        // 调用接口
        DriverRecruitLogic.getInstance().getJobDetails(multiAction(Actions.DriverRecruit.ACTION_JOB_DETAILS), positionId);
    }

    // 分享
    @Override
    public void onRightClick(TitleBar titleBar) {
        // Share from the title bar's right button, debounced; shareJob itself returns early until
        // the details have loaded.
        if (AndroidUtil.isFastDoubleClick()) return;
        // 执行分享
        shareJob();
    }

    // 设置职位描述
    public final void showJobTags() {
        // 标签文本集合
        List<String> onesData = new ArrayList<>();
        // 清空数据
        descriptionLayout.removeAllViews();
        // 收集数据
        onesData.add(job.positionDriverLicenseName);
        // Tags are the licence name first, then each comma-separated classify name, so "A,B" gives
        // three tags: licence, A, B.
        String positionClassifyNames = job.positionClassifyNames;
        if (!TextUtils.isEmpty(positionClassifyNames)) {
            onesData.addAll(Arrays.asList(positionClassifyNames.split(",")));
        }
        // 文字内间距
        int pHorizontal = DensityUtils.dip2px(getContext(), 8.0f);
        // Padding is 8 dp horizontal and 6 dp vertical, converted to pixels for the screen
        // density.
        int pVertical = DensityUtils.dp2px(getContext(), 6.0f);
        // 创建标签视图
        descriptionLayout.removeAllViews();
        // The layout was cleared just above; this matters because details are re-bound on every
        // resume, and without clearing the tags would stack up.
        for (int i = 0; i < onesData.size(); i++) {
            TextView itemView = new TextView(this);
            itemView.setPadding(pHorizontal, pVertical, pHorizontal, pVertical);
            itemView.setMaxLines(1);
            itemView.setText(onesData.get(i));
            // Index 0 is always the licence tag and gets the highlighted style; every other tag
            // gets the normal style.
            if (i == 0) {
                itemView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                itemView.setBackgroundResource(R.drawable.ser_img_driving_license_highlight);
            } else {
                itemView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_dark));
                itemView.setBackgroundResource(R.drawable.ser_shape_jop_type_normal_bg);
            }
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // Wrap-content params make each tag size to its own text.
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);
            descriptionLayout.addView(itemView);
        }
    }

    // 绑定职位信息
    @SuppressLint("DefaultLocale")
    public final void bindJobDetails() {
        jobNameText.setText(job.positionName);
        String unit = "";
        // Settlement way 1, 2 and 3 map to the per-day, per-month and per-trip unit; any other
        // value leaves the unit empty, so the text ends in a bare slash.
        switch (job.positionSettlementWay) {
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
        // 显示薪资
        switch (job.positionSalaryType) {
            case 1:
                int positionSalaryStart = job.positionSalaryStart;
                int positionSalaryEnd = job.positionSalaryEnd;
                // Salary type 1 is a range: start 5000 and end 8000 with a monthly unit give
                // "5000-8000元/月". With only one side non-zero, that value is shown alone; with
                // both zero, the text is left as it was.
                if (positionSalaryStart != 0 && positionSalaryEnd != 0) {
                    moneyText.setText(String.format("%d-%d元/%s", positionSalaryStart, positionSalaryEnd, unit));
                } else if (positionSalaryStart != 0) {
                    moneyText.setText(String.format("%d元/%s", positionSalaryStart, unit));
                } else if (positionSalaryEnd != 0) {
                    moneyText.setText(String.format("%d元/%s", positionSalaryEnd, unit));
                }
                break;
            case 2:
                // Salary type 2 shows the negotiable label with the unit; any other type leaves
                // moneyText unchanged.
                moneyText.setText(String.format("面议/%s", unit));
                break;
        }
        cityText.setText(String.format("%s %s", job.positionWorkProvinceName, job.positionWorkCityName));
        dateText.setText(String.format("更新于:%s", job.positionCreateTime));
        LoadImageUitl.loadAvatar(job.positionRecruitUserAvatar, avatarImage);
        nameText.setText(job.positionContact);
        companyNameText.setText(job.positionEntName);
        jobContentText.setText(job.positionDetails);
        // The server's collect state is copied so the next toggle sends the right request; values
        // other than 0 and 1 leave the previous style.
        collectStatus = job.positionCollectStatus;
        switch (collectStatus) {
            case 0:
                showCollected();
                break;
            case 1:
                showNotCollected();
                break;
        }
        contactNumber = job.positionContactNumber;
        // Shows a masked number, while contactNumber keeps the full one for dialling.
        phoneText.setText(StringUtil.hideMobile(contactNumber));
        showJobTags();
    }

    // 绑定事件监听
    public final void bindClickListeners() {
        // Collect and phone clicks pass through checkActionAllowed; the service line is only
        // debounced.
        reportLayout.setOnClickListener(this::onServiceCallClick);
        collectionLayout.setOnClickListener(this::onCollectionClick);
        phoneText.setOnClickListener(this::onPhoneCallClick);
    }

    // 分享职位
    public final void shareJob() {
        // There is nothing to share until the first detail response sets job.
        if (null == job)
            return;
        // 构建分享内容
        String shareUrl = job.positionSharePath;
        UMWeb shareLink = new UMWeb(shareUrl);
        String title = "优选好职位";
        shareLink.setTitle(title + ":" + job.positionName);
        // 薪资
        StringBuilder summaryBuilder = new StringBuilder();
        String unit = "";
        // Uses the same unit mapping as bindJobDetails; change both together so the shared salary
        // matches the one on screen.
        switch (job.positionSettlementWay) {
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
        // 显示薪资
        switch (job.positionSalaryType) {
            case 1:
                int positionSalaryStart = job.positionSalaryStart;
                int positionSalaryEnd = job.positionSalaryEnd;
                // Builds the salary line like the screen text but with a label in front; if no
                // case matches, the summary starts directly with the newline.
                if (positionSalaryStart != 0 && positionSalaryEnd != 0) {
                    summaryBuilder.append("薪资:").append(positionSalaryStart).append("-").append(positionSalaryEnd).append("元/").append(unit);
                } else if (positionSalaryStart != 0) {
                    summaryBuilder.append("薪资:").append(positionSalaryStart).append("元/").append(unit);
                } else if (positionSalaryEnd != 0) {
                    summaryBuilder.append("薪资:").append(positionSalaryEnd).append("元/").append(unit);
                }
                break;
            case 2:
                moneyText.setText(String.format("面议/%s", unit));
                summaryBuilder.append("薪资:").append("面议/").append(unit);
                break;
        }
        // 地址
        summaryBuilder.append("\n");
        // Province and city are joined with no separator here, unlike the space used on screen.
        summaryBuilder.append("地点:").append(job.positionWorkProvinceName).append(job.positionWorkCityName).append("\n");
        summaryBuilder.append("求职招聘找工作尽在配货宝");
        // 绑定参数
        shareLink.setDescription(summaryBuilder.toString());
        // The thumbnail is a bundled drawable, not the recruiter avatar.
        UMImage image = new UMImage(this, R.drawable.icon_share);
        shareLink.setThumb(image);
        // 打开分享弹框
        new ShareDialog.Builder(this).setShareLink(shareLink).setOnItemClickListener(channel -> onShareAction(shareUrl, channel)).show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_home_job_details;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The job key comes only from the "positionId" extra, which JobCollectionActivity sets
        // when opening this screen.
        positionId = getIntent().getStringExtra("positionId");
        // The notice text is whatever JobHomeActivity last stored under "home_details", or empty
        // if nothing was stored; this needs warningText already found by initView.
        warningText.setText(SpUtils.getString("home_details", ""));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Every view must be looked up before bindClickListeners runs and before any detail
        // response arrives, since binding writes to these fields directly.
        jobNameText = findViewById(R.id.tv_job_name);
        moneyText = findViewById(R.id.tv_money);
        cityText = findViewById(R.id.tv_city);
        dateText = findViewById(R.id.tv_date);
        avatarImage = findViewById(R.id.iv_avatar);
        nameText = findViewById(R.id.tv_name);
        companyNameText = findViewById(R.id.tv_company_name);
        jobContentText = findViewById(R.id.tv_job_content);
        reportLayout = findViewById(R.id.ll_report);
        collectionLayout = findViewById(R.id.ll_collection);
        collectionIcon = findViewById(R.id.iv_collection);
        collectionText = findViewById(R.id.tv_collection);
        phoneText = findViewById(R.id.tv_phone);
        descriptionLayout = findViewById(R.id.fl_job_description);
        warningText = findViewById(R.id.tv_warning);
        // 绑定事件
        bindClickListeners();
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void onReceiverNotify(int action, Object o, int code) {
        switch (code) {
            case 0:
                // Detail result: this hides the loading dialog shown by requestJobDetails.
                if (action == Actions.DriverRecruit.ACTION_JOB_DETAILS) {
                    hideDialog();
                    job = (JobBean) o;
                    if (null != job) {
                        // 状态判断:职位招聘已结束
                        if (1 == job.positionStatus) {
                            // An ended job (positionStatus 1) shows a toast and closes the screen
                            // one second later. The Handler is created inside runOnUiThread, so
                            // the delayed finish runs on the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    toastShort("职位招聘已结束");
                                    // 创建Handler对象
                                    Handler handler = new Handler();
                                    // 1秒后执行finish()方法
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 执行finish()方法
                                            HomeJobDetailsActivity.this.finish();
                                        }
                                    }, 1000); // 1000毫秒 = 1秒
                                }
                            });
                        }
                        // Runs for any non-null job, ended or not, so the page is filled while it
                        // waits to close.
                        bindJobDetails();
                    }
                } else if (action == Actions.DriverRecruit.ACTION_COLLECTION_JOB) {
                    hideDialog();
                    // After a collect succeeds, the local state becomes 0 (collected), so the next
                    // click sends a cancel.
                    collectStatus = 0;
                    showCollected();
                    toastSuccess("收藏成功");
                } else if (action == Actions.DriverRecruit.ACTION_CANCEL_COLLECTION_JOB) {
                    hideDialog();
                    // After a cancel succeeds, the state becomes 1, so the next click collects
                    // again.
                    collectStatus = 1;
                    showNotCollected();
                    toastSuccess("取消收藏成功");
                }
                break;
            // Codes 3 and 4 close the dialog of the pending request and show the message object;
            // the collect state stays unchanged.
            case 3:
            case 4:
                hideDialog();
                toast(o);
                break;
        }
    }

    @Override
    public void onResume() {
        // Details are re-requested on every resume, so returning from another screen refreshes
        // both the fields and the collect state.
        super.onResume();

        // 朝后台申请招聘信息详情
        requestJobDetails();
    }
}
