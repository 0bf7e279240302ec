/*
 * Drags a float view added through WindowManager with the finger and, on release, slides it to the
 * nearer screen edge along one axis. Each move places the window so the point first touched stays
 * under the finger. Once a move passes the base class's slop, the gesture counts as a drag. On up
 * or cancel, the finger's position picks the side, and a 500 ms ValueAnimator moves the window
 * there through setPosition. The drag flag is then returned, so a plain tap is not consumed.
 */
package app.drag;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 描述:
 * 边缘悬停动画
 */
public class EdgeSnapDrag extends FloatWindowDrag {

    // 手指按下的X坐标
    public float downX;
    // 手指按下的Y坐标
    public float downY;
    // 吸附方向：0 横向，1 纵向
    public final int direction;
    /**
     * Cleared on each down and set once a move passes the slop; it is returned on up, so a drag
     * consumes the release and a tap does not.
     */
    public boolean beingDragged;

    /**
     * Defaults to horizontal snapping.
     */
    public EdgeSnapDrag() {
        this(0);
    }

    /**
     * Any value but 0 or 1 throws IllegalArgumentException, so the release switch always matches
     * one of its two cases.
     */
    public EdgeSnapDrag(int direction) {
        this.direction = direction;
        if (direction != 0 && direction != 1) {
            throw new IllegalArgumentException("You cannot pass in directions other than horizontal or vertical");
        }
    }

    /**
     * Animates x from oldX to newX over 500 ms while y stays at currentY; each frame goes through
     * setPosition, which truncates to whole pixels and skips unchanged positions.
     */
    public final void animateX(float oldX, float newX, final float currentY) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(oldX, newX);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                setPosition(animatedValue, currentY);
            }
        });
        valueAnimator.start();
    }

    /**
     * Same as animateX with the axes swapped: x is held at currentX while y moves over 500 ms.
     */
    public final void animateY(final float currentX, float oldY, float newY) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(oldY, newY);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                setPosition(currentX, animatedValue);
            }
        });
        valueAnimator.start();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getX and getY are relative to the view, so they hold the offset inside the
                // window where the finger landed.
                downX = event.getX();
                downY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 手指移动的时候更新小悬浮窗的位置
                float xDistance = event.getRawX() - getVisibleLeft();
                float yDistance = event.getRawY() - getVisibleTop();
                // Subtracting the press offset keeps the touched point under the finger; for
                // example, rawX 400, visible left 0 and downX 30 put the window at x 370.
                setPosition(xDistance - downX, yDistance - downY);
                if (!beingDragged) {
                    // Slop is measured between the view-relative down and current points; once
                    // crossed, the flag stays set for the rest of the gesture.
                    if (isBeyondSlop(downX, event.getX(), downY, event.getY())) {
                        beingDragged = true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The same math as a move gives the window's release position, which becomes the
                // animation's start.
                float moveX = event.getRawX() - getVisibleLeft();
                float moveY = event.getRawY() - getVisibleTop();
                switch (direction) {
                    case 0: //横向
                        float visibleWidth = getVisibleWidth();
                        float endPoint;
                        // The side is chosen by the finger's position, not the window's centre.
                        // With width 1080, a finger at 500 gives a target x of 0,
                        // and a finger at 600 gives 1080.
                        if (moveX < visibleWidth / 2) {
                            endPoint = 0f;
                        } else {
                            endPoint = visibleWidth;
                        }
                        // Only x animates; y is held at its release value.
                        animateX(moveX - downX, endPoint, moveY - downY);
                        break;
                    case 1: //纵向
                        float visibleHeight = getVisibleHeight();
                        float endPointHeight;
                        if (moveY < visibleHeight / 2) {
                            endPointHeight = 0f;
                        } else {
                            endPointHeight = visibleHeight;
                        }
                        // x is held at its release value while y goes to 0 or the visible height,
                        // by the same half-way rule applied to the finger's y.
                        animateY(moveX - downX, moveY - downY, endPointHeight);
                        break;
                }
                // After a drag, returning true consumes the release; after a tap, returning false
                // lets the view's own touch handling run.
                return beingDragged;
        }
        // Down and move are never consumed here.
        return false;
    }

}
