/*
 * Binds JobBean rows that carry a status badge, edit, switch and delete controls, job-type chips,
 * salary, browse count and location. convert sets the badge and picks which controls show from
 * positionStatus, then fills the chips and salary text. Taps on the three controls are not handled
 * here. The constructor registers their ids so that the adapter library reports them to whatever
 * child click listener is attached to this adapter.
 */
package com.renlevio.transport.driver.service.job.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.driver.service.job.bean.JobBean;

import res.R;

public class RecruitAdapter extends BaseLoadMoreAdapter<JobBean, BaseViewHolder> {

    public RecruitAdapter() {
        super(R.layout.ser_item_recruit);
        // Without registering these ids, the library's child click callback does not fire for the
        // edit, switch and delete icons.
        addChildClickViewIds(R.id.iv_edit, R.id.iv_switch, R.id.iv_delete);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, JobBean item) {
        // Same ad hook as in the job collection list, called before the row's own fields are
        // bound.
        showAd(6, holder, R.id.adNativeViewList);
        holder.setText(R.id.tv_job_name, item.positionName);
        // 招聘状态：0：招聘中；1：已结束；2：审核未通过
        switch (item.positionStatus) {
            // Statuses 0 and 1 differ only in the badge and in which drawable the switch shows,
            // while status 2 swaps edit and switch for delete. A value outside 0 to 2 sets none of
            // these, so the badge and buttons keep what the recycled holder last showed.
            case 0:
                holder.setBackgroundResource(R.id.tv_state, R.drawable.ser_icon_recruit);
                holder.setBackgroundResource(R.id.iv_switch, R.drawable.ser_button_close_recruit);
                holder.setVisible(R.id.iv_edit, true);
                holder.setVisible(R.id.iv_switch, true);
                // Each status case sets all three buttons, so moving a recycled row between
                // statuses leaves no stale button behind.
                holder.setGone(R.id.iv_delete, true);
                break;
            case 1:
                holder.setBackgroundResource(R.id.tv_state, R.drawable.ser_icon_ended);
                holder.setBackgroundResource(R.id.iv_switch, R.drawable.ser_button_open_recruit);
                holder.setVisible(R.id.iv_edit, true);
                holder.setVisible(R.id.iv_switch, true);
                holder.setGone(R.id.iv_delete, true);
                break;
            case 2:
                holder.setBackgroundResource(R.id.tv_state, R.drawable.ser_icon_audit_failed);
                holder.setGone(R.id.iv_edit, true);
                holder.setGone(R.id.iv_switch, true);
                holder.setVisible(R.id.iv_delete, true);
                break;
        }
        holder.setText(R.id.tv_driving_license, item.positionDriverLicenseName);
        // The chip row is hidden when the names are empty, so
        // an old row's chips never show through.
        if (!TextUtils.isEmpty(item.positionClassifyNames)) {
            // A value of "," splits to an empty array, since String.split drops trailing empty
            // strings, and goes to the else branch below.
            String[] titles = item.positionClassifyNames.split(",");
            if (titles.length > 0) {
                holder.getView(R.id.ll_job_type).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_job_type_more).setVisibility(View.GONE);
                if (1 == titles.length) {
                    holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_1, titles[0]);
                    holder.getView(R.id.tv_job_type_2).setVisibility(View.GONE);
                    holder.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                } else if (2 == titles.length) {
                    holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_1, titles[0]);
                    holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_2, titles[1]);
                    holder.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                } else if (3 == titles.length) {
                    holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_1, titles[0]);
                    holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_2, titles[1]);
                    holder.getView(R.id.tv_job_type_3).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_3, titles[2]);
                } else {
                    // With four or more types, three chips plus the "more" dot are shown. The dot
                    // is hidden above for the other paths.
                    holder.getView(R.id.iv_job_type_more).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_1, titles[0]);
                    holder.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_2, titles[1]);
                    holder.getView(R.id.tv_job_type_3).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_job_type_3, titles[2]);
                }
            } else {
                holder.getView(R.id.ll_job_type).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.ll_job_type).setVisibility(View.GONE);
        }
        // Any settlement way other than 1 to 3 leaves the unit empty, so a start of 300 with end 0
        // shows as "300元/".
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
        // Only salary types 1 and 2 write tv_money; any other type leaves the text set by the
        // holder's previous binding.
        switch (item.positionSalaryType) {
            case 1:
                int salaryStart = item.positionSalaryStart;
                int salaryEnd = item.positionSalaryEnd;
                // A bound of 0 counts as not set. When both are 0, tv_money is cleared.
                if (salaryStart == 0 || salaryEnd == 0) {
                    if (salaryStart != 0) {
                        holder.setText(R.id.tv_money, salaryStart + "元/" + shortUnit);
                    } else if (salaryEnd != 0) {
                        holder.setText(R.id.tv_money, salaryEnd + "元/" + shortUnit);
                    } else {
                        holder.setText(R.id.tv_money, "");
                    }
                } else {
                    // Both bounds set: start 3000 and end 5000 with settlement way 2 give
                    // "3000-5000元/月".
                    holder.setText(R.id.tv_money, salaryStart + "-" + salaryEnd + "元/" + shortUnit);
                }
                break;
            case 2:
                // Type 2 ignores the bounds and shows only the negotiable label plus the unit, for
                // example "面议/日" for settlement way 1.
                holder.setText(R.id.tv_money, "面议/" + shortUnit);
                break;
        }
        // The count is concatenated as a number, so 12 gives "司机浏览12次".
        holder.setText(R.id.tv_number_of_times, "司机浏览" + item.positionBrowseCount + "次");
        holder.setText(R.id.tv_city, item.positionWorkProvinceName + " " + item.positionWorkCityName);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // Each call wraps the given adapter in a new load-more module.
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

}
