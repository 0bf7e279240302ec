/*
 * Binds job records to rows of a paged list that supports loading more pages, with an advert slot
 * in each row. For each row, convert first calls showAd, then sets colours, backgrounds and the
 * phone button's enabled state from the record's positionStatus (0 live, 1 ended). It then calls
 * bindJob, which writes the texts, decides which category chips and which "more" marker are
 * visible, and attaches the dial listener. bindJob runs after the styling, so it has the final say
 * on chip visibility and text.
 */
package com.renlevio.transport.driver.service.job.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.driver.service.job.bean.JobBean;

import com.renlevio.transport.driver.R;

/**
 * Rows are recycled, so every view touched in one status or chip-count branch must be set again in
 * the others, or a reused row keeps the old look.
 */
public class BrowseRecordsAdapter extends BaseLoadMoreAdapter<JobBean, BaseViewHolder> {

    /**
     * Each row is inflated from ser_item_browse_records, whose ids are the ones used in convert
     * and bindJob.
     */
    public BrowseRecordsAdapter() {
        super(R.layout.ser_item_browse_records);
    }

    /**
     * Gives the quick-adapter library a load-more module bound to this adapter, which lets the
     * list fetch further pages when it reaches the end.
     */
    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    /**
     * Called once per visible row; a statement switch with no default means any positionStatus
     * other than 0 or 1 skips styling entirely and keeps whatever colours the recycled row last
     * had.
     */
    @Override
    public void convert(@NonNull BaseViewHolder holder, JobBean item) {
        //加载广告
        showAd(6, holder, R.id.adNativeViewList);

        // 0 当前岗位有效 1 当前岗位已失效
        switch (item.positionStatus) {
            // Live job: dark title, creation date shown, "ended" label hidden, highlighted licence
            // badge and normal chip backgrounds.
            case 0:
                holder.setTextColor(R.id.tv_job_name, Color.parseColor("#333333"));
                holder.setGone(R.id.tv_date, false);
                holder.setGone(R.id.tv_ended, true);
                // 驾照
                holder.setBackgroundResource(R.id.tv_driving_license, R.drawable.ser_img_driving_license_highlight);
                // A null or empty category string skips chip styling here; bindJob then hides the
                // whole chip row.
                if (!TextUtils.isEmpty(item.positionClassifyNames)) {
                    // String.split drops trailing empty pieces, so "a,b," gives 2 pieces and ","
                    // alone gives 0, which is why the length is checked next.
                    String[] split = item.positionClassifyNames.split(",");
                    if (split.length > 0) {
                        holder.getView(R.id.ll_job_type).setVisibility(View.VISIBLE);
                        if (1 == split.length) {
                            holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_1, R.drawable.ser_shape_jop_type_normal_bg);
                            holder.getView(R.id.tv_job_type_2).setVisibility(View.GONE);
                            holder.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                        } else if (2 == split.length) {
                            holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_1, R.drawable.ser_shape_jop_type_normal_bg);
                            holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_2, R.drawable.ser_shape_jop_type_normal_bg);
                            holder.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                        } else if (3 == split.length) {
                            holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_1, R.drawable.ser_shape_jop_type_normal_bg);
                            holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_2, R.drawable.ser_shape_jop_type_normal_bg);
                            holder.getView(R.id.tv_job_type_3).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_3, R.drawable.ser_shape_jop_type_normal_bg);
                        } else {
                            holder.getView(R.id.iv_job_type_more).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.iv_job_type_more, R.drawable.ser_img_spot_normal);

                            holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_1, R.drawable.ser_shape_jop_type_normal_bg);
                            holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_2, R.drawable.ser_shape_jop_type_normal_bg);
                            holder.getView(R.id.tv_job_type_3).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_3, R.drawable.ser_shape_jop_type_normal_bg);
                        }
                    } else {
                        holder.getView(R.id.ll_job_type).setVisibility(View.GONE);
                    }
                }

                // Orange salary text and active phone and location icons mark a job the user can
                // still act on.
                holder.setTextColor(R.id.tv_money, Color.parseColor("#E97F3A"));
                holder.setTextColor(R.id.tv_city, Color.parseColor("#333333"));
                holder.setBackgroundResource(R.id.iv_phone, R.drawable.ser_icon_phone);
                holder.setBackgroundResource(R.id.iv_location, R.drawable.ser_icon_location);
                // setOnClickListener in bindJob makes the view clickable again, so it is the
                // enabled flag that decides whether taps reach the listener.
                holder.getView(R.id.iv_phone).setClickable(true);
                holder.getView(R.id.iv_phone).setEnabled(true);
                break;
            // Ended job: grey text, date swapped for the "ended" label, grey licence badge,
            // abnormal chip backgrounds and the dot marker variant.
            case 1:
                holder.setTextColor(R.id.tv_job_name, Color.parseColor("#666666"));
                holder.setGone(R.id.tv_date, true);
                holder.setGone(R.id.tv_ended, false);
                // 驾照
                holder.setBackgroundResource(R.id.tv_driving_license, R.drawable.ser_img_driving_license_grey);
                if (!TextUtils.isEmpty(item.positionClassifyNames)) {
                    String[] split = item.positionClassifyNames.split(",");
                    if (split.length > 0) {
                        holder.getView(R.id.ll_job_type).setVisibility(View.VISIBLE);
                        if (1 == split.length) {
                            holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_1, R.drawable.ser_shape_jop_type_abnormal_bg);
                            holder.getView(R.id.tv_job_type_2).setVisibility(View.GONE);
                            holder.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                        } else if (2 == split.length) {
                            holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_1, R.drawable.ser_shape_jop_type_abnormal_bg);
                            holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_2, R.drawable.ser_shape_jop_type_abnormal_bg);
                            holder.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                        } else if (3 == split.length) {
                            holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_1, R.drawable.ser_shape_jop_type_abnormal_bg);
                            holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_2, R.drawable.ser_shape_jop_type_abnormal_bg);
                            holder.getView(R.id.tv_job_type_3).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_3, R.drawable.ser_shape_jop_type_abnormal_bg);
                        } else {
                            holder.getView(R.id.iv_job_type_more).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.iv_job_type_more, R.drawable.ser_img_spot_abnormal);

                            holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_1, R.drawable.ser_shape_jop_type_abnormal_bg);
                            holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_2, R.drawable.ser_shape_jop_type_abnormal_bg);
                            holder.getView(R.id.tv_job_type_3).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_3, R.drawable.ser_shape_jop_type_abnormal_bg);
                        }
                    } else {
                        holder.getView(R.id.ll_job_type).setVisibility(View.GONE);
                    }
                }

                holder.setTextColor(R.id.tv_money, Color.parseColor("#666666"));
                holder.setTextColor(R.id.tv_city, Color.parseColor("#666666"));
                // The phone is shown as not clickable and disabled; a disabled view does not
                // dispatch clicks, so the dial listener set later never fires for ended jobs.
                holder.setBackgroundResource(R.id.iv_phone, R.drawable.ser_icon_phone_not_clickable);
                holder.setBackgroundResource(R.id.iv_location, R.drawable.ser_icon_location_un);
                holder.getView(R.id.iv_phone).setClickable(false);
                holder.getView(R.id.iv_phone).setEnabled(false);
                break;
        }

        // Must come after the status styling because it resets iv_job_type_more and the chip
        // visibility that the branches above also set.
        bindJob(holder, item);
    }

    /**
     * Fills every text in the row from the record and sets chip visibility independently of
     * status, so it can also be called on its own.
     */
    public final void bindJob(BaseViewHolder holder, JobBean positionBean) {
        holder.setText(R.id.tv_job_name, positionBean.positionName);
        holder.setText(R.id.tv_date, positionBean.positionCreateTime);
        holder.setText(R.id.tv_driving_license, positionBean.positionDriverLicenseName);

        if (!TextUtils.isEmpty(positionBean.positionClassifyNames)) {
            // Same split rule as in convert: a string of only commas yields no pieces and falls to
            // the branch that hides the chip row.
            String[] split = positionBean.positionClassifyNames.split(",");
            if (split.length > 0) {
                holder.getView(R.id.ll_job_type).setVisibility(View.VISIBLE);
                // 复用的条目可能仍显示"更多"图标
                holder.getView(R.id.iv_job_type_more).setVisibility(View.GONE);
                // One to three pieces map to that many chips, with the rest hidden, e.g. "a,b"
                // shows chip 1 "a" and chip 2 "b" and hides chip 3.
                if (1 == split.length) {
                    holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_1, split[0]);
                    holder.getView(R.id.tv_job_type_2).setVisibility(View.GONE);
                    holder.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                } else if (2 == split.length) {
                    holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_1, split[0]);
                    holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_2, split[1]);
                    holder.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                } else if (3 == split.length) {
                    holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_1, split[0]);
                    holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_2, split[1]);
                    holder.getView(R.id.tv_job_type_3).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_3, split[2]);
                } else {
                    // Only split[0] to split[2] are shown; every piece after the third is
                    // represented by the "more" marker alone.
                    holder.getView(R.id.iv_job_type_more).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_1, split[0]);
                    holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_2, split[1]);
                    holder.getView(R.id.tv_job_type_3).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_3, split[2]);
                }
            } else {
                holder.getView(R.id.ll_job_type).setVisibility(View.GONE);
            }
        } else {
            // An empty or null category string hides the whole chip container, covering rows whose
            // previous record had chips.
            holder.getView(R.id.ll_job_type).setVisibility(View.GONE);
        }

        //positionSettlementWay 薪资结算方式: 1日结 2月结 3趟结
        String settlementWay = "";
        // Any settlement code other than 1, 2 or 3 leaves the unit empty, so a salary of 5000
        // prints as "5000元/".
        switch (positionBean.positionSettlementWay) {
            case 1:
                settlementWay = "日";
                break;
            case 2:
                settlementWay = "月";
                break;
            case 3:
                settlementWay = "趟";
                break;
        }
        // Salary types other than 1 and 2 match no case and leave tv_money unchanged from the
        // recycled row.
        switch (positionBean.positionSalaryType) {
            case 1:
                int salaryStart = positionBean.positionSalaryStart;
                int salaryEnd = positionBean.positionSalaryEnd;
                // Both ends non-zero gives a range, e.g. start 5000, end 8000 with monthly
                // settlement yields "5000-8000元/月"; a single non-zero end is shown alone, e.g.
                // start 5000, end 0 gives "5000元/月".
                if (salaryStart != 0 && salaryEnd != 0) {
                    holder.setText(R.id.tv_money, salaryStart + "-" + salaryEnd + "元/" + settlementWay);
                } else {
                    // When both sides are zero the text is cleared, so the row does not keep
                    // whatever tv_money showed before.
                    if (salaryStart != 0) {
                        holder.setText(R.id.tv_money, salaryStart + "元/" + settlementWay);
                    } else if (salaryEnd != 0) {
                        holder.setText(R.id.tv_money, salaryEnd + "元/" + settlementWay);
                    } else {
                        holder.setText(R.id.tv_money, "");
                    }
                }
                break;
            case 2:
                // Negotiable salary still carries the settlement unit, e.g. type 2 with code 3
                // prints "面议/趟".
                holder.setText(R.id.tv_money, "面议/" + settlementWay);
                break;
        }
        //地点显示省和市
        holder.setText(R.id.tv_city, positionBean.positionWorkProvinceName + " " + positionBean.positionWorkCityName);
        //联系人姓名
        holder.setText(R.id.tv_name, positionBean.positionContact);
        //企业名
        holder.setText(R.id.tv_company_name, positionBean.positionEntName);
        //拨打电话
        holder.getView(R.id.iv_phone).setOnClickListener(view -> {
            // The listener captures this row's record, so a recycled row dials the number of the
            // record it was last bound to.
            dialContact(positionBean, view);
        });
    }

    /**
     * 拨打电话
     *
     * @param item item
     * @param view view
     */
    private void dialContact(JobBean item, View view) {
        // An empty or null contact number shows a failure toast instead of opening the dialer;
        // otherwise the number is passed to AndroidUtil.showDial with the adapter's context.
        if (!TextUtils.isEmpty(item.positionContactNumber))
            AndroidUtil.showDial(getContext(), item.positionContactNumber);
        else AndroidUtil.showToast(getContext(), "拨打电话失败");
    }

}
