/*
 * Resolves drawables, colours and system services for a ProductFragment through ContextCompat. It
 * reads the page's Context anew on every call instead of holding it.
 */
package t5;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * {@link ProductFragment} 的实现：页面还没有 Context 时返回 null（颜色返回 0）
 */
public final class ResourceLookup {

    private ResourceLookup() {
    }

    public static Drawable getDrawable(ProductFragment page, int id) {
        Context context = page.getContext();
        return context == null ? null : ContextCompat.getDrawable(context, id);
    }

    public static int getColor(ProductFragment page, int id) {
        Context context = page.getContext();
        return context == null ? 0 : ContextCompat.getColor(context, id);
    }

    public static <S> S getObject(ProductFragment page, Class<S> serviceClass) {
        Context context = page.getContext();
        // The service is looked up by its class, such as InputMethodManager.class, so no
        // service-name string is needed.
        return context == null ? null : ContextCompat.getSystemService(context, serviceClass);
    }
}
