/*
 * Static helpers that give a contract's default stroke and solid indices as its plain stroke and
 * solid colour indices.
 */
package app.shape;

/**
 * The defaults of a ShapeAttributesContract: the stroke and solid colours that apply when no state-specific
 * colour is set are the plain stroke and solid colours.
 */
public final class ShapeDefaults {

    public static int defaultStroke(ShapeAttributesContract contract) {
        return contract.getStrokeColor();
    }

    public static int defaultSolid(ShapeAttributesContract contract) {
        return contract.getSolidColor();
    }
}
