package com.renlevio.transport.driver.service.track.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.MonthView;
import com.renlevio.transport.base.ads.DensityUtils;

import p5.b_2;

/**
 * Single-select month cell drawn the same way as CustomMultiMonthView, so keep the two in step
 * when changing either.
 */
public class CustomSingleMonthView extends MonthView {

    public Paint schemePaint = new Paint();
    public int radius;
    public float baseOffset;
    public int spacing;
    public float textBaseline;
    public Paint textPaint;
    public CustomSingleMonthView(Context context) {
        super(context);
        textPaint = new Paint();
        textPaint.setTextSize(DensityUtils.dp2px(context,8));
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        schemePaint.setAntiAlias(true);
        schemePaint.setStyle(Paint.Style.FILL);
        schemePaint.setTextAlign(Paint.Align.CENTER);
        schemePaint.setFakeBoldText(true);
        baseOffset=DensityUtils.dp2px(getContext(),7);
        spacing=DensityUtils.dp2px(getContext(),4);
        Paint.FontMetrics fontMetrics = schemePaint.getFontMetrics();
        // This is the same baseline formula as CustomMultiMonthView, using the metrics of a
        // schemePaint that has no text size yet.
        textBaseline=baseOffset-fontMetrics.descent+(fontMetrics.bottom-fontMetrics.top)/2+DensityUtils.dp2px(getContext(),1);
        A.setStrokeWidth(DensityUtils.dp2px(getContext(),1));
    }

    @Override
    public void k() {
        // Integer division runs first, so a minimum of 50 gives 20.
        radius = Math.min(I, H) / 5 * 2;
        z.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void D(Canvas canvas, b_2 calendar, int x, int y) {
        int cx = x + I / 2;
        schemePaint.setColor(calendar.getSchemeColor());
        // The size is copied on every draw, so scheme text follows any change to y.
        schemePaint.setTextSize(this.y.getTextSize());
        canvas.drawText(calendar.getScheme(),cx,y+J+H/10,schemePaint);
    }

    @Override
    public boolean E(Canvas canvas, b_2 calendar, int x, int y, boolean hasScheme) {

        int cx = x + I / 2;
        int cy = y + H / 2;
        // A is shared by all cells, so its style is reset here on every call.
        if (hasScheme) {
            A.setStyle(Paint.Style.STROKE);
        } else {
            A.setStyle(Paint.Style.FILL);
        }
        canvas.drawCircle(cx, cy, radius, A);
        return true;
    }

    @Override
    public void F(Canvas canvas, b_2 calendar, int x, int y, boolean isSelected, boolean hasScheme) {
        int cx = x + I / 2;
        int cy = y - H / 6;

        boolean isInRange = !i(calendar);
        if (hasScheme) {

            String hour = String.valueOf(calendar.getDay());
            canvas.drawText(hour, cx, J+cy, isSelected ? B : C);
            // The "购买" label appears only on unselected scheme days.
            if (!isSelected){
                canvas.drawText("购买",cx,y+J+H/10,w);
            }

        } else {
            if (isSelected) {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, J+cy, calendar.isCurrentMonth() && isInRange ? t : u);
            }else {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, J+cy, calendar.isCurrentDay() ? D : calendar.isCurrentMonth() && isInRange ? t : u);
            }
        }

    }


}
