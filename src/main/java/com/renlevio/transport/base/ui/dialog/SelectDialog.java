/*
 * Shows a bottom sheet list from which one or more items can be chosen. SelectionList holds the
 * rows and the selection rules inside the ll_select_list container. The builder forwards the list,
 * the preselected positions and the min/max limits to SelectionList. On confirm it asks
 * SelectionList to check the selection; if the check passes, it dismisses the sheet and hands over
 * the chosen positions mapped to their items. Cancel dismisses the sheet and calls onCancel, which
 * does nothing unless overridden.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 底部选择框：单选或多选（可设最少、最多选几项），确定时返回选中的位置和条目
 */
public final class SelectDialog {

    /**
     * Generic in the item type, so the list, the listener and the result map all share T.
     */
    public static final class Builder<T> extends BaseDialog.Builder<Builder<T>> {

        private final TextView mTitleView;
        private final TextView mCancelView;
        private final TextView mConfirmView;
        private final SelectionList<T> mSelection;

        private OnListener<T> mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_select);
            setAnimStyle(android.R.style.Animation_InputMethod);
            setGravity(Gravity.BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

            mTitleView = findViewById(R.id.tv_select_title);
            mCancelView = findViewById(R.id.tv_select_cancel);
            mConfirmView = findViewById(R.id.tv_select_confirm);
            // SelectionList builds its rows inside ll_select_list, so this builder never touches
            // the rows itself.
            mSelection = new SelectionList<>(context, findViewById(R.id.ll_select_list));
            setOnClickListener(mCancelView, mConfirmView);
        }

        public Builder<T> setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        public Builder<T> setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        @SafeVarargs
        public final Builder<T> setList(T... data) {
            return setList(Arrays.asList(data));
        }

        public Builder<T> setList(List<T> data) {
            mSelection.setList(data);
            return this;
        }

        /** 预先选中的位置 */
        public Builder<T> setSelect(int... positions) {
            mSelection.select(positions);
            return this;
        }

        /** 单选 */
        public Builder<T> setSingleSelect() {
            // Only the upper limit becomes 1; the minimum keeps its own setting.
            return setMaxSelect(1);
        }

        public Builder<T> setMaxSelect(int count) {
            mSelection.setMaxSelect(count);
            return this;
        }

        /** 最少选几项，少于它不能确定；默认 1 */
        public Builder<T> setMinSelect(int count) {
            mSelection.setMinSelect(count);
            return this;
        }

        public Builder<T> setListener(OnListener<T> listener) {
            mListener = listener;
            return this;
        }

        /**
         * Confirm needs the minimum count (a toast otherwise) and then closes the dialog and
         * hands over the picks; cancel closes it and tells the listener.
         */
        @Override
        public void onClick(View view) {
            if (view == mConfirmView) {
                if (!mSelection.checkSelection()) {
                    return;
                }
                dismiss();
                if (mListener != null) {
                    mListener.onSelected(getDialog(), mSelection.getSelection());
                }
            } else if (view == mCancelView) {
                // The sheet is dismissed before onCancel runs, as in the confirm branch.
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    public interface OnListener<T> {

        /**
         * 选中的条目：位置 -> 条目
         */
        void onSelected(BaseDialog dialog, HashMap<Integer, T> data);

        /**
         * 点击取消
         */
        default void onCancel(BaseDialog dialog) {
        }
    }
}
