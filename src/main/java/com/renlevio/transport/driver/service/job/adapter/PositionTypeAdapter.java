/*
 * Shows DataDictionaryBean values as selectable chips and tracks the picks in selectedList. A tap
 * goes through the listener set in the constructor to toggleSelection, which edits the list and
 * redraws every row. convert marks a chip selected when the list contains its item, compared by
 * equals. With multiSelect off, adding a pick first clears the list, so at most one item stays
 * selected, and tapping it again leaves none.
 */
package com.renlevio.transport.driver.service.job.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.driver.service.job.bean.DataDictionaryBean;

import java.util.ArrayList;
import java.util.List;

import res.R;

public class PositionTypeAdapter extends BaseQuickAdapter<DataDictionaryBean, BaseViewHolder> {

    public boolean multiSelect = false;

    public List<DataDictionaryBean> selectedList = new ArrayList<>();

    public PositionTypeAdapter(boolean multiSelect) {
        this(R.layout.ser_item_position_type, multiSelect);
    }

    public PositionTypeAdapter(int layoutId, boolean multiSelect) {
        super(layoutId);
        this.multiSelect = multiSelect;
        setOnItemClickListener((adapter, view, position) -> handleItemClick(adapter, view, position));
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, DataDictionaryBean item) {
        TextView tvType = baseViewHolder.getView(R.id.tv_type);
        tvType.setText(item.value);
        tvType.setSelected(selectedList.contains(item));
    }

    /**
     * Keeps the caller's list itself, not a copy, so later toggles change it; it must not be null,
     * as convert and toggleSelection call methods on it.
     */
    public void setSelectedList(List<DataDictionaryBean> selectedList) {
        this.selectedList = selectedList;
        notifyDataSetChanged();
    }

    public List<DataDictionaryBean> getSelectedList() {
        return selectedList;
    }

    private void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
        toggleSelection(getItem(position));
    }

    /**
     * 切换选中状态
     *
     * @param item DataDictionaryBean
     * @return 切换后是否选中
     */
    @SuppressLint("NotifyDataSetChanged")
    public final boolean toggleSelection(DataDictionaryBean item) {
        boolean result;
        //判断当前item是否已选
        if (selectedList.contains(item)) {
            //在数组中移除
            selectedList.remove(item);

            result = false;
        } else {
            //判断是否可多选
            if (!multiSelect) {
                //在数组中清除所有
                selectedList.clear();
            }
            //在数组中添加
            selectedList.add(item);

            result = true;
        }
        // Redraws all rows, since in single-select mode the row that lost its selection can be
        // anywhere in the list.
        notifyDataSetChanged();

        return result;
    }

}
