/*
 * Draws each day cell of a single-selection month grid. Each cell shows a circle for the selected
 * day, the day number raised toward the top, and below it the scheme text or a fixed "购买" label.
 * The constructor prepares the paints and gives mSelectedPaint a 1dp stroke for outlines.
 * onPreviewHook computes the circle radius from the cell size before any cell is drawn. The draw
 * methods then use that radius together with the base view's cell size, paints and mTextBaseLine.
 */
package com.renlevio.transport.driver.service.track.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.MonthView;
import com.renlevio.transport.base.utils.DensityUtils;

import com.haibin.calendarview.Calendar;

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
        // The baseline is baseOffset (7dp) minus the font descent, plus half of bottom minus top,
        // plus 1dp.
        textBaseline=baseOffset-fontMetrics.descent+(fontMetrics.bottom-fontMetrics.top)/2+DensityUtils.dp2px(getContext(),1);
        mSelectedPaint.setStrokeWidth(DensityUtils.dp2px(getContext(),1));
    }

    @Override
    public void onPreviewHook() {
        // Integer division comes first: a 100x82 cell gives 82/5 = 16, then 32 pixels.
        radius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        int cx = x + mItemWidth / 2;
        schemePaint.setColor(calendar.getSchemeColor());
        schemePaint.setTextSize(this.mSchemeLunarTextPaint.getTextSize());
        // The text is drawn in the day's scheme color at the lunar text size, one tenth of the
        // cell height below mTextBaseLine, on the same row as the label.
        canvas.drawText(calendar.getScheme(),cx,y+mTextBaseLine+mItemHeight/10,schemePaint);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {

        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // A scheme day gets only a 1dp outline so its text stays readable; a plain day gets a
        // filled circle.
        if (hasScheme) {
            mSelectedPaint.setStyle(Paint.Style.STROKE);
        } else {
            mSelectedPaint.setStyle(Paint.Style.FILL);
        }
        canvas.drawCircle(cx, cy, radius, mSelectedPaint);
        return true;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        // Lifting the number by a sixth of the cell leaves room for the label. With a cell 120
        // high, the number sits at y - 20 + mTextBaseLine and the label at y + 12 + mTextBaseLine.
        int cy = y - mItemHeight / 6;

        // Intercepted days are treated as out of range and drawn with mOtherMonthTextPaint.
        boolean isInRange = !onCalendarIntercept(calendar);
        if (hasScheme) {

            String hour = String.valueOf(calendar.getDay());
            canvas.drawText(hour, cx, mTextBaseLine+cy, isSelected ? mSchemeTextPaint : mSelectTextPaint);
            // The label shows only while the scheme day is unselected.
            if (!isSelected){
                canvas.drawText("购买",cx,y+mTextBaseLine+mItemHeight/10,mSelectedLunarTextPaint);
            }

        } else {
            if (isSelected) {
                // The selected plain day ignores the current-day paint, so a selected today looks
                // like any in-range day of the current month.
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine+cy, calendar.isCurrentMonth() && isInRange ? mCurMonthTextPaint : mOtherMonthTextPaint);
            }else {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine+cy, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() && isInRange ? mCurMonthTextPaint : mOtherMonthTextPaint);
            }
        }

    }


}
