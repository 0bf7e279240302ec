// Stand-in for com.hjq.widget.view.RoundImageView (AndroidProject "widget" module, not published): an image clipped to a circle (avatars) or to rounded corners.
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.hjq.attrs.NamedAttrs;

/**
 * A circle by default; app:riv_oval="false" with app:riv_cornerRadius gives rounded corners.
 * app:riv_borderWidth and app:riv_borderColor draw a ring around the edge.
 */
public class RoundImageView extends AppCompatImageView {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean mOval = true;
    private float mCornerRadius;
    private float mBorderWidth;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        NamedAttrs a = new NamedAttrs(context, attrs, "riv_oval", "riv_cornerRadius", "riv_borderWidth", "riv_borderColor");
        mOval = a.getBoolean("riv_oval", !a.hasValue("riv_cornerRadius"));
        mCornerRadius = a.getDimension("riv_cornerRadius", 0);
        mBorderWidth = a.getDimension("riv_borderWidth", 0);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBorderPaint.setColor(a.getColor("riv_borderColor", 0xFFFFFFFF));
        a.recycle();
    }

    public void setOval(boolean oval) {
        mOval = oval;
        invalidate();
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        mOval = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (mRect.width() <= 0 || mRect.height() <= 0) {
            super.onDraw(canvas);
            return;
        }
        mClipPath.reset();
        if (mOval) {
            mClipPath.addOval(mRect, Path.Direction.CW);
        } else {
            mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (mBorderWidth > 0) {
            float inset = mBorderWidth / 2;
            mRect.inset(inset, inset);
            if (mOval) {
                canvas.drawOval(mRect, mBorderPaint);
            } else {
                canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mBorderPaint);
            }
        }
    }
}
