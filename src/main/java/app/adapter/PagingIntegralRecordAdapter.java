/*
 * Binds integral records into rows showing the type name, creation time and integral amount text.
 */
package app.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.PagingIntegralRecordBean;
import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;

import java.util.List;

public class PagingIntegralRecordAdapter extends BaseQuickAdapter2<PagingIntegralRecordBean.DataBean.RecordsBean, BaseViewHolder2> {


    public PagingIntegralRecordAdapter(@LayoutRes int layoutResId, @Nullable List<PagingIntegralRecordBean.DataBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(final BaseViewHolder2 helper, final PagingIntegralRecordBean.DataBean.RecordsBean item) {
        // Concatenating with "" turns each field into text, so a null field shows as "null" rather
        // than throwing.
        helper.setText(R.id.text, "" + item.getTypeName());
        helper.setText(R.id.time_text, "" + item.getCreateTime());
        helper.setText(R.id.num_text, "" + item.getIntegralStr());

    }
}
