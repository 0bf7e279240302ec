/*
 * Shows dictionary entries as checkable text items and keeps the checked ones in the shared
 * `selected` list, which convert reads to mark each row. Clicks go through the listener set in the
 * two-argument constructor. It treats a leading "不限" entry as exclusive with the others and then
 * calls toggle. Every method that changes the selection calls notifyDataSetChanged, so rows redraw
 * from `selected`. When `limited` is true, only the first 8 entries are counted.
 */
package com.renlevio.transport.driver.ui.home.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 货车类型选择
 */
public class TruckTypeAdapter extends BaseQuickAdapter<DictBean, BaseViewHolder> {

    public boolean multiSelect = false; // 是否支持多选
    public boolean limited = true; // 是否只显示前8个

    public List<DictBean> selected = new ArrayList<>();

    public boolean bigText = false;

    public void setLimited(boolean limited) {
        this.limited = limited;
        notifyDataSetChanged();
    }

    @Override
    public int getDefItemCount() {

        // With limited on, 20 entries give min(8, 20) = 8 rows and 5 entries stay 5;
        // setLimited(false) reports all entries.
        return limited ? Math.min(8, super.getDefItemCount()) : super.getDefItemCount();
    }

    public TruckTypeAdapter(boolean multiSelect) {
        this(R.layout.item_checked_textview, multiSelect);
    }

    public void reset() {
        selected.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces any selection with the entry at position 0, or leaves the selection empty when the
     * list has no items.
     */
    public void selectFirst() {
        selected.clear();
        DictBean bean = getItemOrNull(0);
        if (bean != null) {
            selected.add(bean);
        }
        notifyDataSetChanged();
    }

    /**
     * 切换某个item的选中状态
     *
     * @param bean
     * @return 根据该item的状态，返回选中(true)或未选中(false)
     */
    public boolean toggle(DictBean bean) {
        boolean selected;
        // Membership relies on List.contains/remove, so it depends on DictBean equality; in
        // single-select mode, adding clears the others first, so at most one entry stays selected.
        if (this.selected.contains(bean)) {
            this.selected.remove(bean);
            selected = false;
        } else {
            if (!multiSelect) {
                // 单选
                this.selected.clear();
            }
            this.selected.add(bean);
            selected = true;
        }
        notifyDataSetChanged();
        return selected;
    }

    public TruckTypeAdapter(int layoutResId, boolean multiSelect) {
        super(layoutResId);
        this.multiSelect = multiSelect;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                DictBean bean = getItem(position);
                // Clicking "不限" clears everything, so the toggle below always adds it back as the
                // only selection, even if it was already selected; clicking any other item drops
                // "不限" first, so the two never coexist.
                if (position == 0) {
                    if ("不限".equals(bean.getValue())) {
                        // 如果是点击的不限，那么其他的都必须变为未选中状态
                        selected.clear();
                    }

                } else {
                    if ("不限".equals(getItem(0).getValue())) {
                        selected.remove(getItem(0));
                    }
                }
                toggle(bean);

                // If the toggle left nothing selected and the first entry is "不限", it is
                // reselected, so the list is never empty in that case.
                if (selected.isEmpty() && "不限".equals(getItem(0).getValue())) {
                    //不能都取消
                    selectFirst();
                }
            }
        });
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, DictBean bean) {
        TextView textView = holder.getView(R.id.textView);
        textView.setText(bean.getValue());
        textView.setSelected(this.selected.contains(bean));
        // Only true sets 16sp; setBigText does not refresh rows, so it affects rows bound after
        // the call.
        if (this.bigText) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }


    public List<DictBean> getSelected() {
        return selected;
    }


    public void setBigText(boolean bigText) {
        this.bigText = bigText;
    }
}
