/*
 * Static helpers that build the rows of the list dialogs in code: createRow makes a text row with
 * the theme's click background, and addLineIfNeeded inserts a divider before each row but the
 * first.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renlevio.transport.base.R;

/**
 * The rows of the list dialogs (menu, option, select, share): a clickable text row and the thin
 * line between rows.
 */
final class DialogListRows {

    private DialogListRows() {
    }

    /** a full-width text row, dlg_item_height high */
    static TextView createRow(Context context, CharSequence text, int gravity) {
        TextView view = new TextView(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.dlg_item_height)));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.dp_15);
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(gravity);
        view.setSingleLine(true);
        view.setText(text);
        view.setTextColor(ContextCompat.getColor(context, R.color.textcolorPrimary));
        // getDimension already returns pixels, so the size is applied as COMPLEX_UNIT_PX to avoid
        // scaling it twice.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_15));
        setClickBackground(view);
        return view;
    }

    /** the theme's ripple / pressed background */
    static void setClickBackground(View view) {
        TypedValue value = new TypedValue();
        // resolveRefs is true so resourceId points at the drawable; if the theme lacks the
        // attribute the view keeps its background.
        if (view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
            view.setBackgroundResource(value.resourceId);
        }
    }

    /** adds a line first unless the list is empty */
    static void addLineIfNeeded(LinearLayout list) {
        // Call this before adding each row: an empty list gets no line, so lines sit only between
        // rows and never at the top.
        if (list.getChildCount() == 0) {
            return;
        }
        View line = new View(list.getContext());
        line.setBackgroundColor(ContextCompat.getColor(list.getContext(), R.color.common_line_color));
        list.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                list.getResources().getDimensionPixelSize(R.dimen.dp_0_5)));
    }
}
