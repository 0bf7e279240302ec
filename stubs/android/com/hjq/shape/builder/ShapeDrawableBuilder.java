// Stand-in for com.hjq.shape.builder.ShapeDrawableBuilder (ShapeView library, not served by any registry): builds a view's background from the shape_* attributes and setters.
package com.hjq.shape.builder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.hjq.attrs.NamedAttrs;

/**
 * Holds the shape of a view's background: solid and stroke colours for the normal, pressed,
 * checked, disabled, focused and selected states, stroke width and dashes, corner radii, the shape
 * type and an optional gradient. {@link #intoBackground()} turns it into a
 * {@link GradientDrawable} (a {@link StateListDrawable} when any state colour is set) and sets it
 * as the view's background. Setters only change the description; call intoBackground() to apply.
 */
public final class ShapeDrawableBuilder {

    public static final int RECTANGLE = GradientDrawable.RECTANGLE;
    public static final int OVAL = GradientDrawable.OVAL;
    public static final int LINE = GradientDrawable.LINE;
    public static final int RING = GradientDrawable.RING;

    /**
     * The ShapeView library also reads shadow attributes such as shape_shadowColor and
     * shape_shadowSize and draws a shadow; this stub lists none, so they neither count toward
     * isFromAttributes() nor change the drawable.
     */
    static final String[] ATTRS = {
            "shape", "shape_width", "shape_height",
            "shape_solidColor", "shape_solidPressedColor", "shape_solidCheckedColor",
            "shape_solidDisabledColor", "shape_solidFocusedColor", "shape_solidSelectedColor",
            "shape_radius", "shape_topLeftRadius", "shape_topRightRadius",
            "shape_bottomLeftRadius", "shape_bottomRightRadius",
            "shape_startColor", "shape_centerColor", "shape_endColor", "shape_useLevel",
            "shape_angle", "shape_gradientType", "shape_centerX", "shape_centerY", "shape_gradientRadius",
            "shape_strokeColor", "shape_strokePressedColor", "shape_strokeCheckedColor",
            "shape_strokeDisabledColor", "shape_strokeFocusedColor", "shape_strokeSelectedColor",
            "shape_strokeWidth", "shape_dashWidth", "shape_dashGap",
            "shape_innerRadius", "shape_innerRadiusRatio", "shape_thickness", "shape_thicknessRatio"};

    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    private static final int[] STATE_CHECKED = {android.R.attr.state_checked};
    private static final int[] STATE_DISABLED = {-android.R.attr.state_enabled};
    private static final int[] STATE_FOCUSED = {android.R.attr.state_focused};
    private static final int[] STATE_SELECTED = {android.R.attr.state_selected};
    private static final int[] STATE_NORMAL = {};

    private final View mView;

    private int mShape = RECTANGLE;
    private int mShapeWidth = -1;
    private int mShapeHeight = -1;

    private int mSolidColor;
    private Integer mSolidPressedColor;
    private Integer mSolidCheckedColor;
    private Integer mSolidDisabledColor;
    private Integer mSolidFocusedColor;
    private Integer mSolidSelectedColor;

    private float mTopLeftRadius;
    private float mTopRightRadius;
    private float mBottomLeftRadius;
    private float mBottomRightRadius;

    private int[] mGradientColors;
    private boolean mUseLevel;
    private int mAngle;
    private int mGradientType = GradientDrawable.LINEAR_GRADIENT;
    private float mCenterX = 0.5f;
    private float mCenterY = 0.5f;
    private int mGradientRadius = -1;

    private int mStrokeColor;
    private Integer mStrokePressedColor;
    private Integer mStrokeCheckedColor;
    private Integer mStrokeDisabledColor;
    private Integer mStrokeFocusedColor;
    private Integer mStrokeSelectedColor;
    private int mStrokeWidth;
    private int mDashWidth;
    private int mDashGap;

    private int mInnerRadius = -1;
    private float mInnerRadiusRatio = 3f;
    private int mThickness = -1;
    private float mThicknessRatio = 9f;

    /** whether the layout gave any shape attribute; without one the view keeps its own background */
    private final boolean mFromAttrs;

    public ShapeDrawableBuilder(View view, AttributeSet attrs) {
        mView = view;
        Context context = view.getContext();
        NamedAttrs a = new NamedAttrs(context, attrs, ATTRS);
        boolean any = false;
        for (String name : ATTRS) {
            if (a.hasValue(name)) {
                any = true;
                break;
            }
        }
        mFromAttrs = any;
        if (!any) {
            a.recycle();
            return;
        }
        mShape = a.getInt("shape", RECTANGLE);
        mShapeWidth = a.getDimensionPixelSize("shape_width", -1);
        mShapeHeight = a.getDimensionPixelSize("shape_height", -1);

        mSolidColor = a.getColor("shape_solidColor", 0);
        mSolidPressedColor = color(a, "shape_solidPressedColor");
        mSolidCheckedColor = color(a, "shape_solidCheckedColor");
        mSolidDisabledColor = color(a, "shape_solidDisabledColor");
        mSolidFocusedColor = color(a, "shape_solidFocusedColor");
        mSolidSelectedColor = color(a, "shape_solidSelectedColor");

        float radius = a.getDimension("shape_radius", 0);
        mTopLeftRadius = a.getDimension("shape_topLeftRadius", radius);
        mTopRightRadius = a.getDimension("shape_topRightRadius", radius);
        mBottomLeftRadius = a.getDimension("shape_bottomLeftRadius", radius);
        mBottomRightRadius = a.getDimension("shape_bottomRightRadius", radius);

        if (a.hasValue("shape_startColor") && a.hasValue("shape_endColor")) {
            if (a.hasValue("shape_centerColor")) {
                mGradientColors = new int[]{a.getColor("shape_startColor", 0),
                        a.getColor("shape_centerColor", 0), a.getColor("shape_endColor", 0)};
            } else {
                mGradientColors = new int[]{a.getColor("shape_startColor", 0), a.getColor("shape_endColor", 0)};
            }
        }
        mUseLevel = a.getBoolean("shape_useLevel", false);
        mAngle = a.getInt("shape_angle", 0);
        mGradientType = a.getInt("shape_gradientType", GradientDrawable.LINEAR_GRADIENT);
        mCenterX = a.getFloat("shape_centerX", 0.5f);
        mCenterY = a.getFloat("shape_centerY", 0.5f);
        mGradientRadius = a.getDimensionPixelSize("shape_gradientRadius", -1);

        mStrokeColor = a.getColor("shape_strokeColor", 0);
        mStrokePressedColor = color(a, "shape_strokePressedColor");
        mStrokeCheckedColor = color(a, "shape_strokeCheckedColor");
        mStrokeDisabledColor = color(a, "shape_strokeDisabledColor");
        mStrokeFocusedColor = color(a, "shape_strokeFocusedColor");
        mStrokeSelectedColor = color(a, "shape_strokeSelectedColor");
        mStrokeWidth = a.getDimensionPixelSize("shape_strokeWidth", 0);
        mDashWidth = a.getDimensionPixelSize("shape_dashWidth", 0);
        mDashGap = a.getDimensionPixelSize("shape_dashGap", 0);

        mInnerRadius = a.getDimensionPixelSize("shape_innerRadius", -1);
        mInnerRadiusRatio = a.getFloat("shape_innerRadiusRatio", 3f);
        mThickness = a.getDimensionPixelSize("shape_thickness", -1);
        mThicknessRatio = a.getFloat("shape_thicknessRatio", 9f);
        a.recycle();
    }

    private static Integer color(NamedAttrs a, String name) {
        return a.hasValue(name) ? a.getColor(name, 0) : null;
    }

    /** true when the layout set any shape attribute (the views then build the background at once) */
    public boolean isFromAttributes() {
        return mFromAttrs;
    }

    public ShapeDrawableBuilder setShape(int shape) {
        mShape = shape;
        return this;
    }

    public int getShape() {
        return mShape;
    }

    public ShapeDrawableBuilder setShapeWidth(int width) {
        mShapeWidth = width;
        return this;
    }

    public ShapeDrawableBuilder setShapeHeight(int height) {
        mShapeHeight = height;
        return this;
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        mSolidColor = color;
        // a plain colour replaces a gradient
        mGradientColors = null;
        return this;
    }

    public int getSolidColor() {
        return mSolidColor;
    }

    public ShapeDrawableBuilder setSolidPressedColor(Integer color) {
        mSolidPressedColor = color;
        return this;
    }

    public ShapeDrawableBuilder setSolidCheckedColor(Integer color) {
        mSolidCheckedColor = color;
        return this;
    }

    public ShapeDrawableBuilder setSolidDisabledColor(Integer color) {
        mSolidDisabledColor = color;
        return this;
    }

    public ShapeDrawableBuilder setSolidFocusedColor(Integer color) {
        mSolidFocusedColor = color;
        return this;
    }

    public ShapeDrawableBuilder setSolidSelectedColor(Integer color) {
        mSolidSelectedColor = color;
        return this;
    }

    public ShapeDrawableBuilder setSolidGradientColors(int startColor, int endColor) {
        mGradientColors = new int[]{startColor, endColor};
        return this;
    }

    public ShapeDrawableBuilder setSolidGradientColors(int startColor, int centerColor, int endColor) {
        mGradientColors = new int[]{startColor, centerColor, endColor};
        return this;
    }

    public ShapeDrawableBuilder setSolidGradientOrientation(int angle) {
        mAngle = angle;
        return this;
    }

    public ShapeDrawableBuilder setRadius(float radius) {
        return setRadius(radius, radius, radius, radius);
    }

    public ShapeDrawableBuilder setRadius(float topLeftRadius, float topRightRadius,
                                          float bottomLeftRadius, float bottomRightRadius) {
        mTopLeftRadius = topLeftRadius;
        mTopRightRadius = topRightRadius;
        mBottomLeftRadius = bottomLeftRadius;
        mBottomRightRadius = bottomRightRadius;
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public ShapeDrawableBuilder setStrokePressedColor(Integer color) {
        mStrokePressedColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeCheckedColor(Integer color) {
        mStrokeCheckedColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeDisabledColor(Integer color) {
        mStrokeDisabledColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeFocusedColor(Integer color) {
        mStrokeFocusedColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeSelectedColor(Integer color) {
        mStrokeSelectedColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeWidth(int width) {
        mStrokeWidth = width;
        return this;
    }

    public int getStrokeWidth() {
        return mStrokeWidth;
    }

    public ShapeDrawableBuilder setDashWidth(int width) {
        mDashWidth = width;
        return this;
    }

    public ShapeDrawableBuilder setDashGap(int gap) {
        mDashGap = gap;
        return this;
    }

    private boolean hasStates() {
        return mSolidPressedColor != null || mSolidCheckedColor != null || mSolidDisabledColor != null
                || mSolidFocusedColor != null || mSolidSelectedColor != null
                || mStrokePressedColor != null || mStrokeCheckedColor != null || mStrokeDisabledColor != null
                || mStrokeFocusedColor != null || mStrokeSelectedColor != null;
    }

    private GradientDrawable createShape(Integer solid, Integer stroke) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(mShape);
        if (mShapeWidth > 0 || mShapeHeight > 0) {
            d.setSize(mShapeWidth, mShapeHeight);
        }
        if (solid == null && mGradientColors != null) {
            d.setColors(mGradientColors);
            d.setGradientType(mGradientType);
            d.setOrientation(orientation(mAngle));
            d.setGradientCenter(mCenterX, mCenterY);
            if (mGradientRadius > 0) {
                d.setGradientRadius(mGradientRadius);
            }
            d.setUseLevel(mUseLevel);
        } else {
            d.setColor(solid != null ? solid : mSolidColor);
        }
        if (mTopLeftRadius == mTopRightRadius && mTopLeftRadius == mBottomLeftRadius
                && mTopLeftRadius == mBottomRightRadius) {
            d.setCornerRadius(mTopLeftRadius);
        } else {
            d.setCornerRadii(new float[]{mTopLeftRadius, mTopLeftRadius, mTopRightRadius, mTopRightRadius,
                    mBottomRightRadius, mBottomRightRadius, mBottomLeftRadius, mBottomLeftRadius});
        }
        if (mStrokeWidth > 0) {
            d.setStroke(mStrokeWidth, stroke != null ? stroke : mStrokeColor, mDashWidth, mDashGap);
        }
        if (mShape == RING && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (mInnerRadius >= 0) {
                d.setInnerRadius(mInnerRadius);
            } else {
                d.setInnerRadiusRatio(mInnerRadiusRatio);
            }
            if (mThickness >= 0) {
                d.setThickness(mThickness);
            } else {
                d.setThicknessRatio(mThicknessRatio);
            }
        }
        return d;
    }

    private static GradientDrawable.Orientation orientation(int angle) {
        switch (((angle % 360) + 360) % 360) {
            case 45:
                return GradientDrawable.Orientation.BL_TR;
            case 90:
                return GradientDrawable.Orientation.BOTTOM_TOP;
            case 135:
                return GradientDrawable.Orientation.BR_TL;
            case 180:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case 225:
                return GradientDrawable.Orientation.TR_BL;
            case 270:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case 315:
                return GradientDrawable.Orientation.TL_BR;
            default:
                return GradientDrawable.Orientation.LEFT_RIGHT;
        }
    }

    private void addState(StateListDrawable list, int[] state, Integer solid, Integer stroke) {
        if (solid != null || stroke != null) {
            list.addState(state, createShape(solid, stroke));
        }
    }

    /** The drawable the current description gives. */
    public Drawable buildBackgroundDrawable() {
        if (!hasStates()) {
            return createShape(null, null);
        }
        StateListDrawable list = new StateListDrawable();
        // first match wins: disabled before pressed before the rest
        addState(list, STATE_DISABLED, mSolidDisabledColor, mStrokeDisabledColor);
        addState(list, STATE_PRESSED, mSolidPressedColor, mStrokePressedColor);
        addState(list, STATE_CHECKED, mSolidCheckedColor, mStrokeCheckedColor);
        addState(list, STATE_FOCUSED, mSolidFocusedColor, mStrokeFocusedColor);
        addState(list, STATE_SELECTED, mSolidSelectedColor, mStrokeSelectedColor);
        list.addState(STATE_NORMAL, createShape(null, null));
        return list;
    }

    /** Builds the drawable and sets it as the view's background, keeping the view's padding. */
    public void intoBackground() {
        int left = mView.getPaddingLeft();
        int top = mView.getPaddingTop();
        int right = mView.getPaddingRight();
        int bottom = mView.getPaddingBottom();
        mView.setBackground(buildBackgroundDrawable());
        mView.setPadding(left, top, right, bottom);
    }
}
