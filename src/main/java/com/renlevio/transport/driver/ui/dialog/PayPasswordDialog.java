/*
 * Builds a small password dialog entirely in code: a title plus a masked numeric field capped at
 * six digits. A text watcher fires once the field holds exactly six characters. The builder then
 * dismisses the dialog and passes the dialog and the typed digits to the listener. There is no
 * confirm button; reaching the length is the submit.
 */
package com.renlevio.transport.driver.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.base.BaseDialog;

/**
 * 支付密码对话框：输入 6 位数字支付密码，输满 6 位后关闭并回调 {@link OnPayPasswordListener}。
 */
public final class PayPasswordDialog {

    /** 支付密码长度 */
    public static final int PASSWORD_LENGTH = 6;

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private OnPayPasswordListener mListener;
        private final TextView mTitleView;
        private final EditText mPasswordView;

        public Builder(Context context) {
            super(context);
            // 20 dp converted to pixels, used for the padding and for the gap above the field; at
            // density 3 that is 60 px.
            int padding = dp(context, 20);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            layout.setPadding(padding, padding, padding, padding);

            mTitleView = new TextView(context);
            mTitleView.setText("请输入支付密码");
            mTitleView.setTextColor(Color.parseColor("#333333"));
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            mTitleView.setGravity(Gravity.CENTER);
            layout.addView(mTitleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            mPasswordView = new EditText(context);
            // Shows a number keyboard and masks the typed characters.
            mPasswordView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            // Caps input at PASSWORD_LENGTH, so typing past six can't skip the watcher's equality
            // check; pasted text is cut to six as well.
            mPasswordView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
            mPasswordView.setGravity(Gravity.CENTER);
            // Spacing is measured in ems, so digits sit half a character width apart.
            mPasswordView.setLetterSpacing(0.5f);
            mPasswordView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = padding;
            layout.addView(mPasswordView, params);
            mPasswordView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Fires on every edit that leaves exactly six characters, including deleting
                    // and retyping the last digit.
                    if (s.length() == PASSWORD_LENGTH) {
                        onPasswordComplete(s.toString());
                    }
                }
            });

            setContentView(layout);
            setGravity(Gravity.CENTER);
            // Four fifths of the screen width in pixels; for example, 1080 px gives 864 px.
            setWidth(context.getResources().getDisplayMetrics().widthPixels * 4 / 5);
        }

        public Builder setTitle(CharSequence title) {
            mTitleView.setText(title);
            return this;
        }

        public Builder setListener(OnPayPasswordListener listener) {
            mListener = listener;
            return this;
        }

        private void onPasswordComplete(String password) {
            // Taken before dismiss so the listener still receives the dialog instance.
            BaseDialog dialog = getDialog();
            dismiss();
            // Without a listener, the digits are dropped once the dialog closes.
            if (mListener != null) {
                mListener.onPasswordInput(dialog, password);
            }
        }

        private static int dp(Context context, int dp) {
            // Converts using the display density, and the cast drops any fraction; for example, 20
            // dp at density 2.625 is 52.5, stored as 52 px.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    context.getResources().getDisplayMetrics());
        }
    }

    public interface OnPayPasswordListener {

        /** 输满 6 位支付密码 */
        void onPasswordInput(BaseDialog dialog, String password);

        /** 取消输入 */
        default void onCancel(BaseDialog dialog) {
        }
    }
}
