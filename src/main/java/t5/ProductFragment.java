/*
 * Gives any implementer that has a Context default lookups for drawables, colours and system
 * services. Each lookup is delegated to ResourceLookup, which handles a missing Context.
 */
package t5;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

/**
 * 资源意图：按 {@link #getContext()} 取图片、颜色和系统服务
 */
public interface ProductFragment {

    Context getContext();

    @Nullable
    default Drawable getDrawable(@DrawableRes int id) {
        return ResourceLookup.getDrawable(this, id);
    }

    /**
     * Returns 0 when getContext is null, and 0 as a colour int is fully transparent.
     */
    default int getColor(@ColorRes int id) {
        return ResourceLookup.getColor(this, id);
    }

    /**
     * 系统服务，如 getObject(InputMethodManager.class)
     */
    @Nullable
    default <S> S getObject(Class<S> serviceClass) {
        return ResourceLookup.getObject(this, serviceClass);
    }
}
