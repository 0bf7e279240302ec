/*
 * Lets the index bar's backgrounds be drawn by a swappable implementation, which receives a paint,
 * the area to fill and the color to use.
 */
package indexbar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 索引条与居中预览框的背景绘制器.
 */
public interface IndexDrawer {
    void drawIndexBar(Canvas canvas, Paint paint, RectF rect, int color);

    void drawPreviewRect(Canvas canvas, Paint paint, RectF rect, int color, int radius);
}
