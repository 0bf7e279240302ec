/*
 * Keeps a list of items as tappable check rows inside a given LinearLayout and tracks which
 * positions are picked. setList replaces the data and clears the picks, and render builds one row
 * per item. Every tap goes through toggle, which applies the upper limit before setChecked updates
 * both the selection map and the row's look. The lower limit is tested only when the caller asks
 * checkSelection, and getSelection hands out a copy of the picks. A position indexes mData, mRows
 * and mSelection alike, so the rows must be rebuilt whenever the data changes.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.renlevio.transport.base.R;
import com.renlevio.transport.base.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The checkable list behind SelectDialog and SelectDialogX: one row per item (shown by its
 * toString()), the picked positions with a lower and an upper limit. With an upper limit of 1 a
 * tap moves the single choice; otherwise a tap beyond the limit is refused with a toast.
 */
final class SelectionList<T> {

    private final Context mContext;
    private final LinearLayout mListLayout;
    private final List<T> mData = new ArrayList<>();
    /**
     * Row views in the same order as mData, so one position indexes both; render rebuilds them.
     */
    private final List<CheckedTextView> mRows = new ArrayList<>();
    /** position -> item */
    private final HashMap<Integer, T> mSelection = new HashMap<>();

    /**
     * Lower limit, read only by checkSelection; taps may still drop the count below it.
     */
    private int mMinSelect = 1;
    /**
     * Upper limit; the default leaves multiple choice unbounded, and 1 switches to single choice.
     */
    private int mMaxSelect = Integer.MAX_VALUE;

    SelectionList(Context context, LinearLayout listLayout) {
        mContext = context;
        mListLayout = listLayout;
    }

    /**
     * Drops every pick because old positions may now point at other items; a null list leaves the
     * list empty. Pre-select with select only after this call, or the picks are lost.
     */
    void setList(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mSelection.clear();
        render();
    }

    /** (re)builds the rows, keeping what is picked */
    private void render() {
        // Old rows go first so positions start at 0 again, and each row's click handler captures
        // its own position; stored picks are then put back onto the fresh, unchecked rows, which
        // keeps them across a setMaxSelect rebuild.
        mRows.clear();
        mListLayout.removeAllViews();
        for (int i = 0; i < mData.size(); i++) {
            final int position = i;
            CheckedTextView row = createRow(String.valueOf(mData.get(i)));
            row.setOnClickListener(v -> toggle(position));
            DialogListRows.addLineIfNeeded(mListLayout);
            mListLayout.addView(row);
            mRows.add(row);
        }
        for (Integer position : new ArrayList<>(mSelection.keySet())) {
            setChecked(position, true);
        }
    }

    void setMinSelect(int count) {
        mMinSelect = count;
    }

    /** a limit of 1 makes it a single choice (radio rows) */
    void setMaxSelect(int count) {
        // Rows are rebuilt because createRow chooses the radio or the multiple check mark from
        // this limit when a row is made.
        mMaxSelect = count;
        render();
    }

    /** pre-selects positions (ignored when out of range) */
    void select(int... positions) {
        for (int position : positions) {
            // Out-of-range positions are skipped, and once the upper limit is reached the
            // remaining positions are ignored; select(0, 2, 5) with limit 2 picks 0 and 2 only.
            if (position >= 0 && position < mData.size() && mSelection.size() < mMaxSelect) {
                setChecked(position, true);
            }
        }
    }

    private void toggle(int position) {
        // A tap on a picked row always unpicks it, even when that leaves fewer than the minimum.
        if (mSelection.containsKey(position)) {
            setChecked(position, false);
            return;
        }
        // Full case: with limit 1, a tap on row 2 while row 0 is picked unchecks 0 and then checks
        // 2; with limit 3 and three picks, the toast shows and nothing changes.
        if (mSelection.size() >= mMaxSelect) {
            if (mMaxSelect == 1) {
                // single choice: the new pick replaces the old one
                for (Integer old : new ArrayList<>(mSelection.keySet())) {
                    setChecked(old, false);
                }
            } else {
                AndroidUtil.showToast(mContext, mContext.getString(R.string.dlg_max_select, mMaxSelect));
                return;
            }
        }
        setChecked(position, true);
    }

    private void setChecked(int position, boolean checked) {
        if (checked) {
            // Stores the item under its position so getSelection can return both; the row's check
            // state and colour then follow the same flag.
            mSelection.put(position, mData.get(position));
        } else {
            mSelection.remove(position);
        }
        CheckedTextView row = mRows.get(position);
        row.setChecked(checked);
        row.setTextColor(ContextCompat.getColor(mContext,
                checked ? R.color.common_accent_color : R.color.textcolorPrimary));
    }

    /**
     * False (after a toast) while fewer than the minimum are picked.
     */
    boolean checkSelection() {
        // With a minimum of 1 and nothing picked, this shows the minimum toast and returns false.
        if (mSelection.size() < mMinSelect) {
            AndroidUtil.showToast(mContext, mContext.getString(R.string.dlg_min_select, mMinSelect));
            return false;
        }
        return true;
    }

    /** a copy of the picked positions and items */
    HashMap<Integer, T> getSelection() {
        // A new map, so picks changed after this call do not show up in the caller's result.
        return new HashMap<>(mSelection);
    }

    private CheckedTextView createRow(CharSequence text) {
        CheckedTextView row = new CheckedTextView(mContext);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mContext.getResources().getDimensionPixelSize(R.dimen.dlg_item_height)));
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.dp_15);
        row.setPadding(padding, 0, padding, 0);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setSingleLine(true);
        row.setText(text);
        row.setTextColor(ContextCompat.getColor(mContext, R.color.textcolorPrimary));
        row.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp_15));
        // the theme's check mark (radio look for a single choice), when the theme has one
        TypedArray array = mContext.obtainStyledAttributes(new int[]{mMaxSelect == 1
                ? android.R.attr.listChoiceIndicatorSingle : android.R.attr.listChoiceIndicatorMultiple});
        // Index 0 is the only attribute requested; the array is recycled at once, and a theme
        // without the attribute leaves the row without a mark.
        Drawable mark = array.getDrawable(0);
        array.recycle();
        if (mark != null) {
            row.setCheckMarkDrawable(mark);
        }
        DialogListRows.setClickBackground(row);
        return row;
    }
}
