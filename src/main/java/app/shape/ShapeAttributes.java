/*
 * Maps each ShapeView accessor of ShapeAttributesContract to its index in the generated
 * R.styleable array, so code reading ShapeView attributes can ask this object for an index instead
 * of naming the constant. Every getter except getDefaultStroke and getDefaultSolid returns a
 * styleable constant directly. Those two delegate to ShapeDefaults and pass this instance. The
 * class holds no fields, so any instance returns the same values as another.
 */
package app.shape;

import shapeview.R;

/**
 * Styleable indices of the ShapeView attributes.
 */
public final class ShapeAttributes implements ShapeAttributesContract {
    @Override
    public int getStrokeFocusedColor() {
        // Each value is a position inside the ShapeView styleable array, not a resource id, so it
        // only works with a TypedArray obtained for that array.
        return R.styleable.ShapeView_shape_strokeFocusedColor;
    }

    @Override
    public int getStrokeWidth() {
        // Stroke width and each per-state stroke colour have their own index, so renaming one
        // attribute in the styleable touches only its getter.
        return R.styleable.ShapeView_shape_strokeWidth;
    }

    @Override
    public int getStrokePressedColor() {
        return R.styleable.ShapeView_shape_strokePressedColor;
    }

    @Override
    public int getStrokeDisabledColor() {
        return R.styleable.ShapeView_shape_strokeDisabledColor;
    }

    @Override
    public int getShadowOffsetY() {
        // Shadow offsets along X and Y are separate indices, as are shadow size and shadow colour.
        return R.styleable.ShapeView_shape_shadowOffsetY;
    }

    @Override
    public int getSolidSelectedColor() {
        return R.styleable.ShapeView_shape_solidSelectedColor;
    }

    @Override
    public int getCenterX() {
        return R.styleable.ShapeView_shape_centerX;
    }

    /**
     * The inner radius and its ratio form are two distinct attributes with separate indices, and
     * the same holds for thickness and thickness ratio.
     */
    @Override
    public int getInnerRadiusRatio() {
        return R.styleable.ShapeView_shape_innerRadiusRatio;
    }

    @Override
    public int getInnerRadius() {
        return R.styleable.ShapeView_shape_innerRadius;
    }

    @Override
    public int getGradientType() {
        return R.styleable.ShapeView_shape_gradientType;
    }

    @Override
    public int getHeight() {
        return R.styleable.ShapeView_shape_height;
    }

    @Override
    public int getBottomRightRadius() {
        return R.styleable.ShapeView_shape_bottomRightRadius;
    }

    @Override
    public int getTopRightRadius() {
        return R.styleable.ShapeView_shape_topRightRadius;
    }

    @Override
    public int getSolidPressedColor() {
        return R.styleable.ShapeView_shape_solidPressedColor;
    }

    @Override
    public int getRadius() {
        return R.styleable.ShapeView_shape_radius;
    }

    @Override
    public int getDefaultStroke() {
        // The default stroke is not an R.styleable constant. ShapeDefaults returns it, given this
        // instance as its argument.
        return ShapeDefaults.defaultStroke(this);
    }

    @Override
    public int getShadowColor() {
        return R.styleable.ShapeView_shape_shadowColor;
    }

    @Override
    public int getSolidColor() {
        return R.styleable.ShapeView_shape_solidColor;
    }

    @Override
    public int getDashGap() {
        return R.styleable.ShapeView_shape_dashGap;
    }

    @Override
    public int getThicknessRatio() {
        return R.styleable.ShapeView_shape_thicknessRatio;
    }

    @Override
    public int getStrokeSelectedColor() {
        return R.styleable.ShapeView_shape_strokeSelectedColor;
    }

    @Override
    public int getCenterY() {
        return R.styleable.ShapeView_shape_centerY;
    }

    @Override
    public int getStartColor() {
        // Start, center and end colours are three independent indices, and none is derived from
        // another here.
        return R.styleable.ShapeView_shape_startColor;
    }

    @Override
    public int getBottomLeftRadius() {
        return R.styleable.ShapeView_shape_bottomLeftRadius;
    }

    @Override
    public int getCenterColor() {
        return R.styleable.ShapeView_shape_centerColor;
    }

    @Override
    public int getDefaultSolid() {
        // Like the default stroke, this is resolved through ShapeDefaults with this instance
        // rather than taken from R.styleable.
        return ShapeDefaults.defaultSolid(this);
    }

    @Override
    public int getShadowSize() {
        return R.styleable.ShapeView_shape_shadowSize;
    }

    @Override
    public int getShape() {
        // Index of the bare ShapeView_shape attribute, which lacks the shape_ suffix that the
        // other constants carry.
        return R.styleable.ShapeView_shape;
    }

    @Override
    public int getSolidFocusedColor() {
        return R.styleable.ShapeView_shape_solidFocusedColor;
    }

    @Override
    public int getWidth() {
        return R.styleable.ShapeView_shape_width;
    }

    @Override
    public int getTopLeftRadius() {
        return R.styleable.ShapeView_shape_topLeftRadius;
    }

    @Override
    public int getEndColor() {
        return R.styleable.ShapeView_shape_endColor;
    }

    @Override
    public int getAngle() {
        return R.styleable.ShapeView_shape_angle;
    }

    @Override
    public int getSolidDisabledColor() {
        return R.styleable.ShapeView_shape_solidDisabledColor;
    }

    @Override
    public int getDashWidth() {
        return R.styleable.ShapeView_shape_dashWidth;
    }

    @Override
    public int getStrokeColor() {
        return R.styleable.ShapeView_shape_strokeColor;
    }

    @Override
    public int getShadowOffsetX() {
        return R.styleable.ShapeView_shape_shadowOffsetX;
    }

    @Override
    public int getGradientRadius() {
        return R.styleable.ShapeView_shape_gradientRadius;
    }

    @Override
    public int getThickness() {
        return R.styleable.ShapeView_shape_thickness;
    }

    @Override
    public int getUseLevel() {
        return R.styleable.ShapeView_shape_useLevel;
    }
}
