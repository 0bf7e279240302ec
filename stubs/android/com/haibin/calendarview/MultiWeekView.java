// Stand-in for CalendarView (huanghaibin, com.haibin:calendarview, not served): multi-select week row;
// subclasses draw each cell. Shows the week holding today with nothing selected.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import java.util.List;

public abstract class MultiWeekView extends BaseView {

    public MultiWeekView(Context context) {
        super(context);
        List<Calendar> month = currentMonthDays();
        int todayIndex = 0;
        for (int i = 0; i < month.size(); i++) {
            if (month.get(i).isCurrentDay()) {
                todayIndex = i;
                break;
            }
        }
        int start = todayIndex / 7 * 7;
        mItems = month.subList(start, Math.min(start + 7, month.size()));
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme,
                                              boolean isSelectedPre, boolean isSelectedNext);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, boolean isSelected);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = mItemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        measureCells(getWidth());
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = getPaddingLeft() + i * mItemWidth;
            boolean hasScheme = calendar.hasScheme();
            // Nothing is ever selected in this stub, so onDrawSelected is never called, unlike the
            // library, which calls it for each selected day.
            if (hasScheme) {
                onDrawScheme(canvas, calendar, x, false);
            }
            onDrawText(canvas, calendar, x, hasScheme, false);
        }
    }
}
