/*
 * Shows a bottom sheet list for picking items, each shown by its string form. It has its own
 * layout and settable cancel and confirm texts, and offers no max-select or preselection setters.
 * The list and the minimum count go to SelectionList. Confirm passes only when SelectionList's
 * check succeeds; it then dismisses the sheet and passes the chosen positions and items to
 * OnListener. Cancel dismisses the sheet and calls onCancel, whose default does nothing.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.R;

import java.util.HashMap;
import java.util.List;

/**
 * 底部多选框（字典项等，按 toString 显示），可设标题、按钮文字和最少选几项，确定时返回选中的位置和条目
 */
public final class SelectDialogX {

    public static final class Builder<T> extends BaseDialog.Builder<Builder<T>> {

        private final TextView mTitleView;
        private final TextView mCancelView;
        private final TextView mConfirmView;
        private final SelectionList<T> mSelection;

        private OnListener<T> mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_select_x);
            setAnimStyle(android.R.style.Animation_InputMethod);
            setGravity(Gravity.BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

            mTitleView = findViewById(R.id.tv_select_title);
            mCancelView = findViewById(R.id.tv_select_cancel);
            mConfirmView = findViewById(R.id.tv_select_confirm);
            // SelectionList builds the rows in ll_select_list, so this builder never touches them
            // itself.
            mSelection = new SelectionList<>(context, findViewById(R.id.ll_select_list));
            setOnClickListener(mCancelView, mConfirmView);
        }

        public Builder<T> setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        /**
         * Only the text changes; onClick still matches the same view.
         */
        public Builder<T> setCancelText(CharSequence text) {
            mCancelView.setText(text);
            return this;
        }

        /**
         * Only the text changes; onClick still matches the same view.
         */
        public Builder<T> setConfirmText(CharSequence text) {
            mConfirmView.setText(text);
            return this;
        }

        public Builder<T> setList(List<T> data) {
            mSelection.setList(data);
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
                // The sheet closes before the callback runs.
                dismiss();
                if (mListener != null) {
                    mListener.onSelected(getDialog(), mSelection.getSelection());
                }
            } else if (view == mCancelView) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    /**
     * Both methods receive a dialog that has already been dismissed by the time they run.
     */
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
