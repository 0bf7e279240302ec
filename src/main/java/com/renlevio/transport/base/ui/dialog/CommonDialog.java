/*
 * Builds a centred, scale-animated dialog from a fixed layout that holds title, content, cancel
 * and confirm text views plus a container for extra views. Each setter writes straight into the
 * inflated views and returns the builder typed as B, so calls chain in subclasses too. Taps on
 * both buttons reach onClick, which dismisses the dialog, unless a caller replaces a button's
 * listener.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.R;


public final class CommonDialog {

    /**
     * The self-referential type parameter lets a subclass builder get its own type back from every
     * setter; the (B) this casts are unchecked and hold only when the subclass declares itself as
     * B.
     */
    public static class Builder<B extends Builder<?>> extends BaseDialog.Builder<B> {
        private final ViewGroup mContainerLayout;
        private final TextView mTitleView;
        private final TextView mContentView;
        private final TextView mCancelView;
        private final TextView mConfirmView;
        /**
         * Read only by autoDismiss; it starts as true, so autoDismiss closes the dialog unless
         * setAutoDismiss(false) was called.
         */
        private boolean mAutoDismiss = true;

        public Builder(Context context) {
            super(context);
            // The content view has to be set before the findViewById calls below, because they
            // look up children of this layout.
            setContentView(R.layout.ui_dialog);
            setAnimStyle(R.style.ui2e_DialogScaleAnim);
            setGravity(Gravity.CENTER);
            mContainerLayout = findViewById(R.id.ll_ui_container);
            mTitleView = findViewById(R.id.tv_ui_title);
            mContentView = findViewById(R.id.tv_ui_content);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            // Registers this builder as the click handler for both buttons, which is how their
            // taps reach onClick.
            setOnClickListener(mCancelView, mConfirmView);
        }

        public void autoDismiss() {
            if (mAutoDismiss) {
                dismiss();
            }
        }

        @Override
        public void onClick(View v) {
            // Both branches dismiss in the same way; taps on any other registered view do nothing.
            if (v.getId() == R.id.tv_ui_cancel) {
                dismiss();
            } else if (v.getId() == R.id.tv_ui_confirm) {
                dismiss();
            }
        }

        public B setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        public B setCancel(@StringRes int id) {
            return setCancel(getString(id));
        }

        public B setConfirm(@StringRes int id) {
            return setConfirm(getString(id));
        }

        public B setCustomView(@LayoutRes int id) {
            // Inflating with mContainerLayout as parent and attachToRoot false gives the new root
            // the container's layout params without attaching it; setCustomView(View) then adds
            // it.
            return setCustomView(LayoutInflater.from(getContext()).inflate(id, mContainerLayout, false));
        }

        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            return (B) this;
        }

        public B setCancel(CharSequence text) {
            mCancelView.setText(text);
            return (B) this;
        }

        public B setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return (B) this;
        }

        public B setCustomView(View view) {
            // Inserting at child index 1 makes the view the container's second child, so a later
            // call places its view ahead of one added earlier.
            mContainerLayout.addView(view, 1);
            return (B) this;
        }

        public B setCancel(CharSequence text, View.OnClickListener listener) {
            mCancelView.setText(text);
            // Android keeps one click listener per view, so this replaces the listener the
            // constructor registered on the cancel button.
            mCancelView.setOnClickListener(listener);
            return (B) this;
        }

        public B setConfirm(CharSequence text, View.OnClickListener listener) {
            // The confirm button's constructor listener is replaced here in the same way; the
            // order of these two calls does not change the result.
            mConfirmView.setOnClickListener(listener);
            mConfirmView.setText(text);
            return (B) this;
        }

        public B setAutoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return (B) this;
        }

        public B setCancelTextColor(@ColorInt int color) {
            mCancelView.setTextColor(color);
            return (B) this;
        }

        public B setConfirmTextColor(@ColorInt int color) {
            mConfirmView.setTextColor(color);
            return (B) this;
        }

        public B setContent(CharSequence content) {
            mContentView.setText(content);
            return (B) this;
        }


    }
}
