/*
 * Paints a vertical gradient into a shape whose top edge is a downward-curving arc, leaving the
 * area above the arc unpainted. Colors and arc depth come from XML attributes read once at
 * construction. onMeasure stores the spec sizes and clears the cached shape. onDraw rebuilds the
 * path from those sizes and recreates the PathShape and LinearGradient only when that cache is
 * empty, so a measure pass must come before drawing for width and height to be set.
 */
package com.dorrivik.ymsh.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dorrivik.ymsh.R;

/**
 * 上半部分带弧度的背景
 */
public class ArcBackgroundView extends View {
    public int endColor;
    public int startColor;
    public int width;
    public int height;
    public Path path;
    public ShapeDrawable shapeDrawable;
    public LinearGradient gradient;
    public PathShape pathShape;
    /**
     * Depth in pixels of the arc's lowest point below the top edge; 0 makes the top edge a
     * straight line.
     */
    public int topHeight;
    public int[] gradientColors;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ArcBackgroundView(Context context) {
        this(context, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ArcBackgroundView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ArcBackgroundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All constructors chain here; the four-argument View constructor exists only from API 21,
     * hence the annotations.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ArcBackgroundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs, context);
    }

    public final void initAttributes(AttributeSet attributeSet, Context context) {
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.ArcBackgroundView);
        // Both color fields start at 0, so a missing attribute leaves that gradient stop fully
        // transparent.
        endColor = array.getColor(R.styleable.ArcBackgroundView_ArcBackgroundViewEndColor, endColor);
        startColor = array.getColor(R.styleable.ArcBackgroundView_ArcBackgroundViewStartColor, startColor);
        topHeight = array.getDimensionPixelOffset(R.styleable.ArcBackgroundView_ArcBackgroundViewTopHeight, 0);
        path = new Path();
        array.recycle();
        // Built after both colors are read, so the array holds the attribute values: startColor at
        // the top, endColor at the bottom.
        gradientColors = new int[]{startColor, endColor};
        shapeDrawable = new ShapeDrawable();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        path.moveTo((float) 0, 0);
        // The control point sits at twice topHeight, and a quadratic curve reaches half its
        // control offset at the midpoint: with topHeight 40 the control is at y 80 and the arc
        // bottoms out at y 40 in the centre, rising to y 0 at both edges.
        path.quadTo(width / 2, topHeight * 2, (float) width, 0);
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.close();

        // The shape and gradient are built on the first draw after each measure, from the width
        // and height known at that time. The path itself is rebuilt every frame.
        if (pathShape == null) {
            pathShape = new PathShape(path, width, height);
            // The gradient runs from y 0 to the bottom edge; CLAMP repeats the end colors outside
            // that range.
            gradient = new LinearGradient(0f, 0f, 0f, height, gradientColors, null, Shader.TileMode.CLAMP);
        }
        shapeDrawable.setShape(pathShape);
        // Bounds match the size given to the PathShape, so the path is drawn at scale 1.
        shapeDrawable.setBounds(0, 0, width, height);
        shapeDrawable.getPaint().setShader(gradient);
        shapeDrawable.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These spec sizes feed the path, the shape size and the gradient end point in onDraw.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        pathShape = null;
    }
}
