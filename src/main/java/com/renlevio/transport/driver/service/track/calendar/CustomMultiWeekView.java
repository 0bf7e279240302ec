/*
 * Draws the cells of a single week row: an outlined circle for scheme days, a circle in
 * mSelectedPaint for selected days, and the day number in a paint chosen from scheme, selection,
 * current-day, month, range and intercept state. onPreviewHook sets the circle radius from the
 * cell size, and both circle-drawing methods read it afterward. All vertical positions come from
 * the row itself, since no y coordinate is passed.
 */
package com.renlevio.transport.driver.service.track.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.MultiWeekView;

import com.haibin.calendarview.Calendar;

public class CustomMultiWeekView extends MultiWeekView {

    public int radius;

    public CustomMultiWeekView(Context context) {
        super(context);

    }


    @Override
    public void onPreviewHook() {
        // Integer arithmetic: a 90x90 cell gives 90/5 = 18, times 2 = 36 pixels. Setting
        // mSchemePaint to STROKE here is what makes the scheme circles outlines.
        radius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        // A week view has one row, so half the cell height is the vertical center of every circle.
        int cy = mItemHeight / 2;
        canvas.drawCircle(cx, cy, radius, mSchemePaint);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected, boolean isSchemeSelected) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        // Every selected day gets the same mSelectedPaint circle, whether or not it has a scheme.
        canvas.drawCircle(cx, cy, radius, mSelectedPaint);

        return false;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, boolean isSelected, boolean hasScheme) {
        float baselineY = mTextBaseLine;

        int cx = x + mItemWidth / 2;
        // isInRange comes from the base view, while isEnable is the inverse of the intercept
        // check; a day needs both to use the normal paints.
        boolean isInRange = isInRange(calendar);
        boolean isEnable = !onCalendarIntercept(calendar);
        // Scheme days always use mSelectTextPaint, whatever their selection or current-day state.
        if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
        } else {
            if (isSelected) {
                // The normal paint applies only when the day is in the current month and both
                // checks pass. Otherwise mOtherMonthTextPaint is used.
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() && isInRange && isEnable ? mSchemeTextPaint : mOtherMonthTextPaint);
            }else {
                // Unselected days check current day first, so today keeps mCurDayTextPaint even
                // when it is out of range or intercepted.
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() && isInRange && isEnable ? mCurMonthTextPaint : mOtherMonthTextPaint);
            }
        }
    }
}
