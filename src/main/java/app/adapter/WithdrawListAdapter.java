/*
 * Binds withdrawal history records: each row shows amount, date and a status label, plus a remark
 * section that is shown only when the record has a remark.
 */
package app.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.WithdrawListBean;

import java.util.List;

import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;
import app.common.AppUtils;

/**
 * Description: 提现历史记录适配器
 */
public class WithdrawListAdapter extends BaseQuickAdapter2<WithdrawListBean.DataBean.RecordsBean,BaseViewHolder2>{
    public WithdrawListAdapter(@LayoutRes int layoutResId, @Nullable List<WithdrawListBean.DataBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder2 helper, WithdrawListBean.DataBean.RecordsBean item) {
        // Both branches set visibility, so a recycled row that once showed a remark is hidden
        // again when the new record has none.
        if(!AppUtils.isEmptyValue(item.getRemark())){
            helper.setVisible(R.id.remark_layout,true);
            helper.setText(R.id.remark_text,item.getRemark());
        }else{
            helper.setVisible(R.id.remark_layout,false);
        }
        // Prefixing an empty string turns the amount into text, so a null amount shows as "null".
        helper.setText(R.id.money_text,""+item.getAmountStr());
        helper.setText(R.id.time_text,item.getWithdrawDate());
        String statusText="";
        // Statuses 0 and 1 get the same label; a status outside 0 to 4 leaves statusText empty, so
        // the status view is cleared.
        if(item.getStatus()==0||item.getStatus()==1){
            statusText="提现中";
        }else if(item.getStatus()==2){
            statusText="已拒绝";
        }else if(item.getStatus()==3){
            statusText="已提现";
        }else if(item.getStatus()==4){
            statusText="提现失败";
        }
        helper.setText(R.id.status_text,""+statusText);
    }
}
