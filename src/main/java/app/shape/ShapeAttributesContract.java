/*
 * Getters for the styleable indices an implementation supplies for every attribute a shape view
 * reads: shape and size, per-state solid and stroke colours, corner radii, gradient, dash, ring,
 * shadow, and the two default colours.
 */
package app.shape;

/**
 * The ShapeView styleable indices that a shape view reads its attributes with.
 */
public interface ShapeAttributesContract {
    int getShape();
    int getWidth();
    int getHeight();
    int getSolidColor();
    int getSolidPressedColor();
    int getSolidDisabledColor();
    int getSolidFocusedColor();
    int getSolidSelectedColor();
    int getRadius();
    int getTopLeftRadius();
    int getTopRightRadius();
    int getBottomLeftRadius();
    int getBottomRightRadius();
    int getStartColor();
    int getCenterColor();
    int getEndColor();
    int getUseLevel();
    int getAngle();
    int getGradientType();
    int getCenterX();
    int getCenterY();
    int getGradientRadius();
    int getStrokeColor();
    int getStrokePressedColor();
    int getStrokeDisabledColor();
    int getStrokeFocusedColor();
    int getStrokeSelectedColor();
    int getStrokeWidth();
    int getDashWidth();
    int getDashGap();
    int getInnerRadius();
    int getInnerRadiusRatio();
    int getThickness();
    int getThicknessRatio();
    int getShadowSize();
    int getShadowColor();
    int getShadowOffsetX();
    int getShadowOffsetY();
    /**
     * ShapeDefaults gives the rule for these two: the default stroke and solid are the plain
     * stroke and solid colour indices.
     */
    int getDefaultStroke();
    int getDefaultSolid();
}
