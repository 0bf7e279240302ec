/*
 * Keeps a three-step position in state and on each slide animates translationX to half the width
 * times that state. Clamping makes repeated slides past either end do nothing.
 */
package com.dorrivik.ymsh.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Floating box that slides sideways: each slide moves it half its width in that direction, between
 * tucked half out to the left, its place, and tucked half out to the right. A box resting at the
 * right edge goes RIGHT to get out of the way and LEFT to come back.
 */
public class SlidingAroundFrameLayout extends FrameLayout {

    public enum Direction {
        LEFT, RIGHT
    }

    public long duration = 300;
    // -1 左侧收起，0 原位，1 右侧收起
    public int state;

    public SlidingAroundFrameLayout(Context context) {
        super(context);
    }

    public SlidingAroundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void slide(Direction direction) {
        // For example, state 1 with RIGHT clamps back to 1 and returns without animating.
        int target = state + (direction == Direction.RIGHT ? 1 : -1);
        target = Math.max(-1, Math.min(1, target));
        if (target == state) {
            return;
        }
        state = target;
        // Cancelling first makes the new animation start from wherever the old one stopped. At
        // state 1, a width of 200 gives a translationX of 100.
        animate().cancel();
        animate().translationX(state * getWidth() / 2f).setDuration(duration).start();
    }
}
