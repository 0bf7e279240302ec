/*
 * Holds the bodies behind TopFragment's default getters. Each one asks the page for its Bundle and
 * reads the key from it. A null Bundle returns the default directly. A Bundle without the key
 * falls to Bundle's own default, which is the passed value for primitives and null for object
 * types. The one-argument numeric and boolean forms call their two-argument forms with 0 or false.
 */
package t5;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {@link TopFragment} 的实现：没有 Bundle 时返回默认值（数字 0、false、null）
 */
public final class CategoryFragment {

    private CategoryFragment() {
    }

    public static int getInt(TopFragment page, String key) {
        return getInt(page, key, 0);
    }

    public static int getInt(TopFragment page, String key, int defaultValue) {
        Bundle bundle = page.getBundle();
        return bundle == null ? defaultValue : bundle.getInt(key, defaultValue);
    }

    public static long getLong(TopFragment page, String key) {
        return getLong(page, key, 0);
    }

    /**
     * The default arrives as an int and widens to long. Example: getLong(page, "id", 5) on a page
     * with no bundle returns 5L.
     */
    public static long getLong(TopFragment page, String key, int defaultValue) {
        Bundle bundle = page.getBundle();
        return bundle == null ? defaultValue : bundle.getLong(key, defaultValue);
    }

    public static float getFloat(TopFragment page, String key) {
        return getFloat(page, key, 0);
    }

    /**
     * The int default widens to float, so a default of 3 comes back as 3.0f.
     */
    public static float getFloat(TopFragment page, String key, int defaultValue) {
        Bundle bundle = page.getBundle();
        return bundle == null ? defaultValue : bundle.getFloat(key, defaultValue);
    }

    public static double getDouble(TopFragment page, String key) {
        return getDoubleOrDefault(page, key, 0);
    }

    /**
     * getDouble routes here with 0, so a missing bundle or key reads as 0.0.
     */
    public static double getDoubleOrDefault(TopFragment page, String key, int defaultValue) {
        Bundle bundle = page.getBundle();
        return bundle == null ? defaultValue : bundle.getDouble(key, defaultValue);
    }

    public static boolean getBoolean(TopFragment page, String key) {
        return getBoolean(page, key, false);
    }

    public static boolean getBoolean(TopFragment page, String key, boolean defaultValue) {
        Bundle bundle = page.getBundle();
        return bundle == null ? defaultValue : bundle.getBoolean(key, defaultValue);
    }

    public static String getString(TopFragment page, String key) {
        Bundle bundle = page.getBundle();
        return bundle == null ? null : bundle.getString(key);
    }

    /**
     * The cast to P is erased at runtime, so a stored Parcelable of another type surfaces as a
     * ClassCastException where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    public static <P extends Parcelable> P getParcelable(TopFragment page, String key) {
        Bundle bundle = page.getBundle();
        return bundle == null ? null : (P) bundle.getParcelable(key);
    }

    @SuppressWarnings("unchecked")
    public static <S extends Serializable> S getSerializable(TopFragment page, String key) {
        Bundle bundle = page.getBundle();
        return bundle == null ? null : (S) bundle.getSerializable(key);
    }

    public static ArrayList<String> getArrayList(TopFragment page, String key) {
        Bundle bundle = page.getBundle();
        // Reads a list of Strings, returning null when either the bundle or the key is missing.
        return bundle == null ? null : bundle.getStringArrayList(key);
    }

    public static <P extends Parcelable> ArrayList<P> getParcelableArrayList(TopFragment page, String key) {
        Bundle bundle = page.getBundle();
        // The explicit <P> witness ties the element type of the Bundle call to the caller's type.
        return bundle == null ? null : bundle.<P>getParcelableArrayList(key);
    }
}
