/*
 * Draws a run of text with a linear colour gradient by replacing its normal drawing. withGradient
 * wraps the whole text in one span. getSize measures the run and stores its width in textWidth.
 * draw then uses that width as the length of the horizontal gradient, so it relies on getSize
 * having measured the same text first.
 */
package text.gradient;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

/**
 * TextView画线性渐变色的代码（便于多处使用）
 */
public class GradientSpan extends ReplacementSpan {
    /**
     * Written by every getSize call and read by draw; holds the last measured width in pixels.
     */
    public float textWidth;
    public int[] colors;
    public int mode;
    public static final int MODE_HORIZONTAL = 0;//水平方向(横着）
    public static final int MODE_VERTICAL = 1;//垂直方向（竖着）
    /**
     * Passed straight to LinearGradient: null spreads the colours evenly, otherwise it needs one
     * entry per colour.
     */
    public float[] positions;

    public static SpannableStringBuilder withGradient(CharSequence text, int[] colors,
                                                      float[] positions, int mode) {

        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        GradientSpan gradientSpan = new GradientSpan();
        gradientSpan.setColors(colors);
        gradientSpan.setMode(mode);
        gradientSpan.setPositions(positions);
        // Exclusive at both ends, so text later inserted at either edge is not covered.
        ssb.setSpan(gradientSpan, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Shader shader;
        if (mode == MODE_VERTICAL) {
            // Runs from y 0 over the text height; ascent -40 and descent 10 give 50 pixels, and
            // REPEAT tiles beyond that.
            shader = new LinearGradient(0f, 0f, 0f, paint.descent() - paint.ascent(), colors, positions, Shader.TileMode.REPEAT);
        } else {
            // A run at x 20 measuring 100 gets a gradient from 20 to 120.
            shader = new LinearGradient(x, 0, x + textWidth, 0f, colors, positions, Shader.TileMode.REPEAT);
        }
        paint.setShader(shader);
        // Forced opaque so the shader colours keep their own alpha, then restored because the
        // paint is shared.
        int alpha = paint.getAlpha();
        if (alpha != 255) {
            paint.setAlpha(255);
        }

        canvas.drawText(text, start, end, x, y, paint);
        paint.setAlpha(alpha);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The cast truncates the returned width, for example 120.7 becomes 120, while textWidth
        // keeps the fraction.
        textWidth = paint.measureText(text, start, end);
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        // Copying the paint's metrics keeps the line height unchanged.
        if (fm != null) {
            fm.top = fmPaint.top;
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;
            fm.bottom = fmPaint.bottom;
        }
        return (int) textWidth;
    }

    /**
     * 文字颜色渐变色值（最少两个）
     *
     * @param colors 颜色，如：Color.parseColor("#5097F6")
     * @return 当前GradientSpan
     */
    public GradientSpan setColors(int[] colors) {
        this.colors = colors;
        return this;
    }

    /**
     * 文字颜色渐变方向
     *
     * @param mode 模式：GradientSpan#MODE_HORIZONTAL- 水平方向（横着），GradientSpan#MODE_VERTICAL- 垂直方向（竖着）
     * @return 当前GradientSpan
     */
    public GradientSpan setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * 文字颜色渐变数值，排序方式从左往右
     *
     * @param positions 各颜色的渐变位置
     * @return 当前GradientSpan
     */
    public GradientSpan setPositions(float[] positions) {
        this.positions = positions;
        return this;
    }
}
