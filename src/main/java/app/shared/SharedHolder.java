/*
 * Holds one mutable static SharedToken, created when the class initializes.
 */
package app.shared;

public final class SharedHolder {
    public static SharedToken instance = new SharedToken();
}
