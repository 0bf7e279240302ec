/*
 * Keeps the list behind a BaseAdapter list and reports its size as the item count, or 0 while no
 * list is set. It replaces that list or appends to it, sending the matching change notification
 * each time.
 */
package com.renlevio.transport.base.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有一份数据列表，条目数即列表大小
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    private List<T> mDataSet;

    public AppAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    /**
     * 设置新数据（替换原有数据）
     */
    public void setData(@Nullable List<T> data) {
        // The caller's list is kept by reference, not copied, so later edits to that list reach
        // the adapter.
        mDataSet = data;
        notifyDataSetChanged();
    }

    @Nullable
    public List<T> getData() {
        return mDataSet;
    }

    /**
     * 追加数据
     */
    public void addData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        if (mDataSet == null || mDataSet.isEmpty()) {
            // Copying keeps the caller's list apart from later appends.
            setData(new ArrayList<>(data));
            return;
        }
        // Appending 2 items to 3 gives start 3, so rows 3 and 4 are reported as inserted.
        int start = mDataSet.size();
        // setData 给的列表可能长度固定，先复制一份
        mDataSet = new ArrayList<>(mDataSet);
        mDataSet.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public T getItem(int position) {
        if (mDataSet == null) {
            return null;
        }
        return mDataSet.get(position);
    }
}
