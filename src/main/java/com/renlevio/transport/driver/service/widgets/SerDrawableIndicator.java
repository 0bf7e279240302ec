/*
 * Draws a banner page indicator as a row of bitmaps, left to right, separated by the configured
 * indicator spacing. The current page uses the selected bitmap and every other page uses the
 * normal one. The bitmaps come either from XML attributes or from two drawable resources rendered
 * into new bitmaps. Both measuring and drawing return early when there are fewer than two pages or
 * either bitmap is missing.
 */
package com.renlevio.transport.driver.service.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.youth.banner.R;
import com.youth.banner.indicator.BaseIndicator;

/**
 * desc   : 绘制资源图片指示器
 */
public class SerDrawableIndicator extends BaseIndicator {

    public Bitmap normalBitmap;
    public Bitmap selectedBitmap;

    public SerDrawableIndicator(Context context) {
        this(context, null);
    }

    public SerDrawableIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SerDrawableIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableIndicator);
        // Missing attributes give null drawables, leaving the bitmap null so nothing is measured
        // or drawn. The casts require both attributes, when set, to be bitmap drawables.
        if (typedArray != null) {
            BitmapDrawable normalDrawable = (BitmapDrawable) typedArray.getDrawable(R.styleable.DrawableIndicator_normal_drawable);
            BitmapDrawable selecteDrawable = (BitmapDrawable) typedArray.getDrawable(R.styleable.DrawableIndicator_selected_drawable);
            normalBitmap = normalDrawable != null ? normalDrawable.getBitmap() : null;
            selectedBitmap = selecteDrawable != null ? selecteDrawable.getBitmap() : null;
        }
    }

    /**
     * Renders each resource into an ARGB_8888 bitmap at its intrinsic size, so non-bitmap
     * drawables work too. Both intrinsic sizes must be positive, because Bitmap.createBitmap
     * rejects a zero or negative width or height.
     */
    public SerDrawableIndicator(Context context, @DrawableRes int normalResource, @DrawableRes int selectedResource) {
        super(context);
        int normalWidth, normalHeight;
        Drawable normalDrawable = ContextCompat.getDrawable(context, normalResource);
        normalWidth = normalDrawable.getIntrinsicWidth();
        normalHeight = normalDrawable.getIntrinsicHeight();
        normalBitmap = Bitmap.createBitmap(normalWidth, normalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(normalBitmap);
        // Bounds equal to the canvas size make the drawable fill the whole bitmap.
        normalDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        normalDrawable.draw(canvas);

        int selectedWidth, selectedHeight;
        Drawable selectedDrawable = ContextCompat.getDrawable(context, selectedResource);
        selectedWidth = selectedDrawable.getIntrinsicWidth();
        selectedHeight = selectedDrawable.getIntrinsicHeight();
        selectedBitmap = Bitmap.createBitmap(selectedWidth, selectedHeight, Bitmap.Config.ARGB_8888);
        Canvas selectedCanvas = new Canvas(selectedBitmap);
        selectedDrawable.setBounds(0, 0, selectedCanvas.getWidth(), selectedCanvas.getHeight());
        selectedDrawable.draw(selectedCanvas);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = config.getIndicatorSize();
        if (count <= 1 || normalBitmap == null || selectedBitmap == null)
            return;
        // White is fully opaque, so the bitmaps are drawn at full alpha.
        mPaint.setColor(Color.WHITE);
        int itemWidth = 0;//每一个Bitmap的宽度，已占用的长度
        Bitmap bitmap;//当前绘制的Bitmap
        //进行绘制Bitmap
        for (int index = 0; index < count; index++) {
            //指定绘制的bitmap
            if (config.getCurrentPosition() == index) {
                bitmap = selectedBitmap;
            } else {
                bitmap = normalBitmap;
            }
            // Every bitmap is drawn at y = 0, so a shorter bitmap is top-aligned. With a 20px
            // normal, a 30px selected, spacing 8 and page 1 current, the x positions are 0, 28 and
            // 66.
            canvas.drawBitmap(bitmap, itemWidth, 0, mPaint);
            //预绘制下一个Bitmap的绘制。
            itemWidth += bitmap.getWidth() + config.getIndicatorSpace();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = config.getIndicatorSize();
        if (count <= 1 || normalBitmap == null || selectedBitmap == null)
            return;
        // Width counts the selected bitmap once and the normal bitmap for every other slot: 5 pages
        // of 20px with 8px spacing give 20*4 + 20 + 8*4 = 132.
        int width = normalBitmap.getWidth() * (count - 1) + selectedBitmap.getWidth() + config.getIndicatorSpace() * (count - 1);
        // The height is the taller of the two bitmaps, matching the top-aligned drawing in onDraw.
        int height = Math.max(normalBitmap.getHeight(), selectedBitmap.getHeight());
        setMeasuredDimension(width, height);
    }
}
