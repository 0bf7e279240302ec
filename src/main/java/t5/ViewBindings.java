/*
 * Carries out ViewBinder's keyboard requests through the InputMethodManager found from the view's
 * Context. A null view, or a context that yields no manager, makes the call do nothing. The
 * Activity form of hideKeyboard picks a view from the activity and reuses the View form.
 */
package t5;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

/**
 * {@link ViewBinder} 的实现
 */
public final class ViewBindings {

    private ViewBindings() {
    }

    private static InputMethodManager manager(Context context) {
        return context == null ? null : ContextCompat.getSystemService(context, InputMethodManager.class);
    }

    public static void showKeyboard(ViewBinder binder, View view) {
        if (view == null) {
            return;
        }
        // Focus is requested first, since the input method serves the focused view.
        view.requestFocus();
        InputMethodManager manager = manager(view.getContext());
        if (manager != null) {
            // SHOW_IMPLICIT marks the request as one the user did not ask for directly.
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(ViewBinder binder, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = manager(view.getContext());
        if (manager != null) {
            // Hiding works by window token, so any view in the same window is enough. Flags of 0
            // hide the keyboard however it was shown.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void toggleSoftInput(ViewBinder binder, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = manager(view.getContext());
        if (manager != null) {
            // The toggle acts on the current input method, not on the view, which here only
            // supplies the Context.
            manager.toggleSoftInput(0, 0);
        }
    }

    public static void hideKeyboard(ViewBinder binder, Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still belongs to the activity's window, so its
            // token reaches the same keyboard.
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(binder, view);
    }
}
