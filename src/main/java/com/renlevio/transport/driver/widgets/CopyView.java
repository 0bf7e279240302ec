/*
 * Builds a one-line label, value and copy link in code. The label comes from android:text in the
 * layout or from setTitle, and the value from setContent or setText. Tapping the link puts the
 * current value on the clipboard, labelled with the title, and shows a toast. The link is hidden
 * whenever the value set is empty.
 */
package com.renlevio.transport.driver.widgets;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import toast.ToastUtil;

/**
 * 一行「标题 内容 复制」，标题取布局里的 android:text；内容为空时不能复制
 */
public class CopyView extends LinearLayout {

    public TextView titleView;
    public TextView contentView;
    public TextView copyView;

    public CopyView(Context context) {
        this(context, null);
    }

    public CopyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CopyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        CharSequence title = null;
        if (attrs != null) {
            // A one-entry attribute array, so the text sits at index 0; the array is recycled
            // right after reading. Without attrs, the title stays null.
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            title = array.getText(0);
            array.recycle();
        }

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setTextColor(Color.parseColor("#999999"));
        titleView.setText(title);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        contentView.setTextColor(Color.parseColor("#333333"));
        contentView.setSingleLine(true);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 gives the value the leftover width, so a long value is cut with
        // an ellipsis while the copy link stays visible.
        LayoutParams contentParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        contentParams.leftMargin = dp(10);
        addView(contentView, contentParams);

        copyView = new TextView(context);
        copyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        copyView.setTextColor(Color.parseColor("#FF7A00"));
        copyView.setText("复制");
        // The padding widens the tap area around the short link text.
        copyView.setPadding(dp(10), dp(4), 0, dp(4));
        copyView.setOnClickListener(v -> copy());
        addView(copyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
        // The link shows only for a non-empty value. Before the first setContent it is visible,
        // and a tap there does nothing because copy() finds the value empty.
        copyView.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
    }

    /** 同 setContent */
    public void setText(String content) {
        setContent(content);
    }

    public String getContent() {
        // Returns the displayed text, so it reflects setContent and setText alike.
        return contentView.getText().toString();
    }

    /** 把内容放进剪贴板 */
    public void copy() {
        String content = getContent();
        // An empty value copies nothing and shows no toast.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service, nothing is copied and no toast appears.
        if (manager != null) {
            // The title text becomes the clip's label; the value is copied as plain text.
            manager.setPrimaryClip(ClipData.newPlainText(titleView.getText(), content));
            ToastUtil.show("已复制");
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
