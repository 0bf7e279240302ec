/*
 * Binds each red packet record row to three texts: type name, creation time and amount string.
 */
package app.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.PagingRedPacketRecordBean;

import java.util.List;

import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;

public class RedPacketRecordAdapter extends BaseQuickAdapter2<PagingRedPacketRecordBean.DataBean.RecordsBean, BaseViewHolder2> {

    public RedPacketRecordAdapter(@LayoutRes int layoutResId, @Nullable List<PagingRedPacketRecordBean.DataBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder2 helper, final PagingRedPacketRecordBean.DataBean.RecordsBean item) {
        // Joining with "" turns a null value into the text "null" instead of failing.
        helper.setText(R.id.text, item.getTypeName() + "");
        helper.setText(R.id.time_text, item.getCreateTime() + "");
        helper.setText(R.id.num_text, item.getAmountStr() + "");
    }
}
