/*
 * Both methods first set the paint's color, so afterwards the paint keeps the color of whatever
 * was drawn last.
 */
package indexbar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 默认绘制: 两端半圆的索引条, 圆角方形的预览框.
 */
public class DefaultIndexDrawer implements IndexDrawer {
    @Override
    public void drawIndexBar(Canvas canvas, Paint paint, RectF rect, int color) {
        paint.setColor(color);
        // A corner radius of half the width rounds the ends fully: a bar 20px wide gets 10px
        // corners, which makes its ends semicircles.
        canvas.drawRoundRect(rect, rect.width() / 2, rect.width() / 2, paint);
    }

    @Override
    public void drawPreviewRect(Canvas canvas, Paint paint, RectF rect, int color, int radius) {
        paint.setColor(color);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
