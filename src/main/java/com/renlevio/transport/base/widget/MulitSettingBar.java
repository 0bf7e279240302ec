/*
 * Builds a settings row in code: a title at the top start, a subtitle stacked under it, and a
 * right-aligned value text that can carry an arrow drawable. Each constructor ends in initView. It
 * creates the three views, applies default padding, sizes and colours, and places them with
 * RelativeLayout rules. It then overrides those defaults from the MultiSettingBar XML attributes.
 * Each public setter forwards to one of the three TextViews, so callers can change text, size,
 * colour, hint or arrow after inflation.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.widget.view.SmartTextView;
import com.renlevio.transport.base.R;

public class MulitSettingBar extends ShapeRelativeLayout {
    public TextView titleView;
    public TextView subTitleView;
    public TextView rightView;

    public MulitSettingBar(Context context) {
        this(context, null);
    }

    public MulitSettingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MulitSettingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Runs once per instance from the constructor; calling it again would add three more
     * TextViews. Views get ids and are added before the attributes are read, because the attribute
     * handlers call setters that write into these views.
     */
    public void initView(AttributeSet attrs) {
        titleView = new AppCompatTextView(getContext());
        // The subtitle's BELOW rule refers to the title by this generated id.
        titleView.setId(View.generateViewId());
        subTitleView = new SmartTextView(getContext());
        subTitleView.setId(View.generateViewId());
        rightView = new AppCompatTextView(getContext());
        rightView.setId(View.generateViewId());
        int altitude = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        int leftPadding = getResources().getDimensionPixelOffset(R.dimen.dp_14);
        // This replaces any padding the superclass constructor took from the XML, which is why the
        // android padding attributes are read again near the end of this method. The defaults are
        // dp_14 left and right and dp_10 top and bottom.
        setPadding(leftPadding, altitude, leftPadding, altitude);

        // The colour this style sets is not kept: setTitleTextColor below always runs and falls
        // back to textcolorPrimaryDark.
        titleView.setTextAppearance(R.style.TitleTextStyle);
        // Sizes are passed in pixels because getDimension has already converted the sp resource.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_16));

        subTitleView.setTextColor(ContextCompat.getColor(getContext(), R.color.textcolorSecondary));
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_14));

        rightView.setTextColor(ContextCompat.getColor(getContext(), R.color.textcolorSecondary));
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_14));

        // This is the gap between the right text and the arrow that setRightArrowVisible places at
        // its end.
        rightView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dp_6));

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout's TRUE value for rules that take no anchor view.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, -1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        addView(titleView, layoutParams);

        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
        layoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.dp_4), 0, 0);
        addView(subTitleView, layoutParams);

        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The right view is anchored to the parent's right edge and centred vertically,
        // independent of the title and subtitle.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        layoutParams.setMargins(0, 0, 0, 0);
        addView(rightView, layoutParams);

        // Each optional attribute is applied only when present, so the defaults set above survive.
        // The three colour attributes are applied unconditionally, each with its own fallback.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MultiSettingBar);
        if (typedArray.hasValue(R.styleable.MultiSettingBar_bar_titleText))
            setTitleText(typedArray.getString(R.styleable.MultiSettingBar_bar_titleText));
        if (typedArray.hasValue(R.styleable.MultiSettingBar_bar_titleTextSize))
            setTitleTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(R.styleable.MultiSettingBar_bar_titleTextSize, getResources().getDimensionPixelOffset(R.dimen.sp_15)));
        setTitleTextColor(typedArray.getColor(R.styleable.MultiSettingBar_bar_titleTextColor, ContextCompat.getColor(getContext(), R.color.textcolorPrimaryDark)));

        if (typedArray.hasValue(R.styleable.MultiSettingBar_bar_subTitleText))
            setSubTitle(typedArray.getString(R.styleable.MultiSettingBar_bar_subTitleText));
        if (typedArray.hasValue(R.styleable.MultiSettingBar_bar_subTitleTextSize))
            setSubTitleTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(R.styleable.MultiSettingBar_bar_subTitleTextSize, getResources().getDimensionPixelOffset(R.dimen.sp_13)));

        setSubTitleTextColor(typedArray.getColor(R.styleable.MultiSettingBar_bar_subTitleTextColor, ContextCompat.getColor(getContext(), R.color.textcolorSecondary)));
        if (typedArray.hasValue(R.styleable.MultiSettingBar_bar_rightText))
            setRightText(typedArray.getString(R.styleable.MultiSettingBar_bar_rightText));
        if (typedArray.hasValue(R.styleable.MultiSettingBar_bar_rightTextSize))
            setRightTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(R.styleable.MultiSettingBar_bar_rightTextSize, getResources().getDimensionPixelOffset(R.dimen.sp_13)));
        // Each side is set in a separate call that reads the other three back with the getPadding
        // methods, so one XML side changes without disturbing the rest.
        if (typedArray.hasValue(R.styleable.MultiSettingBar_android_paddingLeft))
            setPadding(typedArray.getDimensionPixelSize(R.styleable.MultiSettingBar_android_paddingLeft, leftPadding), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        if (typedArray.hasValue(R.styleable.MultiSettingBar_android_paddingRight))
            setPadding(getPaddingLeft(), getPaddingTop(), typedArray.getDimensionPixelSize(R.styleable.MultiSettingBar_android_paddingRight, leftPadding), getPaddingBottom());
        if (typedArray.hasValue(R.styleable.MultiSettingBar_android_paddingTop))
            setPadding(getPaddingLeft(), typedArray.getDimensionPixelSize(R.styleable.MultiSettingBar_android_paddingTop, altitude), getPaddingRight(), getPaddingBottom());
        if (typedArray.hasValue(R.styleable.MultiSettingBar_android_paddingBottom))
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), typedArray.getDimensionPixelSize(R.styleable.MultiSettingBar_android_paddingBottom, altitude));
        setRightTextColor(typedArray.getColor(R.styleable.MultiSettingBar_bar_rightTextColor, ContextCompat.getColor(getContext(), R.color.textcolorSecondary)));
        if (typedArray.hasValue(R.styleable.MultiSettingBar_bar_rightTextHint))
            setRightTextHint(typedArray.getString(R.styleable.MultiSettingBar_bar_rightTextHint));
        // Without this attribute no arrow is shown, since rightView starts with no compound
        // drawables.
        if (typedArray.hasValue(R.styleable.MultiSettingBar_bar_rigthRrowVisible))
            setRightArrowVisible(typedArray.getBoolean(R.styleable.MultiSettingBar_bar_rigthRrowVisible, true));
        // The TypedArray must be recycled once read, and nothing may be read from it after this.
        typedArray.recycle();
    }

    /**
     * Puts the arrow in the right slot at its intrinsic size. Because all four slots are replaced,
     * passing false also clears any left, top or bottom drawable.
     */
    public void setRightArrowVisible(boolean visible) {
        Drawable rightDrawable;
        if (visible)
            rightDrawable = ContextCompat.getDrawable(getContext(), R.drawable.comm_arrow_right_grey);
        else
            rightDrawable = null;
        rightView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
    }

    public void setRightText(String text) {
        rightView.setText(text);
    }

    public void setRightTextColor(@ColorInt int color) {
        rightView.setTextColor(color);
    }

    /**
     * The hint is shown only while the right text is empty.
     */
    public void setRightTextHint(String text) {
        rightView.setHint(text);
    }

    /**
     * unit is a TypedValue unit such as COMPLEX_UNIT_PX, which initView uses together with pixel
     * sizes from resources.
     */
    public void setRightTextSize(int unit, float size) {
        rightView.setTextSize(unit, size);
    }

    public void setSubTitle(String text) {
        subTitleView.setText(text);
    }

    public void setSubTitleTextColor(@ColorInt int color) {
        subTitleView.setTextColor(color);
    }

    public void setSubTitleTextSize(int unit, float size) {
        subTitleView.setTextSize(unit, size);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setTitleTextColor(@ColorInt int color) {
        titleView.setTextColor(color);
    }

    public void setTitleTextSize(int unit, float size) {
        titleView.setTextSize(unit, size);
    }
}
