/*
 * Manages a TextView's four compound-drawable slots. It reads the left, top, right and bottom
 * array, replaces the one slot that index picks, and writes all four back, so the other sides keep
 * their drawables.
 */
package support;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Drawable helpers for compound drawables: load, tint, and put on or read from one side of a
 * TextView (Gravity.LEFT, TOP, RIGHT or BOTTOM).
 */
public final class DrawableSupport {

    public static Drawable getDrawable(Context context, int drawableRes) {
        // A resource id of 0 returns null without a lookup.
        return drawableRes == 0 ? null : ContextCompat.getDrawable(context, drawableRes);
    }

    public static void setDrawableTint(Drawable drawable, int tint) {
        if (drawable != null) {
            // mutate keeps the tint from spreading to other drawables that share the same constant
            // state.
            DrawableCompat.setTint(drawable.mutate(), tint);
        }
    }

    public static void setCompoundDrawable(TextView view, Drawable drawable, int gravity) {
        // setCompoundDrawables draws with the drawable's existing bounds, so a drawable with empty
        // bounds is first sized to its intrinsic width and height.
        if (drawable != null && drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] drawables = view.getCompoundDrawables();
        drawables[index(gravity)] = drawable;
        view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public static Drawable getCompoundDrawable(TextView view, int gravity) {
        return view.getCompoundDrawables()[index(gravity)];
    }

    private static int index(int gravity) {
        switch (gravity) {
            case Gravity.TOP:
                return 1;
            case Gravity.RIGHT:
                return 2;
            case Gravity.BOTTOM:
                return 3;
            // LEFT and every other value, such as Gravity.START or CENTER, fall to slot 0.
            default:
                return 0;
        }
    }
}
