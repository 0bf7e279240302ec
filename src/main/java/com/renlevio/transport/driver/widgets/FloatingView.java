/*
 * A bold red, centered badge label of at most six characters that hides itself whenever it has
 * neither text nor compound drawables. Setting non-empty text makes it rise 25dp into place while
 * fading in, wait 1.5 s, then fade out and go GONE. flyToTarget drops that rise animation and
 * either drifts the label away or moves it in a straight line toward a target view, shrinking and
 * fading, and clears the text at the end. The target is resolved from a styleable resource id, and
 * if it is still missing it is looked up in the parent 500 ms after inflation.
 */
package com.renlevio.transport.driver.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;

public class FloatingView extends AppCompatTextView {
    public View targetView;
    public int targetId;
    public ValueAnimator animator;
    public int duration = 600;

    public FloatingView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public FloatingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public FloatingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Straight-line pixel distance, e.g. (0,0) to (3,4) gives 5.
     */
    public final float distance(Point a, Point b) {
        float xDiff = Math.abs(b.x - a.x);
        float yDiff = Math.abs(b.y - a.y);
        return (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
    }

    /**
     * Index 0 of the FloatingView styleable holds the target id, and 0 means no target. The
     * closing updateVisibility call makes a view inflated without text start out GONE.
     */
    public void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FloatingView);
            if (a.hasValue(0)) {
                targetId = a.getResourceId(0, 0);
                if (targetId != 0) {
                    targetView = findViewById(targetId);
                }
            }
            a.recycle();
        }
        // Longer text is cut to its first six characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTypeface(null, Typeface.BOLD);
        setTextColor(Color.parseColor("#FF4537"));
        setIncludeFontPadding(false);
        setGravity(Gravity.CENTER);
        updateVisibility();
    }

    /**
     * True only when the text is empty and all of the absolute and relative compound drawable
     * slots are null.
     */
    public final boolean hasNoContent() {
        if (!TextUtils.isEmpty(getText())) {
            return false;
        }
        Drawable[] left = getCompoundDrawables();
        Drawable[] right = getCompoundDrawablesRelative();
        for (int i = 0; i < left.length; i++) {
            if (left[i] != null) {
                return false;
            }
        }
        for (int i = 0; i < right.length; i++) {
            if (right[i] != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares first, so setVisibility is called only when the state actually changes.
     */
    public final void updateVisibility() {
        if (hasNoContent()) {
            if (getVisibility() != GONE)
                setVisibility(GONE);
        } else {
            if (getVisibility() != VISIBLE)
                setVisibility(VISIBLE);
        }
    }

    /**
     * The first call builds the shared animator, which animates translation from dp_25 down to 0
     * over 600 ms. Later calls reuse it and restart it only when it is not already running.
     * Removing hideRunnable first stops a pending fade-out from hiding a label that is being shown
     * again.
     */
    public void show() {
        removeCallbacks(hideRunnable);
        setVisibility(VISIBLE);
        if (animator == null) {
            final float startTranslation = getResources().getDimension(R.dimen.dp_25);
            animator = ValueAnimator.ofFloat(startTranslation, 0f);
            animator.setDuration(600);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    setTranslationY(value);
                    // Alpha grows as the offset shrinks: with a start of 50px and a value of 25,
                    // alpha is 0.5, and at 0 it is 1.
                    FloatingView.this.setAlpha((startTranslation - value) / startTranslation);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    removeCallbacks(hideRunnable);
                    // Removing before posting keeps at most one pending hide, which runs 1.5 s
                    // after the rise ends.
                    postDelayed(hideRunnable, 1500);
                }
            });
            animator.start();
        } else {
            if (!animator.isStarted()) animator.start();
        }
    }

    public void flyToTarget() {
        if (animator != null) {
            // Nulling the field makes the next show build a fresh animator.
            animator.cancel();
            animator = null;
        }

        if (targetView == null) {
            // With no target, the label drifts 50px left and down over 400 ms, fades to 0.2, then
            // resets its translation and clears its text.
            this.animate()
                    .translationX(-50)
                    .translationY(50)
                    .setInterpolator(new AccelerateInterpolator())
                    .setDuration(400)
                    .alpha(0.2f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            FloatingView.this.setTranslationY(0);
                            FloatingView.this.setTranslationX(0);
                            FloatingView.this.setText((CharSequence) null);
                        }
                    })
                    .start();
            return;
        }

        // Centers this view horizontally on the target and places it half a target height above
        // the target's top. For a target at x=100 and y=300, 40 wide and 40 high, with this view
        // 20 wide, the point is (110, 280).
        Point targetPoint = new Point((int) targetView.getX() + targetView.getWidth() / 2 - getWidth() / 2, (int) targetView.getY() - targetView.getHeight() / 2);
        Point startPoint = new Point((int) getX(), (int) getY());
        // The total distance is the denominator for progress in updatePosition. If the start and
        // the target coincide, progress is NaN, so alpha and scale stay unchanged.
        float totalDistance = distance(startPoint, targetPoint);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new PointEvaluator(), startPoint, targetPoint);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(animation -> updatePosition(targetPoint, totalDistance, animation));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Scale and X translation go back to their defaults before the text is cleared.
                FloatingView.this.setScaleX(1f);
                FloatingView.this.setScaleY(1f);
                FloatingView.this.setTranslationX(0);
                FloatingView.this.setText((CharSequence) null);
            }
        });
        valueAnimator.start();
    }

    /**
     * Progress is the remaining distance divided by the total, so it falls from 1 toward 0. Alpha
     * and scale follow it only once it is 0.7 or less. With a total of 200, a remaining distance
     * of 100 gives 0.5, while 160 gives 0.8 and changes nothing.
     */
    private void updatePosition(Point targetPoint, float totalDistance, ValueAnimator animation) {
        Point currentPoint = (Point) animation.getAnimatedValue();
        float distance = distance(currentPoint, targetPoint);
        float progress = distance / totalDistance;
        setX(currentPoint.x);
        setY(currentPoint.y);
        AppLog.printD("x :" + currentPoint.x + "     y : " + currentPoint.y);
        if (progress <= 0.7) {
            setAlpha(progress);
            setScaleX(progress);
            setScaleY(progress);
        }
    }

    /**
     * Interpolates each axis linearly and truncates the result to int, e.g. v=0.25 from (0,0) to
     * (10,20) gives (2,5).
     */
    public class PointEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float v, Object a, Object b) {
            Point startPoint = (Point) a;
            Point endPoint = (Point) b;
            float x = startPoint.x + v * (endPoint.x - startPoint.x);
            float y = startPoint.y + v * (endPoint.y - startPoint.y);
            return new Point((int) x, (int) y);
        }
    }

    /**
     * Fades to 0 over 300 ms and then sets the view GONE. Alpha stays at 0 until the update
     * listener in show raises it again.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            FloatingView.this.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            FloatingView.this.setVisibility(GONE);
                        }
                    }).start();
        }
    };

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Look the target up in the parent once the hierarchy has been laid out.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (targetId != 0 && targetView == null) {
                    // Assumes the parent is a ViewGroup.
                    targetView = ((ViewGroup) getParent()).findViewById(targetId);
                }
            }
        }, 500);
    }

    /**
     * Every text change rechecks visibility, and any non-empty text also starts the show
     * animation.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        updateVisibility();
        if (!StringUtil.isEmpty(String.valueOf(text))) {
            show();
        }
    }
}
