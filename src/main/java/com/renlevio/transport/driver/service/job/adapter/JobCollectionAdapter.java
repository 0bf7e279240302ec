/*
 * Renders JobBean rows in a load-more list, each with a status-dependent look and a dial button.
 * convert first styles the row from positionStatus, setting text colors, icons, chip backgrounds
 * and whether the phone icon responds. It then calls bindDetails, which writes the texts, chip
 * labels, salary line and click listener. Because bindDetails runs last, its choices for the chip
 * row and the more dot win over those made while styling. A tap on the phone icon reaches
 * dialContact, which either dials the contact number or shows a failure toast.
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

import res.R;

/**
 * Holders are recycled, so each binding must set every view it relies on; anything a branch leaves
 * untouched keeps the state of the row the holder showed before.
 */
public class JobCollectionAdapter extends BaseLoadMoreAdapter<JobBean, BaseViewHolder> {

    public JobCollectionAdapter() {
        // Passes the row layout to the base adapter; every view id used below is looked up in that
        // layout.
        super(R.layout.ser_item_job_collection);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, JobBean item) {
        // Called on every bind, before any status styling, with this row's ad container view.
        showAd(6, holder, R.id.adNativeViewList);
        // 招聘状态：0：招聘中；1：已结束；2：审核未通过
        switch (item.positionStatus) {
            case 0:
                // Open postings get dark text, the date instead of the ended label, and
                // highlighted license and chip backgrounds; only backgrounds and visibility are
                // chosen here, while the chip texts come from bindDetails.
                holder.setTextColor(R.id.tv_job_name, Color.parseColor("#333333"));
                holder.setGone(R.id.tv_date, false);
                holder.setGone(R.id.tv_ended, true);
                holder.setBackgroundResource(R.id.tv_driving_license, R.drawable.ser_img_driving_license_highlight);
                // The names are split again in bindDetails. An input of "," splits to an empty
                // array, because String.split drops trailing empty strings, so it takes the else
                // branch and hides the chip row.
                if (!TextUtils.isEmpty(item.positionClassifyNames)) {
                    String[] titles = item.positionClassifyNames.split(",");
                    if (titles.length > 0) {
                        holder.getView(R.id.ll_job_type).setVisibility(View.VISIBLE);
                        if (1 == titles.length) {
                            holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_1, R.drawable.ser_shape_jop_type_normal_bg);
                            holder.getView(R.id.tv_job_type_2).setVisibility(View.GONE);
                            holder.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                        } else if (2 == titles.length) {
                            holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_1, R.drawable.ser_shape_jop_type_normal_bg);
                            holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_2, R.drawable.ser_shape_jop_type_normal_bg);
                            holder.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                        } else if (3 == titles.length) {
                            holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_1, R.drawable.ser_shape_jop_type_normal_bg);
                            holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_2, R.drawable.ser_shape_jop_type_normal_bg);
                            holder.getView(R.id.tv_job_type_3).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_3, R.drawable.ser_shape_jop_type_normal_bg);
                        } else {
                            // With four or more names, such as "a,b,c,d", only three chips exist,
                            // so the more dot is shown too; for one to three names the dot is left
                            // as it is here, and bindDetails hides it.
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
                // The phone icon is made clickable and enabled again because a recycled holder may
                // come from a closed posting that turned both off.
                holder.setTextColor(R.id.tv_money, Color.parseColor("#E97F3A"));
                holder.setTextColor(R.id.tv_city, Color.parseColor("#333333"));
                holder.setBackgroundResource(R.id.iv_location, R.drawable.ser_icon_location);
                holder.setBackgroundResource(R.id.iv_phone, R.drawable.ser_icon_phone);
                holder.getView(R.id.iv_phone).setClickable(true);
                holder.getView(R.id.iv_phone).setEnabled(true);
                break;
            // Status 1 (ended) and 2 (failed review) grey out the text and icons and turn the
            // phone icon off. Any other value matches no case, so the row keeps whatever styling
            // the recycled holder had before.
            case 1:
            case 2:
                holder.setTextColor(R.id.tv_job_name, Color.parseColor("#666666"));
                holder.setGone(R.id.tv_date, true);
                holder.setGone(R.id.tv_ended, false);
                holder.setBackgroundResource(R.id.tv_driving_license, R.drawable.ser_img_driving_license_grey);
                if (!TextUtils.isEmpty(item.positionClassifyNames)) {
                    String[] titles = item.positionClassifyNames.split(",");
                    if (titles.length > 0) {
                        holder.getView(R.id.ll_job_type).setVisibility(View.VISIBLE);
                        if (1 == titles.length) {
                            holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                            // Closed postings use the abnormal chip background and, for four or
                            // more names, the abnormal dot, mirroring the branch structure of case
                            // 0.
                            holder.setBackgroundResource(R.id.tv_job_type_1, R.drawable.ser_shape_jop_type_abnormal_bg);
                            holder.getView(R.id.tv_job_type_2).setVisibility(View.GONE);
                            holder.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                        } else if (2 == titles.length) {
                            holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_1, R.drawable.ser_shape_jop_type_abnormal_bg);
                            holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                            holder.setBackgroundResource(R.id.tv_job_type_2, R.drawable.ser_shape_jop_type_abnormal_bg);
                            holder.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                        } else if (3 == titles.length) {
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
                holder.setBackgroundResource(R.id.iv_location, R.drawable.ser_icon_location_un);
                holder.setBackgroundResource(R.id.iv_phone, R.drawable.ser_icon_phone_not_clickable);
                // setOnClickListener in bindDetails makes the view clickable again, so it is
                // setEnabled(false) that keeps taps on a closed posting from firing the dial
                // listener.
                holder.getView(R.id.iv_phone).setClickable(false);
                holder.getView(R.id.iv_phone).setEnabled(false);
                break;
        }
        // Must run after the switch: it resets the more dot and chip visibility and overwrites
        // tv_money, so this order decides the row's final state.
        bindDetails(holder, item);
    }

    /**
     * Fills in the text fields of a row. The "more" dot is shown only for four or more types.
     * tv_money is left empty for an unknown salary type or when both bounds are 0, and
     * ll_job_type is hidden when positionClassifyNames is empty.
     */
    public final void bindDetails(BaseViewHolder helper, JobBean item) {
        // These texts are set for every row regardless of status; the styling in convert only
        // changes colors, backgrounds and visibility.
        helper.setText(R.id.tv_job_name, item.positionName);
        helper.setText(R.id.tv_date, item.positionCreateTime);
        helper.setText(R.id.tv_driving_license, item.positionDriverLicenseName);
        if (!TextUtils.isEmpty(item.positionClassifyNames)) {
            String[] titles = item.positionClassifyNames.split(",");
            if (titles.length > 0) {
                helper.getView(R.id.ll_job_type).setVisibility(View.VISIBLE);
                // Hidden first so that only the four-or-more branch shows it; this clears a dot
                // left visible by an earlier binding of the same holder.
                helper.getView(R.id.iv_job_type_more).setVisibility(View.GONE);
                if (1 == titles.length) {
                    helper.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_job_type_1, titles[0]);
                    helper.getView(R.id.tv_job_type_2).setVisibility(View.GONE);
                    helper.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                } else if (2 == titles.length) {
                    helper.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_job_type_1, titles[0]);
                    helper.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_job_type_2, titles[1]);
                    helper.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                } else if (3 == titles.length) {
                    helper.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_job_type_1, titles[0]);
                    helper.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_job_type_2, titles[1]);
                    helper.getView(R.id.tv_job_type_3).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_job_type_3, titles[2]);
                } else {
                    // Names past the third are not shown: "A,B,C,D,E" gives chips A, B and C plus
                    // the dot.
                    helper.getView(R.id.iv_job_type_more).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_job_type_1, titles[0]);
                    helper.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_job_type_2, titles[1]);
                    helper.getView(R.id.tv_job_type_3).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_job_type_3, titles[2]);
                }
            } else {
                helper.getView(R.id.ll_job_type).setVisibility(View.GONE);
            }
        } else {
            helper.getView(R.id.ll_job_type).setVisibility(View.GONE);
        }
        // Unit suffix for the salary text, taken from positionSettlementWay. Any other value
        // leaves it empty, so a start of 200 with end 0 shows as "200元/".
        String shortUnit = "";
        switch (item.positionSettlementWay) {
            case 1:
                shortUnit = "日";
                break;
            case 2:
                shortUnit = "月";
                break;
            case 3:
                shortUnit = "趟";
                break;
        }
        // Cleared first so that a path below that writes nothing, such as an unknown salary type
        // or both bounds 0, leaves no text from the holder's previous row.
        helper.setText(R.id.tv_money, "");
        switch (item.positionSalaryType) {
            case 1:
                int salaryStart = item.positionSalaryStart;
                int salaryEnd = item.positionSalaryEnd;
                // A bound of 0 counts as not set. Start 3000 with end 0 shows "3000元/月", 3000 with
                // 5000 shows "3000-5000元/月", and 0 with 0 leaves the text empty.
                if (salaryStart == 0 || salaryEnd == 0) {
                    if (salaryStart != 0) {
                        helper.setText(R.id.tv_money, salaryStart + "元/" + shortUnit);
                    } else if (salaryEnd != 0) {
                        helper.setText(R.id.tv_money, salaryEnd + "元/" + shortUnit);
                    }
                } else {
                    helper.setText(R.id.tv_money, salaryStart + "-" + salaryEnd + "元/" + shortUnit);
                }
                break;
            case 2:
                // Type 2 ignores both bounds; with settlement way 3 it reads "面议/趟".
                helper.setText(R.id.tv_money, "面议/" + shortUnit);
                break;
        }
        // Province and city names are joined with one space, in that order.
        helper.setText(R.id.tv_city, item.positionWorkProvinceName + " " + item.positionWorkCityName);
        helper.setText(R.id.tv_name, item.positionContact);
        helper.setText(R.id.tv_company_name, item.positionEntName);
        // Set on each bind so the lambda captures the current item; the listener a recycled holder
        // had for an earlier item is replaced.
        helper.getView(R.id.iv_phone).setOnClickListener(v -> dialContact(item, v));
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // Each call builds a new load-more module around the adapter passed in.
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    private void dialContact(JobBean item, View view) {
        // TextUtils.isEmpty is true for both null and an empty number, and either case shows the
        // failure toast instead of opening the dialer.
        if (!TextUtils.isEmpty(item.positionContactNumber)) {
            AndroidUtil.showDial(getContext(), item.positionContactNumber);
        } else {
            AndroidUtil.showToast(getContext(), "拨打电话失败");
        }
    }

}
