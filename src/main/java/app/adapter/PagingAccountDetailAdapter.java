/*
 * Binds account detail records into rows showing the date, type name and amount, with the status
 * area hidden on every row.
 */
package app.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.PagingAccountDetailBean;
import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;

import java.util.List;

public class PagingAccountDetailAdapter extends BaseQuickAdapter2<PagingAccountDetailBean.DataBean.RecordsBean, BaseViewHolder2> {


    public PagingAccountDetailAdapter(@LayoutRes int layoutResId, @Nullable List<PagingAccountDetailBean.DataBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(final BaseViewHolder2 helper, final PagingAccountDetailBean.DataBean.RecordsBean item) {
        helper.setVisible(R.id.status_layout, false);
        // Concatenating with "" turns any field type into text and shows a null as "null" instead
        // of failing.
        helper.setText(R.id.time_text, "" + item.getCreateDate());
        helper.setText(R.id.bt_1, "" + item.getTypeName());
        helper.setText(R.id.money_text, "" + item.getAmountStr());
    }
}
