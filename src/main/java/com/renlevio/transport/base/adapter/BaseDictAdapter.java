/*
 * Shows DictBean values as rows and keeps a selection list that a row tap toggles. In single mode,
 * picking a new row drops the old one; in multiple mode, picks pile up in the order they were
 * made. A row counts as selected when indexOfSelected finds a match: first by identity, then by
 * code when the bean has one, otherwise by value. That lets equal beans from a reloaded list still
 * show as checked. Every selection change refreshes all rows, and convert shows the result through
 * the TextView's selected state.
 */
package com.renlevio.transport.base.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.bean.DictBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkable dictionary list (truck sizes, truck types, ...), the DictBean twin of BaseStringAdapter.
 * Rows are the same item when their code, or else their value, is equal.
 */
public class BaseDictAdapter extends BaseQuickAdapter<DictBean, BaseViewHolder> {
    /**
     * True allows several selections; false keeps at most one.
     */
    private boolean multiple;
    /**
     * Holds picks in the order they were made; getSelectedList returns this list itself.
     */
    private final List<DictBean> selectList = new ArrayList<>();

    public BaseDictAdapter(boolean multiple) {
        super(R.layout.base_item_checked_textview);
        this.multiple = multiple;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Every tap on a row toggles it; the returned state is not used here.
                toggle(getItem(position));
            }
        });
    }

    /** single mode keeps at most one selected row */
    public void setSingleMode(boolean singleMode) {
        this.multiple = !singleMode;
        // When leaving multiple mode with more than one pick, only the earliest one is kept.
        if (singleMode && selectList.size() > 1) {
            DictBean first = selectList.get(0);
            selectList.clear();
            selectList.add(first);
            notifyDataSetChanged();
        }
    }

    public void reset() {
        selectList.clear();
        // A full refresh clears the checked look on every visible row.
        notifyDataSetChanged();
    }

    /** returns whether the bean is selected after the toggle */
    public boolean toggle(DictBean bean) {
        // Null counts as not selected and leaves the list unchanged.
        if (bean == null) {
            return false;
        }
        // Matching goes through indexOfSelected, so a different instance with the same code
        // unselects the stored one.
        int index = indexOfSelected(bean);
        boolean selected;
        if (index >= 0) {
            selectList.remove(index);
            selected = false;
        } else {
            if (!multiple) {
                // Single mode drops the previous pick before adding, so picking another row moves
                // the check to it.
                selectList.clear();
            }
            selectList.add(bean);
            selected = true;
        }
        notifyDataSetChanged();
        return selected;
    }

    /** the live selection, in the order it was picked */
    public List<DictBean> getSelectedList() {
        return selectList;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DictBean item) {
        TextView textView = holder.getView(R.id.textView);
        textView.setText(item.getValue());
        // Recomputed on every bind, so rows recycled by scrolling show the current selection.
        textView.setSelected(indexOfSelected(item) >= 0);
    }

    private int indexOfSelected(DictBean bean) {
        for (int i = 0; i < selectList.size(); i++) {
            DictBean s = selectList.get(i);
            // The same instance matches without looking at code or value.
            if (s == bean) {
                return i;
            }
            // The bean passed in decides the rule: if it has a code, the codes must be equal; if
            // not, the values must be. Example: a bean with a null code and value A matches a
            // stored bean with value A, even if the stored one has a code.
            if (!TextUtils.isEmpty(bean.getCode()) ? TextUtils.equals(s.getCode(), bean.getCode())
                    : TextUtils.equals(s.getValue(), bean.getValue())) {
                return i;
            }
        }
        // -1 means the bean is not selected.
        return -1;
    }
}
