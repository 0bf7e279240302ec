/*
 * Shows strings in checkable text rows, where tapping a row toggles its string in a selection list
 * and convert marks selected rows. The multipe flag chooses multiple choice or single choice, and
 * canClickable can block taps without blocking direct calls to toggle.
 */
package com.renlevio.transport.base.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseStringAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public boolean multipe = false;
    public boolean canClickable = true;
    /**
     * Selection is kept by string value, so equal strings in the data share one selected state.
     */
    private List<String> selectList = new ArrayList<>();

    public BaseStringAdapter(boolean multipe) {
        super(R.layout.base_item_checked_textview);
        this.multipe = multipe;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // Gates only row taps; toggle, reset and selectFirst still work when clicks are
                // disabled.
                if (canClickable) {
                    toggle(getItem(i));
                }
            }
        });
    }

    public void setMultipe(boolean multipe) {
        this.multipe = multipe;
    }

    public BaseStringAdapter(int layoutResId, boolean multipe) {
        super(layoutResId);
        this.multipe = multipe;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                if (canClickable) {
                    toggle(getItem(i));
                }
            }
        });
    }

    public void reset() {
        // Clears the selection and redraws every row to remove the marks.
        selectList.clear();
        notifyDataSetChanged();
    }

    public void selectFirst() {
        // Replaces any selection with the first item; with no items, nothing is left selected.
        selectList.clear();
        String firstItem = getItemOrNull(0);
        if (firstItem != null) {
            selectList.add(firstItem);
        }
        notifyDataSetChanged();
    }

    public boolean toggle(String string) {
        // Null or empty strings are ignored and report false.
        if (StringUtil.isEmpty(string)) {
            return false;
        }
        if (selectList.contains(string)) {
            selectList.remove(string);
        } else {
            // In single-choice mode, choosing a new string drops the previous one. Example: with
            // "A" selected, toggling "B" leaves only "B" and returns true.
            if (!multipe) {
                selectList.clear();
            }
            selectList.add(string);
        }
        notifyDataSetChanged();
        return selectList.contains(string);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, String item) {
        TextView textView = baseViewHolder.getView(R.id.textView);
        textView.setText(item);
        // The selected state drives the TextView's checked styling.
        textView.setSelected(selectList.contains(item));

    }

    public List<String> getSelectedList() {
        // Returns the live selection list, so changes the caller makes to it alter the selection
        // without redrawing the rows.
        return selectList;
    }

    public void setCanClickable(boolean canClickable) {
        this.canClickable = canClickable;
    }
}
