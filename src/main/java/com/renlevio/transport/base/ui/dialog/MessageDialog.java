/*
 * Shows a centred dialog with an optional title, a message and one confirm button, using either
 * the default layout or a caller's layout with the same view ids. The constructor inflates the
 * layout before it looks up the views. The setters then write straight into those views, so they
 * can be called in any order before the dialog is shown. Only the confirm button is registered for
 * clicks; tapping it dismisses the dialog and then hands the dialog to OnListener.onConfirm.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.R;

/**
 * 单按钮消息框：可选标题、消息和一个确认按钮
 */
public final class MessageDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final TextView mMessageView;
        private final TextView mButtonView;

        private OnListener mListener;

        public Builder(Context context) {
            this(context, R.layout.dialog_message);
        }

        /**
         * A custom layout must hold the same views: tv_message_title, tv_message_content and
         * tv_message_confirm (layout_activity_rule_dialog does).
         */
        public Builder(Context context, @LayoutRes int layoutId) {
            super(context);
            // The content view must be set before findViewById, or the lookups below would find
            // nothing.
            setContentView(layoutId);
            setAnimStyle(android.R.style.Animation_Dialog);
            setGravity(Gravity.CENTER);

            mTitleView = findViewById(R.id.tv_message_title);
            mMessageView = findViewById(R.id.tv_message_content);
            mButtonView = findViewById(R.id.tv_message_confirm);
            setOnClickListener(mButtonView);
        }

        /**
         * 标题为空时不显示
         */
        public Builder setTitle(CharSequence text) {
            // Only the title view is null-checked, so this setter still works with a layout that
            // has no title; the other setters expect their views to exist.
            if (mTitleView != null) {
                mTitleView.setText(text);
                // For example, setTitle("") or setTitle(null) gives GONE, and any non-empty text
                // gives VISIBLE.
                mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            }
            return this;
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setTextGravity(int gravity) {
            mMessageView.setGravity(gravity);
            return this;
        }

        /**
         * unit is a TypedValue unit, e.g. 1 = dip
         */
        public Builder setTextSize(int unit, float size) {
            // Passed straight to TextView.setTextSize; for example,
            // setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f) gives 16sp.
            mMessageView.setTextSize(unit, size);
            return this;
        }

        public Builder setButtonText(CharSequence text) {
            mButtonView.setText(text);
            return this;
        }

        public Builder setButtonTextColor(@ColorInt int color) {
            mButtonView.setTextColor(color);
            return this;
        }

        public Builder setButtonBackground(@DrawableRes int id) {
            // Takes a drawable resource id and replaces the button's current background.
            mButtonView.setBackgroundResource(id);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * The button closes the dialog first and then tells the listener, if any.
         */
        @Override
        public void onClick(View view) {
            if (view == mButtonView) {
                dismiss();
                if (mListener != null) {
                    mListener.onConfirm(getDialog());
                }
            }
        }
    }

    public interface OnListener {

        /**
         * 点击确定时回调
         */
        void onConfirm(BaseDialog dialog);
    }
}
