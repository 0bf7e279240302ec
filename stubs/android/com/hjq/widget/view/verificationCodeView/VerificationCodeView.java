// Stand-in for com.hjq.widget.view.verificationCodeView.VerificationCodeView (a code-input view copied into the widget module, not published): a row of boxes, one per digit of an SMS code.
package com.hjq.widget.view.verificationCodeView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.attrs.NamedAttrs;

/**
 * An invisible EditText over the boxes takes the typing; each box shows one character and the
 * next box to fill gets the focus background. The {@link InputCompleteListener} hears of every
 * character typed ({@link InputCompleteListener#inputComplete()}, callers check the length) and
 * of every deletion.
 */
public class VerificationCodeView extends RelativeLayout {

    private final LinearLayout mBoxLayout;
    private final EditText mEditText;
    private final TextView[] mBoxes;
    private final Drawable mNormalBackground;
    private final Drawable mFocusBackground;

    private InputCompleteListener mListener;
    /** set while the code clears the field, so listeners hear only of the user's edits */
    private boolean mClearing;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        NamedAttrs a = new NamedAttrs(context, attrs, "icv_et_number", "icv_et_width", "icv_et_divider_drawable",
                "icv_et_text_color", "icv_et_text_size", "icv_et_bg_focus", "icv_et_bg_normal");
        int number = Math.max(a.getInt("icv_et_number", 6), 1);
        int boxWidth = a.getDimensionPixelSize("icv_et_width", (int) NamedAttrs.dp(context, 42));
        int textColor = a.getColor("icv_et_text_color", Color.parseColor("#333333"));
        float textSize = a.getDimension("icv_et_text_size", NamedAttrs.sp(context, 20));
        Drawable divider = a.getDrawable("icv_et_divider_drawable");
        Drawable focus = a.getDrawable("icv_et_bg_focus");
        Drawable normal = a.getDrawable("icv_et_bg_normal");
        a.recycle();
        mFocusBackground = focus != null ? focus : box(context, Color.parseColor("#FFB800"));
        mNormalBackground = normal != null ? normal : box(context, Color.parseColor("#DDDDDD"));

        mBoxLayout = new LinearLayout(context);
        mBoxLayout.setOrientation(LinearLayout.HORIZONTAL);
        mBoxLayout.setGravity(Gravity.CENTER);
        if (divider != null) {
            mBoxLayout.setDividerDrawable(divider);
            mBoxLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        }
        mBoxes = new TextView[number];
        for (int i = 0; i < number; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(textColor);
            box.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(boxWidth, boxWidth);
            if (divider == null) {
                // without a divider the boxes share the width evenly
                lp = new LinearLayout.LayoutParams(0, boxWidth, 1);
                int margin = (int) NamedAttrs.dp(context, 4);
                lp.leftMargin = margin;
                lp.rightMargin = margin;
            }
            mBoxLayout.addView(box, lp);
            mBoxes[i] = box;
        }
        addView(mBoxLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mEditText = new EditText(context);
        mEditText.setBackground(null);
        mEditText.setCursorVisible(false);
        mEditText.setTextColor(Color.TRANSPARENT);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(number)});
        mEditText.setLongClickable(false);
        addView(mEditText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, boxWidth));
        mEditText.addTextChangedListener(new TextWatcher() {
            private int mBefore;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mBefore = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshBoxes();
                if (mListener == null || mClearing) {
                    return;
                }
                if (s.length() < mBefore) {
                    mListener.deleteContent();
                } else if (s.length() > mBefore) {
                    mListener.inputComplete();
                }
            }
        });
        mEditText.setOnKeyListener((v, keyCode, event) -> {
            // a delete key on an empty field still counts as a deletion
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                    && mEditText.length() == 0 && mListener != null) {
                mListener.deleteContent();
            }
            return false;
        });
        refreshBoxes();
    }

    private static Drawable box(Context context, int strokeColor) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.TRANSPARENT);
        d.setCornerRadius(NamedAttrs.dp(context, 4));
        d.setStroke((int) NamedAttrs.dp(context, 1), strokeColor);
        return d;
    }

    private void refreshBoxes() {
        String text = mEditText.getText().toString();
        for (int i = 0; i < mBoxes.length; i++) {
            mBoxes[i].setText(i < text.length() ? String.valueOf(text.charAt(i)) : "");
            Drawable background = i == Math.min(text.length(), mBoxes.length - 1) ? mFocusBackground : mNormalBackground;
            mBoxes[i].setBackground(background.getConstantState() != null
                    ? background.getConstantState().newDrawable().mutate() : background);
        }
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        mListener = listener;
    }

    /** the characters typed so far */
    public String getInputContent() {
        return mEditText.getText().toString();
    }

    /** empties the boxes without telling the listener */
    public void clearInputContent() {
        mClearing = true;
        mEditText.setText("");
        mClearing = false;
    }

    public EditText getEditText() {
        return mEditText;
    }

    public interface InputCompleteListener {

        /** a character was typed (check getInputContent().length() for a full code) */
        void inputComplete();

        /** a character was deleted */
        void deleteContent();
    }
}
