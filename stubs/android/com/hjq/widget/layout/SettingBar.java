// Stand-in for com.hjq.widget.layout.SettingBar (AndroidProject "widget" module, not published): a settings row with a label on the left, a value or arrow on the right and a divider.
package com.hjq.widget.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.attrs.NamedAttrs;

/**
 * Filled from app:bar_leftText, bar_leftTextColor, bar_leftTextSize, bar_leftDrawable,
 * bar_rightText, bar_rightTextHint, bar_rightTextColor, bar_rightTextSize, bar_rightDrawable,
 * bar_lineVisible and bar_lineColor, or by the setters.
 */
public class SettingBar extends FrameLayout {

    private final TextView mLeftView;
    private final TextView mRightView;
    private final View mLineView;

    public SettingBar(Context context) {
        this(context, null);
    }

    public SettingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only these eleven attributes are read in this stub; others the module's SettingBar
        // accepts, such as bar_lineSize, bar_lineMargin or bar_lineDrawable, have no effect here.
        NamedAttrs a = new NamedAttrs(context, attrs, "bar_leftText", "bar_leftTextColor", "bar_leftTextSize",
                "bar_leftDrawable", "bar_rightText", "bar_rightTextHint", "bar_rightTextColor", "bar_rightTextSize",
                "bar_rightDrawable", "bar_lineVisible", "bar_lineColor");
        int horizontal = (int) NamedAttrs.dp(context, 15);
        int vertical = (int) NamedAttrs.dp(context, 12);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(horizontal, vertical, horizontal, vertical);

        mLeftView = new TextView(context);
        mLeftView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        mLeftView.setSingleLine(true);
        mLeftView.setEllipsize(TextUtils.TruncateAt.END);
        mLeftView.setCompoundDrawablePadding((int) NamedAttrs.dp(context, 10));
        mLeftView.setText(a.getText("bar_leftText"));
        mLeftView.setTextColor(a.getColor("bar_leftTextColor", Color.parseColor("#333333")));
        mLeftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension("bar_leftTextSize", NamedAttrs.sp(context, 15)));
        setLeftDrawable(a.getDrawable("bar_leftDrawable"));

        mRightView = new TextView(context);
        mRightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // maxLines rather than singleLine: a single-line TextView ignores END gravity
        mRightView.setMaxLines(1);
        mRightView.setEllipsize(TextUtils.TruncateAt.END);
        mRightView.setCompoundDrawablePadding((int) NamedAttrs.dp(context, 10));
        mRightView.setText(a.getText("bar_rightText"));
        mRightView.setHint(a.getText("bar_rightTextHint"));
        mRightView.setTextColor(a.getColor("bar_rightTextColor", Color.parseColor("#999999")));
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension("bar_rightTextSize", NamedAttrs.sp(context, 14)));
        setRightDrawable(a.getDrawable("bar_rightDrawable"));

        content.addView(mLeftView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        rightParams.leftMargin = horizontal;
        content.addView(mRightView, rightParams);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL));

        mLineView = new View(context);
        mLineView.setBackground(new ColorDrawable(a.getColor("bar_lineColor", Color.parseColor("#ECECEC"))));
        // In this stub the divider is always 1 pixel high with 15dp side margins. The module's
        // SettingBar lets bar_lineSize and bar_lineMargin set these.
        LayoutParams lineParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM);
        lineParams.leftMargin = horizontal;
        lineParams.rightMargin = horizontal;
        addView(mLineView, lineParams);
        setLineVisible(a.getBoolean("bar_lineVisible", true));
        a.recycle();
    }

    public SettingBar setLeftText(CharSequence text) {
        mLeftView.setText(text);
        return this;
    }

    public CharSequence getLeftText() {
        return mLeftView.getText();
    }

    public SettingBar setRightText(CharSequence text) {
        mRightView.setText(text);
        return this;
    }

    public CharSequence getRightText() {
        return mRightView.getText();
    }

    public SettingBar setRightHint(CharSequence hint) {
        mRightView.setHint(hint);
        return this;
    }

    public SettingBar setLeftDrawable(Drawable drawable) {
        mLeftView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    public SettingBar setRightDrawable(Drawable drawable) {
        mRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    public SettingBar setLineVisible(boolean visible) {
        mLineView.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public TextView getLeftView() {
        return mLeftView;
    }

    public TextView getRightView() {
        return mRightView;
    }

    public View getLineView() {
        return mLineView;
    }
}
