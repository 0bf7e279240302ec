/*
 * Draws the view's drawable clipped to a circle, an ellipse or a rounded rectangle, with an
 * optional stroked border of the same shape on top. The constructor reads the shape, border and
 * corner radii from XML attributes and creates the paints. onMeasure squares the view for the
 * circle type and computes circleSize and circleRadius, and onSizeChanged builds contentRect. Each
 * onDraw then rebuilds a BitmapShader that center-crops the drawable into the shape, so drawing
 * depends on measure and size change having run first. The setters convert dp to pixels and
 * invalidate only on a real change; setType requests layout instead, because the circle type
 * changes the measured size.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import res.R;

/**
 *    desc   : 支持圆形、椭圆、圆角矩形的圆角图片
 */
public class RoundCornerImageView extends AppCompatImageView {

    /** 圆形 */
    public static final int TYPE_CIRCLE = 0;
    /** 圆角矩形（四个圆角大小可不同） */
    public static final int TYPE_ROUND_RECT = 1;
    /** 椭圆 */
    public static final int TYPE_OVAL = 2;

    /**
     * 圆形类型时的圆形大小
     */
    public int circleSize;
    /**
     * 圆形半径
     */
    public float circleRadius;
    /**
     * 内容区域，四边各内缩半个边框宽度
     */
    public RectF contentRect;

    /**
     * 形状类型
     */
    public int shapeType;

    /**
     * 边框相关属性
     */
    public float borderWidth;
    /**
     * Stored only; it reaches borderPaint at the start of each onDraw, so a setter change takes
     * effect on the next draw.
     */
    public int borderColor;

    /**
     * 圆角弧度（统一大小）
     */
    public float cornerRadius;
    /**
     * 四个角的圆角弧度（不必相同）
     */
    public float leftTopCornerRadius;
    /**
     * When any of these four is nonzero, buildClipPath uses all four and ignores cornerRadius, so
     * a corner left at 0 stays square.
     */
    public float leftBottomCornerRadius;
    public float rightTopCornerRadius;
    public float rightBottomCornerRadius;

    /**
     * 圆角矩形-裁减路径
     */
    public Path clipPath;

    /**
     * 填充图像的paint
     */
    public Paint imagePaint;
    /**
     * 边框的paint
     */
    public Paint borderPaint;
    /**
     * 图片映射转换matrix
     */
    public Matrix shaderMatrix;
    /**
     * 图片渲染
     */
    public BitmapShader bitmapShader;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes not set in XML fall back to an oval shape, a white border of width 0 and a
     * uniform corner radius of 10dp.
     */
    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView, defStyleAttr, 0);
        shapeType = typedArray.getInt(R.styleable.RoundCornerImageView_rc_type, TYPE_OVAL);
        borderColor = typedArray.getColor(R.styleable.RoundCornerImageView_border_color, Color.WHITE);
        borderWidth = typedArray.getDimension(R.styleable.RoundCornerImageView_border_width, 0);
        cornerRadius = typedArray.getDimension(R.styleable.RoundCornerImageView_corner_radius, dp2px(10));
        leftTopCornerRadius = typedArray.getDimension(R.styleable.RoundCornerImageView_leftTop_corner_radius, 0);
        leftBottomCornerRadius = typedArray.getDimension(R.styleable.RoundCornerImageView_leftBottom_corner_radius, 0);
        rightTopCornerRadius = typedArray.getDimension(R.styleable.RoundCornerImageView_rightTop_corner_radius, 0);
        rightBottomCornerRadius = typedArray.getDimension(R.styleable.RoundCornerImageView_rightBottom_corner_radius, 0);
        // The TypedArray is recycled once every value has been copied into fields, and only then
        // are the paints created.
        typedArray.recycle();
        init();
    }

    /**
     * The cast truncates toward zero, so at density 2.75, 10dp gives 27.5 and becomes 27px.
     */
    private int dp2px(int dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
    }

    /**
     * Paints and the matrix are created once here; imagePaint only gets its shader later, in
     * setupShader.
     */
    public final void init() {
        clipPath = new Path();
        shaderMatrix = new Matrix();
        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        // STROKE makes the border paint draw only the outline; the stroke is centered on the
        // shape's edge.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * A BitmapDrawable's own bitmap is returned directly; every other drawable is drawn into a new
     * bitmap on each call.
     */
    public final Bitmap getBitmapFromDrawable(@NonNull Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Non-bitmap drawables are rasterized at their intrinsic size. Drawables that report no
        // intrinsic size (-1, for example colours) are rasterized at one pixel per side, since
        // Bitmap.createBitmap rejects nonpositive dimensions.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 设置边框颜色
     *
     * @param borderColor   颜色值
     */
    public RoundCornerImageView setBorderColor(@ColorInt int borderColor) {
        // The equality check skips the redraw when the color is unchanged; the builder-style
        // return allows chained setters.
        if (this.borderColor != borderColor){
            this.borderColor = borderColor;
            invalidate();
        }
        return this;
    }

    /**
     * 设置边框宽度
     *
     * @param borderWidth   宽度dp值
     */
    public RoundCornerImageView setBorderWidth(int borderWidth) {
        // The argument is in dp and is stored as whole pixels, so the comparison is made in
        // pixels.
        int borderSize = dp2px(borderWidth);
        if (this.borderWidth != borderSize){
            this.borderWidth = borderSize;
            invalidate();
        }
        return this;
    }

    /**
     * 设置圆角弧度（圆角矩形时用到）
     *
     * @param cornerRadius  圆角弧度dp值
     */
    public RoundCornerImageView setCornerRadius(int cornerRadius) {
        // This uniform radius is used only while all four per-corner radii are 0.
        int radius = dp2px(cornerRadius);
        if (this.cornerRadius != radius){
            this.cornerRadius = radius;
            invalidate();
        }
        return this;
    }

    /**
     * 设置左下角圆角弧度（圆角矩形时用到）
     *
     * @param leftBottomCornerRadius  圆角弧度dp值
     */
    public RoundCornerImageView setLeftBottomCornerRadius(int leftBottomCornerRadius) {
        int radius = dp2px(leftBottomCornerRadius);
        if (this.leftBottomCornerRadius != radius){
            this.leftBottomCornerRadius = radius;
            invalidate();
        }
        return this;
    }

    /**
     * 设置左上角圆角弧度（圆角矩形时用到）
     *
     * @param leftTopCornerRadius  圆角弧度dp值
     */
    public RoundCornerImageView setLeftTopCornerRadius(int leftTopCornerRadius) {
        int radius = dp2px(leftTopCornerRadius);
        if (this.leftTopCornerRadius != radius){
            this.leftTopCornerRadius = radius;
            invalidate();
        }
        return this;
    }

    /**
     * 设置右下角圆角弧度（圆角矩形时用到）
     *
     * @param rightBottomCornerRadius  圆角弧度dp值
     */
    public RoundCornerImageView setRightBottomCornerRadius(int rightBottomCornerRadius) {
        int radius = dp2px(rightBottomCornerRadius);
        if (this.rightBottomCornerRadius != radius){
            this.rightBottomCornerRadius = radius;
            invalidate();
        }
        return this;
    }

    /**
     * 设置右上角圆角弧度（圆角矩形时用到）
     *
     * @param rightTopCornerRadius  圆角弧度dp值
     */
    public RoundCornerImageView setRightTopCornerRadius(int rightTopCornerRadius) {
        int radius = dp2px(rightTopCornerRadius);
        if (this.rightTopCornerRadius != radius){
            this.rightTopCornerRadius = radius;
            invalidate();
        }
        return this;
    }

    /**
     * 设置图片显示类型
     *
     * @param type          圆形、椭圆、圆角矩形
     */
    public RoundCornerImageView setType(int type) {
        // Values other than the three TYPE constants are replaced by TYPE_OVAL. A layout pass is
        // requested because the circle type makes onMeasure square the view.
        if (shapeType != type) {
            shapeType = type;
            if (shapeType != TYPE_ROUND_RECT && shapeType != TYPE_CIRCLE && shapeType != TYPE_OVAL) {
                shapeType = TYPE_OVAL;
            }
            requestLayout();
        }
        return this;
    }

    /**
     * 重绘圆角矩形裁减路径
     */
    public final void buildClipPath() {
        // The path is rebuilt on every round-rect draw, so it is cleared first to stop shapes
        // accumulating.
        clipPath.reset();
        // 只要有一个角单独设置了圆角，就按四个角分别绘制
        if (leftTopCornerRadius != 0 || leftBottomCornerRadius != 0 || rightTopCornerRadius != 0
                || rightBottomCornerRadius != 0) {
            // 注意顺序，两个两个依次为一组，依次针对四角
            float[] radius = {
                    leftTopCornerRadius, leftTopCornerRadius,
                    rightTopCornerRadius, rightTopCornerRadius,
                    rightBottomCornerRadius, rightBottomCornerRadius,
                    leftBottomCornerRadius, leftBottomCornerRadius
            };
            // addRoundRect reads the array as x/y radius pairs going clockwise from the top-left
            // corner, which is why each value appears twice.
            clipPath.addRoundRect(contentRect, radius, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(contentRect, new float[]{
                    cornerRadius,cornerRadius,cornerRadius,cornerRadius,
                    cornerRadius,cornerRadius,cornerRadius,cornerRadius
            }, Path.Direction.CW);
        }
    }

    /**
     * Called from every onDraw, so the shader follows any drawable change without extra
     * bookkeeping; with no drawable it leaves the paint as it was.
     */
    public final void setupShader() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        Bitmap bitmap = getBitmapFromDrawable(drawable);
        //shader按CLAMP模式进行铺充
        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;
        // Circle: scale until the shorter bitmap side equals circleSize, then center the overflow.
        // With a 200x100 bitmap and circleSize 50, scale is 0.5, giving 100x50; dx = 25 and dy =
        // 0, so the shader shifts 25px left.
        if (shapeType == TYPE_CIRCLE) {
            int minSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // 圆形图片大小缩放
            scale = circleSize * 1.0f / minSize;
            float dx = (bitmap.getWidth() * scale - circleSize) / 2f;
            float dy = (bitmap.getHeight() * scale - circleSize) / 2f;
            //设置矩阵平移，使图像居中
            shaderMatrix.setTranslate(-dx, -dy);
        } else if (shapeType == TYPE_ROUND_RECT || shapeType == TYPE_OVAL) {
            //如果width != drawBmp.width， 或者height != drawBmp.height，进行缩放
            if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
                float scaleW = getWidth() * 1.0f / bitmap.getWidth();
                float scaleH = getHeight() * 1.0f / bitmap.getHeight();

                //比较width/drawBmp.w，height/drawBmp.h的最大值，确保原图按照控件等比缩放大小
                scale = Math.max(scaleW, scaleH);
                //计算图像的偏移量
                float dx = (bitmap.getWidth() * scale - getWidth()) / 2f;
                float dy = (bitmap.getHeight() * scale - getHeight()) / 2f;
                //设置矩阵平移
                shaderMatrix.setTranslate(-dx, -dy);
            }
        }
        //对图片进行等比缩放
        shaderMatrix.preScale(scale, scale);
        bitmapShader.setLocalMatrix(shaderMatrix);
        bitmapShader.setLocalMatrix(shaderMatrix);
        imagePaint.setShader(bitmapShader);
    }

    /**
     * super.onDraw is not called, so this replaces ImageView's own drawing entirely. With no
     * drawable nothing is drawn, not even the border.
     */
    @Override
    public void onDraw(Canvas canvas) {
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        //渲染图像
        setupShader();
        if (shapeType == TYPE_ROUND_RECT) {
            buildClipPath();
            // Image first, then border, so the stroke overlaps the image edge.
            canvas.drawPath(clipPath, imagePaint);
            canvas.drawPath(clipPath, borderPaint);
        } else if (shapeType == TYPE_CIRCLE) {
            // The center sits at circleRadius + borderWidth/2, which is half of circleSize. With
            // circleSize 100 and border 4, the radius is 48 and the center is 50, and the stroke
            // spans 46 to 50 from the center, reaching the view edge.
            canvas.drawCircle(circleRadius + borderWidth / 2, circleRadius + borderWidth / 2, circleRadius, imagePaint);
            canvas.drawCircle(circleRadius + borderWidth / 2, circleRadius + borderWidth / 2, circleRadius, borderPaint);
        } else {
            canvas.drawOval(contentRect, imagePaint);
            canvas.drawOval(contentRect, borderPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default measurement runs first; only the circle type overrides it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (shapeType == TYPE_CIRCLE) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // The spec sizes are used, not the default measured sizes, so a 300x200 spec gives a
            // 200x200 view.
            circleSize = Math.min(width, height);
            // circleSize / 2 is integer division: with circleSize 101 and border 4 it gives 50 - 2
            // = 48.0, keeping the stroke inside the square.
            circleRadius = circleSize / 2 - borderWidth / 2f;
            setMeasuredDimension(circleSize, circleSize);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Let ImageView record the new size before contentRect is rebuilt for the new bounds.
        super.onSizeChanged(w, h, oldw, oldh);
        // The rect is inset by half the border because a stroke straddles its path, so the
        // full stroke stays inside the view. With a 4px border and w = 100, the rect runs from
        // 2 to 98. It is built for every type, so a later switch to round rect or oval finds
        // it ready. A border width change made after layout is not reflected here until the size
        // changes again.
        contentRect = new RectF(borderWidth/2f,borderWidth/2f,
                w - borderWidth/2f,h - borderWidth/2f);
    }
}
