// Stand-in for com.hjq.bar.TitleBar (TitleBar library, not served by any registry): a bar with a left view (back), a centred title and a right view.
package com.hjq.bar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.hjq.attrs.NamedAttrs;
import com.hjq.bar.style.LightBarStyle;

/**
 * Looks come from the global style ({@link #setDefaultStyle(ITitleBarStyle)}), then from the XML
 * attributes (title, leftTitle, rightTitle, leftIcon, rightIcon, titleColor, ...). Clicks go to
 * the {@link OnTitleBarListener}.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    private static final String[] ATTRS = {"title", "titleColor", "titleSize", "titleStyle",
            "leftTitle", "leftTitleColor", "leftTitleSize", "leftIcon", "leftIconTint", "leftBackground",
            "rightTitle", "rightTitleColor", "rightTitleSize", "rightIcon", "rightIconTint", "rightBackground",
            "lineVisible", "lineDrawable", "lineSize", "childPaddingHorizontal", "childPaddingVertical"};

    private static ITitleBarStyle sGlobalStyle;

    private final ITitleBarStyle mCurrentStyle;
    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private final View mLineView;
    private final int mDrawablePadding;

    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (sGlobalStyle == null) {
            sGlobalStyle = new LightBarStyle();
        }
        // Every bar takes the global style in this stub; the library also reads a barStyle
        // attribute to pick a style for each bar.
        mCurrentStyle = sGlobalStyle;
        ITitleBarStyle style = mCurrentStyle;
        NamedAttrs a = new NamedAttrs(context, attrs, ATTRS);

        int horizontal = a.getDimensionPixelSize("childPaddingHorizontal", style.getChildHorizontalPadding(context));
        int vertical = a.getDimensionPixelSize("childPaddingVertical", style.getChildVerticalPadding(context));
        mDrawablePadding = style.getDrawablePadding(context);

        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setPadding(horizontal, vertical, horizontal, vertical);
        mTitleView.setTextColor(colors(a, "titleColor", style.getTitleColor(context)));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension("titleSize", style.getTitleSize(context)));
        mTitleView.setTypeface(Typeface.defaultFromStyle(a.getInt("titleStyle", style.getTitleStyle(context))));
        mTitleView.setText(a.getText("title"));

        mLeftView = new TextView(context);
        mLeftView.setGravity(Gravity.CENTER_VERTICAL);
        mLeftView.setSingleLine(true);
        mLeftView.setPadding(horizontal, vertical, horizontal, vertical);
        mLeftView.setCompoundDrawablePadding(mDrawablePadding);
        mLeftView.setTextColor(colors(a, "leftTitleColor", style.getLeftTitleColor(context)));
        mLeftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension("leftTitleSize", style.getLeftTitleSize(context)));
        mLeftView.setText(a.getText("leftTitle"));
        mLeftView.setBackground(a.hasValue("leftBackground") ? a.getDrawable("leftBackground")
                : style.getLeftTitleBackground(context));

        mRightView = new TextView(context);
        mRightView.setGravity(Gravity.CENTER_VERTICAL);
        mRightView.setSingleLine(true);
        mRightView.setPadding(horizontal, vertical, horizontal, vertical);
        mRightView.setCompoundDrawablePadding(mDrawablePadding);
        mRightView.setTextColor(colors(a, "rightTitleColor", style.getRightTitleColor(context)));
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension("rightTitleSize", style.getRightTitleSize(context)));
        mRightView.setText(a.getText("rightTitle"));
        mRightView.setBackground(a.hasValue("rightBackground") ? a.getDrawable("rightBackground")
                : style.getRightTitleBackground(context));

        mLineView = new View(context);
        mLineView.setBackground(a.hasValue("lineDrawable") ? a.getDrawable("lineDrawable") : style.getLineDrawable(context));
        mLineView.setVisibility(a.getBoolean("lineVisible", style.isLineVisible(context)) ? VISIBLE : INVISIBLE);
        int lineSize = a.getDimensionPixelSize("lineSize", style.getLineSize(context));

        // the layout may ask for no icon with leftIcon="@null"
        if (a.hasValue("leftIcon")) {
            setLeftIcon(a.getDrawable("leftIcon"));
        } else {
            setLeftIcon(style.getBackButtonDrawable(context));
        }
        if (a.hasValue("rightIcon")) {
            setRightIcon(a.getDrawable("rightIcon"));
        }
        if (a.hasValue("leftIconTint")) {
            setLeftIconTint(a.getColor("leftIconTint", 0));
        }
        if (a.hasValue("rightIconTint")) {
            setRightIconTint(a.getColor("rightIconTint", 0));
        }
        a.recycle();

        addView(mTitleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(mLeftView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        addView(mRightView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        addView(mLineView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineSize, Gravity.BOTTOM));

        mLeftView.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        mRightView.setOnClickListener(this);

        if (getBackground() == null) {
            setBackground(style.getTitleBarBackground(context));
        }
    }

    private static ColorStateList colors(NamedAttrs a, String name, ColorStateList def) {
        ColorStateList list = a.getColorStateList(name);
        return list != null ? list : def;
    }

    /** the look every TitleBar made afterwards starts from */
    public static void setDefaultStyle(ITitleBarStyle style) {
        sGlobalStyle = style;
    }

    public ITitleBarStyle getCurrentStyle() {
        return mCurrentStyle;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // keep the centred title clear of the left and right views
        int side = Math.max(mLeftView.getVisibility() == GONE ? 0 : mLeftView.getMeasuredWidth(),
                mRightView.getVisibility() == GONE ? 0 : mRightView.getMeasuredWidth());
        int available = getMeasuredWidth() - side * 2;
        if (available > 0 && mTitleView.getMeasuredWidth() > available) {
            mTitleView.measure(MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mTitleView.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void onClick(View view) {
        if (mListener == null) {
            return;
        }
        if (view == mLeftView) {
            mListener.onLeftClick(this);
        } else if (view == mTitleView) {
            mListener.onTitleClick(this);
        } else if (view == mRightView) {
            mListener.onRightClick(this);
        }
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    public TitleBar setTitle(int id) {
        return setTitle(getResources().getString(id));
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public TitleBar setLeftTitle(int id) {
        return setLeftTitle(getResources().getString(id));
    }

    public TitleBar setLeftTitle(CharSequence text) {
        mLeftView.setText(text);
        return this;
    }

    public CharSequence getLeftTitle() {
        return mLeftView.getText();
    }

    public TitleBar setRightTitle(int id) {
        return setRightTitle(getResources().getString(id));
    }

    public TitleBar setRightTitle(CharSequence text) {
        mRightView.setText(text);
        return this;
    }

    public CharSequence getRightTitle() {
        return mRightView.getText();
    }

    public TitleBar setTitleColor(int color) {
        mTitleView.setTextColor(color);
        return this;
    }

    public TitleBar setLeftTitleColor(int color) {
        mLeftView.setTextColor(color);
        return this;
    }

    public TitleBar setRightTitleColor(int color) {
        mRightView.setTextColor(color);
        return this;
    }

    public TitleBar setTitleSize(int unit, float size) {
        mTitleView.setTextSize(unit, size);
        return this;
    }

    public TitleBar setLeftIcon(int id) {
        return setLeftIcon(id == 0 ? null : ContextCompat.getDrawable(getContext(), id));
    }

    public TitleBar setLeftIcon(Drawable drawable) {
        setIcon(mLeftView, drawable, true);
        return this;
    }

    public Drawable getLeftIcon() {
        return mLeftView.getCompoundDrawablesRelative()[0];
    }

    public TitleBar setRightIcon(int id) {
        return setRightIcon(id == 0 ? null : ContextCompat.getDrawable(getContext(), id));
    }

    public TitleBar setRightIcon(Drawable drawable) {
        setIcon(mRightView, drawable, false);
        return this;
    }

    public Drawable getRightIcon() {
        return mRightView.getCompoundDrawablesRelative()[2];
    }

    private static void setIcon(TextView view, Drawable drawable, boolean start) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        if (start) {
            view.setCompoundDrawablesRelative(drawable, null, null, null);
        } else {
            view.setCompoundDrawablesRelative(null, null, drawable, null);
        }
    }

    /** tints the left icon, e.g. white over a dark picture */
    public TitleBar setLeftIconTint(int color) {
        Drawable icon = getLeftIcon();
        if (icon != null) {
            icon = DrawableCompat.wrap(icon.mutate());
            DrawableCompat.setTint(icon, color);
            setLeftIcon(icon);
        }
        return this;
    }

    public TitleBar setRightIconTint(int color) {
        Drawable icon = getRightIcon();
        if (icon != null) {
            icon = DrawableCompat.wrap(icon.mutate());
            DrawableCompat.setTint(icon, color);
            setRightIcon(icon);
        }
        return this;
    }

    public TitleBar setLineVisible(boolean visible) {
        mLineView.setVisibility(visible ? VISIBLE : INVISIBLE);
        return this;
    }

    public TextView getLeftView() {
        return mLeftView;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getRightView() {
        return mRightView;
    }

    public View getLineView() {
        return mLineView;
    }
}
