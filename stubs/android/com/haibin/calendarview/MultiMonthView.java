// Stand-in for CalendarView (huanghaibin, com.haibin:calendarview, not served): multi-select month grid;
// subclasses draw each cell. Shows the current month with nothing selected.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class MultiMonthView extends BaseView {

    public MultiMonthView(Context context) {
        super(context);
        mItems = currentMonthDays();
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                              boolean isSelectedPre, boolean isSelectedNext);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = (mItems.size() + 6) / 7;
        int height = rows * mItemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        measureCells(getWidth());
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = getPaddingLeft() + (i % 7) * mItemWidth;
            int y = getPaddingTop() + (i / 7) * mItemHeight;
            boolean hasScheme = calendar.hasScheme();
            // Nothing is ever selected in this stub, so onDrawSelected is never called, unlike the
            // library, which calls it for each selected day.
            if (hasScheme) {
                onDrawScheme(canvas, calendar, x, y, false);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, false);
        }
    }
}
