package com.renlevio.transport.driver.service.track.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.MultiWeekView;

import p5.b_2;

/**
 * Week cell that draws two circles of the same radius and picks the day's paint from scheme,
 * selection, month and range.
 */
public class CustomMultiWeekView extends MultiWeekView {

    public int radius;

    public CustomMultiWeekView(Context context) {
        super(context);

    }


    @Override
    public void k() {
        // Integer division runs first, so a minimum of 50 gives 20 and a minimum of 7 gives 2.
        radius = Math.min(I, H) / 5 * 2;
        z.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void H(Canvas canvas, b_2 calendar, int x, boolean hasScheme) {
        int cx = x + I / 2;
        // cy uses only H because a week row has no y offset. The circle is always vertically
        // centred in the row.
        int cy = H / 2;
        canvas.drawCircle(cx, cy, radius, z);
    }

    @Override
    public boolean I(Canvas canvas, b_2 calendar, int x, boolean hasScheme, boolean isSelected, boolean isSchemeSelected) {
        int cx = x + I / 2;
        int cy = H / 2;
        canvas.drawCircle(cx, cy, radius, A);

        return false;
    }

    @Override
    public void J(Canvas canvas, b_2 calendar, int x, boolean isSelected, boolean hasScheme) {
        // Every day in the row shares this one baseline.
        float baselineY = J;

        int cx = x + I / 2;
        boolean isInRange = g(calendar);
        boolean isEnable = !i(calendar);
        // Scheme days always use C, whatever their selection or current-day state.
        if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, C);
        } else {
            if (isSelected) {
                // The normal paint applies only when the day is in the current month and both
                // checks pass. Otherwise u is used.
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? D : calendar.isCurrentMonth() && isInRange && isEnable ? B : u);
            }else {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? D : calendar.isCurrentMonth() && isInRange && isEnable ? t : u);
            }
        }
    }
}
