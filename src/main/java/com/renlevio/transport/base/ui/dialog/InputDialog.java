/*
 * Centred dialog with a title, one EditText and cancel and confirm buttons. On show the input
 * takes focus and raises the keyboard; the builder setters fill title, hint, content and confirm
 * text. Confirm checks the trimmed input and either toasts and stays open or hides the keyboard,
 * dismisses and passes the text to OnListener; cancel hides, dismisses and reports cancel.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.utils.AndroidUtil;

/**
 * 输入框：标题、一个输入栏和取消、确定按钮；确定时输入不能为空
 */
public final class InputDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final EditText mInputView;
        private final TextView mCancelView;
        private final TextView mConfirmView;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_input);
            setAnimStyle(android.R.style.Animation_Dialog);
            setGravity(Gravity.CENTER);

            mTitleView = findViewById(R.id.tv_input_title);
            mInputView = findViewById(R.id.et_input_content);
            mCancelView = findViewById(R.id.tv_input_cancel);
            mConfirmView = findViewById(R.id.tv_input_confirm);
            setOnClickListener(mCancelView, mConfirmView);

            // the keyboard comes up with the dialog
            addOnShowListener(dialog -> mInputView.post(() -> {
                mInputView.requestFocus();
                InputMethodManager manager = getSystemService(InputMethodManager.class);
                if (manager != null) {
                    manager.showSoftInput(mInputView, 0);
                }
            }));
        }

        public Builder setTitle(@StringRes int id) {
            // Resolves the string resource and goes through the CharSequence overload so the
            // hide-when-empty rule applies.
            return setTitle(getString(id));
        }

        /**
         * 标题为空时不显示
         */
        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setHint(CharSequence text) {
            mInputView.setHint(text);
            return this;
        }

        public Builder setContent(CharSequence text) {
            mInputView.setText(text);
            if (text != null) {
                // Puts the cursor after the preset text; with null text the selection is left
                // alone.
                mInputView.setSelection(mInputView.getText().length());
            }
            return this;
        }

        public Builder setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        private void hideKeyboard() {
            InputMethodManager manager = getSystemService(InputMethodManager.class);
            if (manager != null) {
                // Uses the input's window token, so it has to run while the view is still
                // attached, which is why it precedes dismiss.
                manager.hideSoftInputFromWindow(mInputView.getWindowToken(), 0);
            }
        }

        /**
         * Confirm refuses empty (blank) input with a toast - the hint when there is one;
         * otherwise it closes the dialog and hands over the trimmed text.
         */
        @Override
        public void onClick(View view) {
            if (view == mConfirmView) {
                String content = mInputView.getText().toString().trim();
                if (content.isEmpty()) {
                    // The hint doubles as the error text, so the user is told what the field
                    // expects; without a hint the generic dlg_input_empty string is shown.
                    CharSequence hint = mInputView.getHint();
                    AndroidUtil.showToast(getContext(), TextUtils.isEmpty(hint)
                            ? getString(R.string.dlg_input_empty) : hint.toString());
                    return;
                }
                hideKeyboard();
                dismiss();
                if (mListener != null) {
                    mListener.onConfirm(getDialog(), content);
                }
            } else if (view == mCancelView) {
                // Cancel does not look at the input; it only closes the keyboard and dialog before
                // notifying.
                hideKeyboard();
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    /**
     * Declared after Builder but used by it; onCancel has an empty default so callers may
     * implement only onConfirm.
     */
    public interface OnListener {

        /**
         * 点击确定，带上输入的文字
         */
        void onConfirm(BaseDialog dialog, String content);

        /**
         * 点击取消
         */
        default void onCancel(BaseDialog dialog) {
        }
    }
}
