/*
 * Shows evaluation title tags, capped at eight while collapsed, and highlights every tag equal to
 * the selected title.
 */
package com.renlevio.transport.driver.ui.other.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.driver.R;

/*
 * 客户评价
 */
public class EvaluateTitleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public boolean collapsed = true;
    public String selectedTitle;

    public EvaluateTitleAdapter(int layoutResId) {
        super(layoutResId);
    }

    public EvaluateTitleAdapter() {
        super(R.layout.item_evalutate_title);
    }

    @Override
    public int getDefItemCount() {
        // 收起时最多显示 8 项
        if (collapsed) {
            // For example, 12 titles show 8 while collapsed, and 5 titles show all 5.
            return Math.min(8, super.getDefItemCount());
        }
        return super.getDefItemCount();
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        // A full refresh is needed because the visible item count changes.
        this.notifyDataSetChanged();
    }

    public void selectItem(int position) {
        // The selection is stored by value, so duplicate titles all show as selected.
        selectedTitle = getItem(position);
        notifyDataSetChanged();
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, String data) {
        TextView textView = (TextView) helper.getView(R.id.textView);
        textView.setText(data);
        textView.setSelected(data.equals(selectedTitle));
    }
}
