// Stand-in for com.hjq.shape.builder.TextColorBuilder (ShapeView library, not served by any registry): per-state text colours of a shape text view.
package com.hjq.shape.builder;

import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.TextView;

import com.hjq.attrs.NamedAttrs;

import java.util.ArrayList;
import java.util.List;

/**
 * Text colour for the normal, pressed, checked, disabled, focused and selected states, read from
 * the shape_text*Color attributes or set in code; {@link #intoTextColor()} applies it as a
 * {@link ColorStateList}.
 */
public final class TextColorBuilder {

    /**
     * The ShapeView library's builder also takes gradient and stroke text colours
     * (shape_textStartColor, shape_textEndColor, shape_textStrokeColor and the like); this stub
     * reads only these six flat colours, so such attributes are ignored here.
     */
    static final String[] ATTRS = {"shape_textColor", "shape_textPressedColor", "shape_textCheckedColor",
            "shape_textDisabledColor", "shape_textFocusedColor", "shape_textSelectedColor"};

    private final TextView mTextView;

    private int mTextColor;
    private Integer mTextPressedColor;
    private Integer mTextCheckedColor;
    private Integer mTextDisabledColor;
    private Integer mTextFocusedColor;
    private Integer mTextSelectedColor;

    private final boolean mFromAttrs;

    public TextColorBuilder(TextView textView, AttributeSet attrs) {
        mTextView = textView;
        mTextColor = textView.getTextColors().getDefaultColor();
        NamedAttrs a = new NamedAttrs(textView.getContext(), attrs, ATTRS);
        boolean any = false;
        for (String name : ATTRS) {
            if (a.hasValue(name)) {
                any = true;
                break;
            }
        }
        mFromAttrs = any;
        if (any) {
            mTextColor = a.getColor("shape_textColor", mTextColor);
            mTextPressedColor = color(a, "shape_textPressedColor");
            mTextCheckedColor = color(a, "shape_textCheckedColor");
            mTextDisabledColor = color(a, "shape_textDisabledColor");
            mTextFocusedColor = color(a, "shape_textFocusedColor");
            mTextSelectedColor = color(a, "shape_textSelectedColor");
        }
        a.recycle();
    }

    private static Integer color(NamedAttrs a, String name) {
        return a.hasValue(name) ? a.getColor(name, 0) : null;
    }

    public boolean isFromAttributes() {
        return mFromAttrs;
    }

    public TextColorBuilder setTextColor(int color) {
        mTextColor = color;
        return this;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public TextColorBuilder setTextPressedColor(Integer color) {
        mTextPressedColor = color;
        return this;
    }

    public TextColorBuilder setTextCheckedColor(Integer color) {
        mTextCheckedColor = color;
        return this;
    }

    public TextColorBuilder setTextDisabledColor(Integer color) {
        mTextDisabledColor = color;
        return this;
    }

    public TextColorBuilder setTextFocusedColor(Integer color) {
        mTextFocusedColor = color;
        return this;
    }

    public TextColorBuilder setTextSelectedColor(Integer color) {
        mTextSelectedColor = color;
        return this;
    }

    public ColorStateList buildTextColor() {
        List<int[]> states = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        add(states, colors, -android.R.attr.state_enabled, mTextDisabledColor);
        add(states, colors, android.R.attr.state_pressed, mTextPressedColor);
        add(states, colors, android.R.attr.state_checked, mTextCheckedColor);
        add(states, colors, android.R.attr.state_focused, mTextFocusedColor);
        add(states, colors, android.R.attr.state_selected, mTextSelectedColor);
        states.add(new int[]{});
        colors.add(mTextColor);
        int[] colorArray = new int[colors.size()];
        for (int i = 0; i < colorArray.length; i++) {
            colorArray[i] = colors.get(i);
        }
        return new ColorStateList(states.toArray(new int[0][]), colorArray);
    }

    private static void add(List<int[]> states, List<Integer> colors, int state, Integer color) {
        if (color != null) {
            states.add(new int[]{state});
            colors.add(color);
        }
    }

    public void intoTextColor() {
        mTextView.setTextColor(buildTextColor());
    }
}
