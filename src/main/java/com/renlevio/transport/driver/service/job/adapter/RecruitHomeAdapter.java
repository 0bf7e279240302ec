/*
 * Binds each JobBean to one row of a paged list of job postings. The constructor fixes the row
 * layout and registers the phone icon for child-click callbacks. convert fills the row's views
 * from the bean, and addLoadMoreModule supplies the load-more module the base adapter uses for
 * paging. convert builds two pieces of text: up to three type tags from a comma-separated name
 * string, and a salary line from the salary type, the amounts and the settlement unit.
 */
package com.renlevio.transport.driver.service.job.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.driver.service.job.bean.JobBean;

import com.renlevio.transport.driver.R;

public class RecruitHomeAdapter extends BaseLoadMoreAdapter<JobBean, BaseViewHolder> {

    public RecruitHomeAdapter() {
        super(R.layout.ser_item_recruit_home);
        // Registering the phone icon sends taps on it to the adapter's child-click listener, so
        // the row click and the phone click can be handled separately.
        addChildClickViewIds(R.id.iv_phone);
    }

    /**
     * Row holders are recycled, so every branch below sets the visibility of each tag view and the
     * more icon explicitly; a view left untouched would keep its state from the item the holder
     * showed before.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, JobBean item) {

        showAd(6, helper, R.id.adNativeViewList);

        helper.setText(R.id.tv_job_name, item.positionName);
        helper.setText(R.id.tv_date, item.positionCreateTime);
        helper.setText(R.id.tv_driving_license, item.positionDriverLicenseName);

        if (!TextUtils.isEmpty(item.positionClassifyNames)) {
            // Splitting "a,b" gives two tags, but "," gives a zero-length array because split
            // drops trailing empty strings, which is why the length is checked again below.
            String[] types = item.positionClassifyNames.split(",");
            if (types.length > 0) {
                helper.getView(R.id.ll_job_type).setVisibility(View.VISIBLE);
                // The more icon is hidden first and is shown only in the branch for four or more
                // types.
                helper.getView(R.id.iv_job_type_more).setVisibility(View.GONE);
                if (1 == types.length) {
                    helper.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_job_type_1, types[0]);
                    helper.getView(R.id.tv_job_type_2).setVisibility(View.GONE);
                    helper.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                } else if (2 == types.length) {
                    helper.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_job_type_1, types[0]);
                    helper.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_job_type_2, types[1]);
                    helper.getView(R.id.tv_job_type_3).setVisibility(View.GONE);
                } else if (3 == types.length) {
                    helper.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_job_type_1, types[0]);
                    helper.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_job_type_2, types[1]);
                    helper.getView(R.id.tv_job_type_3).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_job_type_3, types[2]);
                } else {
                    // Four or more types, such as "a,b,c,d", show the first three and the more
                    // icon; the fourth and later names are not shown.
                    helper.getView(R.id.iv_job_type_more).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_job_type_1).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_job_type_1, types[0]);
                    helper.getView(R.id.tv_job_type_2).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_job_type_2, types[1]);
                    helper.getView(R.id.tv_job_type_3).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_job_type_3, types[2]);
                }
            } else {
                helper.getView(R.id.ll_job_type).setVisibility(View.GONE);
            }
        } else {
            helper.getView(R.id.ll_job_type).setVisibility(View.GONE);
        }

        // Maps the settlement code to its unit text: 1, 2 and 3 each have a unit, and any other
        // code leaves the unit empty, so the salary text then ends with a bare slash.
        String settlementWay = "";
        switch (item.positionSettlementWay) {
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

        // Salary types other than 1 or 2 leave tv_money empty.
        helper.setText(R.id.tv_money, "");
        switch (item.positionSalaryType) {
            case 1:
                // 薪资范围
                if (item.positionSalaryStart != 0 && item.positionSalaryEnd != 0) {
                    helper.setText(R.id.tv_money, String.format("%s-%s元/%s", item.positionSalaryStart, item.positionSalaryEnd, settlementWay));
                } else if (item.positionSalaryStart != 0) {
                    helper.setText(R.id.tv_money, String.format("%s元/%s", item.positionSalaryStart, settlementWay));
                } else if (item.positionSalaryEnd != 0) {
                    helper.setText(R.id.tv_money, String.format("%s元/%s", item.positionSalaryEnd, settlementWay));
                }
                break;
            case 2:
                // 面议
                helper.setText(R.id.tv_money, "面议/" + settlementWay);
                break;
        }

        // Province and city names are joined with a single space.
        helper.setText(R.id.tv_city, String.format("%s %s", item.positionWorkProvinceName, item.positionWorkCityName));
        helper.setText(R.id.tv_name, item.positionContact);
        helper.setText(R.id.tv_company_name, item.positionEntName);
        //显示用户头像
        LoadImageUitl.loadAvatar(item.positionRecruitUserAvatar, (ImageView) helper.getView(R.id.iv_avatar));
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
