// Stand-in for com.hjq.widget.view.LinePathView (AndroidProject "widget" module copy, not published): a signature pad that draws the finger's path and saves it as a PNG.
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Strokes go into an off-screen bitmap. The first stroke after a clear tells
 * {@link OnSignListener#onSigned()}, {@link #clear()} tells {@link OnSignListener#onCleared()}.
 */
public class LinePathView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    private Bitmap mCacheBitmap;
    private Canvas mCacheCanvas;
    private float mLastX;
    private float mLastY;
    private boolean mTouched;
    private int mBackColor = Color.TRANSPARENT;
    private OnSignListener mListener;

    public LinePathView(Context context) {
        this(context, null);
    }

    public LinePathView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinePathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(10);
        mPaint.setColor(Color.BLACK);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap old = mCacheBitmap;
        mCacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCacheCanvas = new Canvas(mCacheBitmap);
        if (old != null) {
            mCacheCanvas.drawBitmap(old, 0, 0, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mBackColor);
        if (mCacheBitmap != null) {
            canvas.drawBitmap(mCacheBitmap, 0, 0, null);
        }
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastX = x;
                mLastY = y;
                mPath.reset();
                mPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // quadratic segments through the midpoints give a smooth line
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                mLastX = x;
                mLastY = y;
                if (!mTouched) {
                    mTouched = true;
                    if (mListener != null) {
                        mListener.onSigned();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPath.lineTo(x, y);
                if (mCacheCanvas != null) {
                    mCacheCanvas.drawPath(mPath, mPaint);
                }
                mPath.reset();
                break;
            default:
                return super.onTouchEvent(event);
        }
        invalidate();
        return true;
    }

    /** whether anything has been drawn since the last clear */
    public boolean getTouched() {
        return mTouched;
    }

    public void setOnSignListener(OnSignListener listener) {
        mListener = listener;
    }

    public void setPaintColor(int color) {
        mPaint.setColor(color);
    }

    public void setPaintWidth(int width) {
        mPaint.setStrokeWidth(width);
    }

    /** the colour behind the strokes, also in the saved picture */
    public void setBackColor(int color) {
        mBackColor = color;
        invalidate();
    }

    public void clear() {
        if (mCacheBitmap != null) {
            mCacheBitmap.eraseColor(Color.TRANSPARENT);
        }
        mPath.reset();
        mTouched = false;
        invalidate();
        if (mListener != null) {
            mListener.onCleared();
        }
    }

    /**
     * Writes the signature as PNG to path. clearBlank crops the empty border, keeping blankSpace
     * pixels around the strokes.
     */
    public void save(String path, boolean clearBlank, int blankSpace) throws IOException {
        if (mCacheBitmap == null) {
            throw new IOException("nothing to save: the view has no size yet");
        }
        Bitmap bitmap = Bitmap.createBitmap(mCacheBitmap.getWidth(), mCacheBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(mBackColor);
        canvas.drawBitmap(mCacheBitmap, 0, 0, null);
        if (clearBlank) {
            bitmap = cropBlank(bitmap, blankSpace);
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("cannot write " + path);
            }
        }
    }

    /** the smallest part of the picture holding all strokes, plus blank pixels around it */
    private Bitmap cropBlank(Bitmap bitmap, int blank) {
        int width = mCacheBitmap.getWidth();
        int height = mCacheBitmap.getHeight();
        int top = -1;
        int bottom = -1;
        int left = width;
        int right = -1;
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            mCacheBitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                if (Color.alpha(row[x]) != 0) {
                    if (top < 0) {
                        top = y;
                    }
                    bottom = y;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        if (top < 0) {
            return bitmap;
        }
        left = Math.max(left - blank, 0);
        top = Math.max(top - blank, 0);
        right = Math.min(right + blank, width - 1);
        bottom = Math.min(bottom + blank, height - 1);
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    public interface OnSignListener {

        /** the first stroke after an empty pad */
        void onSigned();

        /** the pad was cleared */
        void onCleared();
    }
}
