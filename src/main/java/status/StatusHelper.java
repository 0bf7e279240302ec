/*
 * Supplies shared bodies for StatusAction methods. Each one fetches the page's StatusLayout from
 * the action and forwards the request to it, doing nothing when the page has no layout. The
 * resource-id form of showLayout resolves its ids against the layout's own context and then calls
 * the Drawable form, so both forms end in the same layout call.
 */
package status;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.renlevio.transport.base.action.StatusAction;
import com.renlevio.transport.base.widget.StatusLayout;

/**
 * 状态布局的通用实现，供重写了 StatusAction 各方法的页面直接调用
 */
public final class StatusHelper {

    private StatusHelper() {
    }

    public static void showComplete(StatusAction action) {
        StatusLayout layout = action.getStatusLayout();
        // The layout is hidden only while it is showing, so completing a page whose layout is
        // already hidden changes nothing.
        if (layout == null || !layout.isShow()) {
            return;
        }
        layout.hide();
    }

    public static void showEmpty(StatusAction action) {
        StatusLayout layout = action.getStatusLayout();
        if (layout != null) {
            layout.showEmpty();
        }
    }

    public static void showError(StatusAction action, StatusLayout.OnRetryListener listener) {
        StatusLayout layout = action.getStatusLayout();
        if (layout != null) {
            layout.showError(listener);
        }
    }

    public static void showLayout(StatusAction action, int drawableId, int stringId, StatusLayout.OnRetryListener listener) {
        StatusLayout layout = action.getStatusLayout();
        if (layout == null) {
            return;
        }
        // An id of 0 means none. Example: showLayout(action, 0, hintId, listener) passes a null
        // drawable together with the resolved hint string.
        showLayout(action, drawableId == 0 ? null : ContextCompat.getDrawable(layout.getContext(), drawableId),
                stringId == 0 ? null : layout.getContext().getString(stringId), listener);
    }

    public static void showLayout(StatusAction action, Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener) {
        StatusLayout layout = action.getStatusLayout();
        if (layout != null) {
            layout.showLayout(drawable, hint, listener);
        }
    }

    public static void showLoading(StatusAction action) {
        StatusLayout layout = action.getStatusLayout();
        if (layout != null) {
            layout.showLoading();
        }
    }

    public static void showLoading(StatusAction action, int id) {
        StatusLayout layout = action.getStatusLayout();
        if (layout != null) {
            layout.showLoading(id);
        }
    }
}
