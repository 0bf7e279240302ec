/*
 * Fills each row of the commission report with a platform's source name, its order count and its
 * commission after a yen sign, and stripes the rows by position.
 */
package app.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.CommissionReportBean;

import java.util.List;

import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;

public class CommissionReportAdapter extends BaseQuickAdapter2<CommissionReportBean.DataBean.PlatformOrderStatisticsListBean, BaseViewHolder2> {

    public CommissionReportAdapter(@LayoutRes int layoutResId, @Nullable List<CommissionReportBean.DataBean.PlatformOrderStatisticsListBean> data) {
        super(layoutResId,data);
    }

    @Override
    public void convert(BaseViewHolder2 holder,  CommissionReportBean.DataBean.PlatformOrderStatisticsListBean item) {

        //列表样式布局
        holder.setText(R.id.type_text,item.getGoodsSourceName());
        holder.setText(R.id.count_text,""+item.getOrderNum());
        holder.setText(R.id.shouyi_text,"\u00A5"+item.getOrderCommission());
        // Odd adapter positions (1, 3, 5…) get the gray drawable and even ones a transparent
        // colour. Both branches run, so a recycled row never keeps the wrong stripe.
        if (holder.getAdapterPosition()%2 == 1) {
            holder.getView(R.id.list_item).setBackgroundResource(R.drawable.ymsh_2021_gray_rec13);
        }else{
            holder.getView(R.id.list_item).setBackgroundColor(mContext.getResources().getColor(R.color.alibc_transparent));
        }
    }
}
