// Stand-in for com.hjq.widget.view.SimpleRatingBar (AndroidProject "widget" module, not published): a row of stars for showing and giving a grade.
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.hjq.attrs.NamedAttrs;

/**
 * Stars are drawn from app:normalDrawable / app:fillDrawable / app:halfDrawable when given,
 * otherwise as grey and yellow star shapes. While enabled, touching sets the grade in steps of a
 * half or a whole star ({@link #setGradeStep(int)}). Every change of grade, by touch or by
 * {@link #setGrade(float)}, is told to the {@link OnRatingChangeListener}.
 */
public class SimpleRatingBar extends View {

    public static final int GRADE_STEP_HALF = 0;
    public static final int GRADE_STEP_ONE = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();

    private Drawable mNormalDrawable;
    private Drawable mFillDrawable;
    private Drawable mHalfDrawable;

    private int mNormalColor = Color.parseColor("#E5E5E5");
    private int mFillColor = Color.parseColor("#FFB800");

    private int mGradeCount = 5;
    private float mGrade;
    private int mGradeWidth;
    private int mGradeHeight;
    private int mGradeSpace;
    private int mGradeStep = GRADE_STEP_ONE;

    private OnRatingChangeListener mListener;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        NamedAttrs a = new NamedAttrs(context, attrs, "normalDrawable", "fillDrawable", "halfDrawable",
                "gradeCount", "grade", "gradeWidth", "gradeHeight", "gradeSpace", "gradeStep");
        mNormalDrawable = a.getDrawable("normalDrawable");
        mFillDrawable = a.getDrawable("fillDrawable");
        mHalfDrawable = a.getDrawable("halfDrawable");
        mGradeCount = a.getInt("gradeCount", 5);
        mGrade = a.getFloat("grade", 0);
        int defSize = mFillDrawable != null ? mFillDrawable.getIntrinsicWidth() : (int) NamedAttrs.dp(context, 16);
        mGradeWidth = a.getDimensionPixelSize("gradeWidth", defSize);
        mGradeHeight = a.getDimensionPixelSize("gradeHeight", mFillDrawable != null
                ? mFillDrawable.getIntrinsicHeight() : mGradeWidth);
        mGradeSpace = a.getDimensionPixelSize("gradeSpace", (int) NamedAttrs.dp(context, 4));
        mGradeStep = a.getInt("gradeStep", GRADE_STEP_ONE);
        a.recycle();
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mGradeWidth * mGradeCount + mGradeSpace * Math.max(mGradeCount - 1, 0)
                + getPaddingLeft() + getPaddingRight();
        int height = mGradeHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    public float getGrade() {
        return mGrade;
    }

    public void setGrade(float grade) {
        setGrade(grade, false);
    }

    private void setGrade(float grade, boolean touch) {
        grade = Math.max(0, Math.min(grade, mGradeCount));
        // a touch snaps to the step; a grade set in code (e.g. an average of 4.3) is shown as it is
        if (touch) {
            if (mGradeStep == GRADE_STEP_ONE) {
                grade = (float) Math.ceil(grade);
            } else {
                grade = (float) (Math.ceil(grade * 2) / 2);
            }
        }
        // a touch that gives the same grade again is not news
        if (touch && grade == mGrade) {
            return;
        }
        mGrade = grade;
        invalidate();
        if (mListener != null) {
            mListener.onRatingChanged(this, mGrade, touch);
        }
    }

    public int getGradeCount() {
        return mGradeCount;
    }

    public void setGradeCount(int count) {
        mGradeCount = count;
        if (mGrade > count) {
            mGrade = count;
        }
        requestLayout();
    }

    /** {@link #GRADE_STEP_HALF} or {@link #GRADE_STEP_ONE} */
    public void setGradeStep(int step) {
        mGradeStep = step;
    }

    public void setGradeSpace(int space) {
        mGradeSpace = space;
        requestLayout();
    }

    public void setOnRatingBarChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float x = event.getX() - getPaddingLeft();
                float cell = mGradeWidth + mGradeSpace;
                int index = (int) (x / cell);
                float inCell = x - index * cell;
                float grade = index + Math.min(inCell / mGradeWidth, 1f);
                setGrade(Math.max(grade, mGradeStep == GRADE_STEP_ONE ? 1 : 0.5f), true);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int top = getPaddingTop();
        for (int i = 0; i < mGradeCount; i++) {
            int left = getPaddingLeft() + i * (mGradeWidth + mGradeSpace);
            float fill = Math.max(0, Math.min(1, mGrade - i));
            if (fill >= 1) {
                drawStar(canvas, left, top, mFillDrawable, mFillColor, 1f);
            } else if (fill > 0) {
                if (mHalfDrawable != null) {
                    drawStar(canvas, left, top, mHalfDrawable, mFillColor, 1f);
                } else {
                    drawStar(canvas, left, top, mNormalDrawable, mNormalColor, 1f);
                    drawStar(canvas, left, top, mFillDrawable, mFillColor, fill);
                }
            } else {
                drawStar(canvas, left, top, mNormalDrawable, mNormalColor, 1f);
            }
        }
    }

    /** draws one star (or the left part of it when part &lt; 1) */
    private void drawStar(Canvas canvas, int left, int top, Drawable drawable, int color, float part) {
        int save = canvas.save();
        canvas.clipRect(left, top, left + mGradeWidth * part, top + mGradeHeight);
        if (drawable != null) {
            drawable.setBounds(left, top, left + mGradeWidth, top + mGradeHeight);
            drawable.draw(canvas);
        } else {
            buildStarPath(left, top);
            mPaint.setColor(color);
            canvas.drawPath(mStarPath, mPaint);
        }
        canvas.restoreToCount(save);
    }

    private void buildStarPath(int left, int top) {
        float cx = left + mGradeWidth / 2f;
        float cy = top + mGradeHeight / 2f;
        float outer = Math.min(mGradeWidth, mGradeHeight) / 2f;
        float inner = outer * 0.4f;
        mStarPath.reset();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float px = (float) (cx + r * Math.cos(angle));
            float py = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(px, py);
            } else {
                mStarPath.lineTo(px, py);
            }
        }
        mStarPath.close();
    }

    public interface OnRatingChangeListener {
        /** touch: true when the user gave the grade, false when set in code */
        void onRatingChanged(SimpleRatingBar ratingBar, float grade, boolean touch);
    }
}
