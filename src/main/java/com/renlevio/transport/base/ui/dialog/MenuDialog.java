/*
 * Builds a bottom sheet that lists items row by row from their string form, with a cancel view
 * beneath. setList copies the given items into mData and rebuilds one clickable row per item, and
 * each row remembers its own index. Tapping a row dismisses the sheet and passes that index and
 * the matching mData item to the OnListener. The cancel view dismisses the sheet and calls
 * onCancel. Rows come only from setList, so it must be called before the sheet is shown.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 底部菜单：逐行列出条目，点一条返回它的位置和条目本身
 */
public final class MenuDialog {

    /**
     * The OnListener field is raw, so an item of any type reaches onSelected as an Object without
     * a cast.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final LinearLayout mListLayout;
        private final TextView mCancelView;

        // The builder's own copy of the items, which row positions index into; it changes only
        // inside setList, together with the rows.
        private final List<Object> mData = new ArrayList<>();
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_menu);
            setAnimStyle(android.R.style.Animation_InputMethod);
            setGravity(Gravity.BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

            mListLayout = findViewById(R.id.ll_menu_list);
            mCancelView = findViewById(R.id.tv_menu_cancel);
            setOnClickListener(mCancelView);
        }

        public Builder setList(String... data) {
            return setList(Arrays.asList(data));
        }

        /**
         * Each item is shown by its toString().
         */
        public Builder setList(List<?> data) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
            // Old rows are removed before new ones are built, so a second call replaces the list
            // instead of appending to it. With null or empty data no rows remain and only cancel
            // is left.
            mListLayout.removeAllViews();
            for (int i = 0; i < mData.size(); i++) {
                // Copied into a final local so each click lambda keeps its own index.
                final int position = i;
                // String.valueOf turns a null item into the text "null" instead of failing.
                TextView view = DialogListRows.createRow(getContext(), String.valueOf(mData.get(i)), Gravity.CENTER);
                view.setOnClickListener(v -> onItemClick(position));
                // Called before the new row is added, so it sees only the rows already in the
                // layout.
                DialogListRows.addLineIfNeeded(mListLayout);
                mListLayout.addView(view);
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Picking closes the menu first, then the listener gets the position and the item.
         */
        private void onItemClick(int position) {
            dismiss();
            if (mListener != null) {
                mListener.onSelected(getDialog(), position, mData.get(position));
            }
        }

        @Override
        public void onClick(View view) {
            // Only the cancel view is registered here; rows have their own click lambdas and never
            // reach this method.
            if (view == mCancelView) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    public interface OnListener<T> {

        /**
         * 选择了条目
         */
        void onSelected(BaseDialog dialog, int position, T t);

        /**
         * 点击取消
         */
        default void onCancel(BaseDialog dialog) {
            DialogUtils.onCancel(this, dialog);
        }
    }
}
