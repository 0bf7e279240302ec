/*
 * Lets a page read typed arguments with calls such as getInt("id") once it exposes a Bundle. Every
 * default method forwards to the matching CategoryFragment static, passing this page. Values come
 * from whatever getBundle returns at the moment of the call.
 */
package t5;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 参数意图：从 {@link #getBundle()} 里按 key 取值，没有参数时给默认值
 */
public interface TopFragment {

    @Nullable
    Bundle getBundle();

    default int getInt(String key) {
        return CategoryFragment.getInt(this, key);
    }

    default int getInt(String key, int defaultValue) {
        return CategoryFragment.getInt(this, key, defaultValue);
    }

    default long getLong(String key) {
        return CategoryFragment.getLong(this, key);
    }

    /**
     * The default parameter is an int, which CategoryFragment widens to long.
     */
    default long getLong(String key, int defaultValue) {
        return CategoryFragment.getLong(this, key, defaultValue);
    }

    default float getFloat(String key) {
        return CategoryFragment.getFloat(this, key);
    }

    default float getFloat(String key, int defaultValue) {
        return CategoryFragment.getFloat(this, key, defaultValue);
    }

    default double getDouble(String key) {
        // Delegates with a default of 0, so a missing bundle or key reads as 0.0.
        return CategoryFragment.getDouble(this, key);
    }

    default double getDoubleOrDefault(String key, int defaultValue) {
        return CategoryFragment.getDoubleOrDefault(this, key, defaultValue);
    }

    default boolean getBoolean(String key) {
        return CategoryFragment.getBoolean(this, key);
    }

    default boolean getBoolean(String key, boolean defaultValue) {
        return CategoryFragment.getBoolean(this, key, defaultValue);
    }

    @Nullable
    default String getString(String key) {
        return CategoryFragment.getString(this, key);
    }

    @Nullable
    default <P extends Parcelable> P getParcelable(String key) {
        // P is inferred from the assignment target, and no runtime type check happens on this
        // path.
        return CategoryFragment.getParcelable(this, key);
    }

    @Nullable
    default <S extends Serializable> S getSerializable(String key) {
        return CategoryFragment.getSerializable(this, key);
    }

    @Nullable
    default ArrayList<String> getArrayList(String key) {
        // Returns String lists only. Lists of Parcelable go through getParcelableArrayList.
        return CategoryFragment.getArrayList(this, key);
    }

    @Nullable
    default <P extends Parcelable> ArrayList<P> getParcelableArrayList(String key) {
        return CategoryFragment.getParcelableArrayList(this, key);
    }
}
