/*
 * Builds a Context themed by the materialThemeOverlay attribute. createThemedContext reads the
 * overlay id through readOverlayResId and wraps the context in a ContextThemeWrapper with it,
 * unless the context already carries that theme. It then reapplies any android:theme or app:theme
 * from the same attributes on top with force, so a view's own theme still wins over the overlay.
 * With no overlay set, the original context comes back unchanged.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.view.ContextThemeWrapper;

/**
 * 根据 materialThemeOverlay 属性为 Context 包装主题。
 */
public class ThemeUtils {

    /**
     * Index 0 is android:theme and index 1 is app:theme; readThemeResId relies on this order.
     */
    public static final int[] THEME_ATTRS = new int[] { android.R.attr.theme,
            com.google.android.material.R.attr.theme };
    public static final int[] OVERLAY_ATTRS = new int[] { com.google.android.material.R.attr.materialThemeOverlay };

    /**
     * 读取 android:theme，未设置时回退到 app:theme
     */
    @StyleRes
    public static int readThemeResId(@NonNull Context contextThemeWrapper, AttributeSet attrs) {
        TypedArray a = contextThemeWrapper.obtainStyledAttributes(attrs, THEME_ATTRS);
        int androidThemeId = a.getResourceId(0, 0);
        int appCompatThemeId = a.getResourceId(1, 0);
        a.recycle();
        // android:theme takes precedence; if neither attribute is set, the result is 0.
        return androidThemeId != 0 ? androidThemeId : appCompatThemeId;
    }

    /**
     * 读取 materialThemeOverlay，未设置时返回 0
     */
    @StyleRes
    public static int readOverlayResId(@NonNull Context context, @Nullable AttributeSet attrs,
                                       @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        // 0 means no overlay is set in the attributes, the default style attribute or the default
        // style.
        int materialThemeOverlayId = a.getResourceId(0, 0);
        a.recycle();
        return materialThemeOverlayId;
    }

    /**
     * 有覆盖主题且尚未应用时返回包装后的 Context，否则返回原 Context
     */
    @NonNull
    public static Context createThemedContext(@NonNull Context context,
                                              @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        int themeResId = ThemeUtils.readOverlayResId(context, attrs, defStyleAttr, defStyleRes);
        // Checking the wrapper's theme id stops the same overlay from being wrapped again when an
        // already themed context is passed back in.
        boolean isPreviouslyThemedContext =
                context instanceof ContextThemeWrapper
                        && ((ContextThemeWrapper) context).getThemeResId() == themeResId;
        if (themeResId != 0 && !isPreviouslyThemedContext) {
            Context themedContext = new ContextThemeWrapper(context, themeResId);
            int customThemeResId = readThemeResId(context, attrs);
            if (customThemeResId != 0) {
                themedContext.getTheme().applyStyle(customThemeResId, /* force= */ true);
            }
            return themedContext;
        }
        return context;
    }
}
