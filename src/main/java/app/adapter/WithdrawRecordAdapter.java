/*
 * Binds one withdrawal record to a row showing an optional remark, the amount, the creation date
 * and a status label.
 */
package app.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.PagingWithdrawRecordBean;

import java.util.List;

import app.common.AppUtils;
import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;

public class WithdrawRecordAdapter extends BaseQuickAdapter2<PagingWithdrawRecordBean.DataBean.RecordsBean, BaseViewHolder2> {

    public WithdrawRecordAdapter(@LayoutRes int layoutResId, @Nullable List<PagingWithdrawRecordBean.DataBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder2 helper, PagingWithdrawRecordBean.DataBean.RecordsBean item) {
        //备注
        if (!AppUtils.isEmptyValue(item.getRemark())) {
            // The remark row shows only for a non-empty remark and is hidden otherwise, since rows
            // are reused.
            helper.setVisible(R.id.remark_layout, true);
            helper.setText(R.id.remark_text, item.getRemark());
        } else {
            helper.setVisible(R.id.remark_layout, false);
        }

        //提现金额
        helper.setText(R.id.money_text, "" + item.getAmountStr());
        //时间
        helper.setText(R.id.time_text,item.getCreateDate());
        String statusStr = "";
        // Codes 0 and 1 share the 提现中 label, and 2, 3 and 4 each get their own. Any other code
        // leaves the label empty.
        if (item.getStatus() == 0 || item.getStatus() == 1){
            statusStr = "提现中";
        }else if (item.getStatus() == 2){
            statusStr = "已拒绝";
        }else if (item.getStatus() == 3){
            statusStr = "已提现";
        }else if (item.getStatus() == 4){
            statusStr = "提现失败";
        }
        //状态
        helper.setText(R.id.status_text, "" + statusStr);
    }
}
