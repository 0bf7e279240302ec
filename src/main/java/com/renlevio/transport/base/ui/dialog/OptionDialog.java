/*
 * Shows a titled bottom sheet with one row per option, each row labelled with the option's string
 * form, plus a cancel view. setData copies the options into mData and rebuilds the rows, and each
 * row remembers its index. Tapping a row dismisses the sheet and passes the index and the option
 * to the ItemUpdateListener. Cancel only dismisses the sheet and sends no callback.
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
import java.util.List;

import app.listener.ItemUpdateListener;

/**
 * 底部单选框：带标题的选项列表（字典项、文字等，按 toString 显示），点一项即选中并关闭
 */
public final class OptionDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final LinearLayout mListLayout;
        private final TextView mCancelView;

        /**
         * Rows index into this copy; it is replaced only in setData, together with the rows, so a
         * row's position always matches its item.
         */
        private final List<Object> mData = new ArrayList<>();
        private ItemUpdateListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_option);
            setAnimStyle(android.R.style.Animation_InputMethod);
            setGravity(Gravity.BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

            mTitleView = findViewById(R.id.tv_option_title);
            mListLayout = findViewById(R.id.ll_option_list);
            mCancelView = findViewById(R.id.tv_option_cancel);
            setOnClickListener(mCancelView);
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        /**
         * The options, e.g. DictBean items (shown by their value) or plain strings.
         */
        public Builder setData(List<?> data) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
            // Clearing first means a second setData call replaces the options instead of appending
            // to them; null data leaves no rows.
            mListLayout.removeAllViews();
            for (int i = 0; i < mData.size(); i++) {
                final int position = i;
                TextView view = DialogListRows.createRow(getContext(), String.valueOf(mData.get(i)), Gravity.CENTER);
                // Each lambda captures its own final index.
                view.setOnClickListener(v -> onOptionClick(position));
                DialogListRows.addLineIfNeeded(mListLayout);
                mListLayout.addView(view);
            }
            return this;
        }

        /**
         * The listener gets the picked position and the option itself.
         */
        public Builder setOnOptionPickedListener(ItemUpdateListener listener) {
            mListener = listener;
            return this;
        }

        private void onOptionClick(int position) {
            // The sheet is dismissed before the listener runs.
            dismiss();
            if (mListener != null) {
                mListener.onItemUpdated(position, mData.get(position));
            }
        }

        @Override
        public void onClick(View view) {
            // Unlike the option rows, cancel sends nothing to the listener.
            if (view == mCancelView) {
                dismiss();
            }
        }
    }
}
