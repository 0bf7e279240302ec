/*
 * Shows text preceded by a colored prefix, a red "*" unless configured otherwise. The XML
 * constructors read the prefix, its color and android:text from the RequiredTextView styleable.
 * They pass the text through setText(String), which builds a SpannableString that colors only the
 * prefix characters.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.renlevio.transport.base.R;

/**
 * describe：文字前带彩色前缀(默认红色星号)的TextView
 */
public class RequiredTextView extends AppCompatTextView {
    //前缀
    private String prefix = "*";
    private int prefixColor = Color.RED;

    /**
     * This constructor skips init, so the field defaults stay: prefix "*" in red, with no text
     * set.
     */
    public RequiredTextView(Context context) {
        super(context);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RequiredTextView);
        // getString gives null when the attribute is absent, and the check below turns that into
        // "", so XML-inflated views show no prefix unless one is declared.
        prefix = typedArray.getString(R.styleable.RequiredTextView_prefix);
        // The color is read as a plain integer, with red as the fallback.
        prefixColor = typedArray.getInteger(R.styleable.RequiredTextView_prefix_color, Color.RED);
        String text = typedArray.getString(R.styleable.RequiredTextView_android_text);
        if (TextUtils.isEmpty(prefix)) {
            prefix = "";
        }
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        typedArray.recycle();
        setText(text);
    }

    public void setText(String content) {
        // For example, prefix "*" and content "Name" give "*Name", and the span below colors only
        // index 0; an empty prefix yields a zero-length span.
        SpannableString ss = new SpannableString(prefix + content);
        ss.setSpan(new ForegroundColorSpan(prefixColor), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(ss);
    }

    public RequiredTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RequiredTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Only stores the prefix, so the change shows on the next setText(String) call.
     */
    public void setPreFix(String prefix) {
        this.prefix = prefix;
    }
}
