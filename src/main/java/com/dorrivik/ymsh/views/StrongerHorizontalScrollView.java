/*
 * Forwards every scroll position change to one optional listener, and claims each touch gesture
 * from the parent so a sideways drag stays in this view. The claim is made on ACTION_DOWN. It is
 * handed back once the finger has moved further vertically than horizontally and past the touch
 * slop, and it is always released on ACTION_UP or ACTION_CANCEL. This bookkeeping runs before the
 * superclass sees the event, so HorizontalScrollView still scrolls as usual.
 */
package com.dorrivik.ymsh.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports its scroll position and keeps a sideways drag from being
 * taken over by a vertically scrolling parent (list header use).
 */
public class StrongerHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(StrongerHorizontalScrollView horizontalScrollView, int x, int y, int oldX, int oldY);
    }

    public OnScrollChangedListener onScrollChangedListener;
    /**
     * Position of the last ACTION_DOWN in this view's coordinates; each ACTION_MOVE measures its
     * distance from here.
     */
    public float downX, downY;
    public final int touchSlop;

    public StrongerHorizontalScrollView(Context context) {
        this(context, null);
    }

    public StrongerHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled for screen density, so a drag must pass the platform's minimum distance before it
        // counts as vertical.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            // Runs after the superclass has updated its own state; x is the new horizontal offset
            // and oldX the previous one.
            onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                if (parent != null) {
                    // Claiming the gesture at once stops a vertically scrolling parent from taking
                    // it before any direction is known.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // 明显是竖向拖动时交还给父布局
                if (parent != null && dy > touchSlop && dy > dx) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing here keeps the disallow flag from carrying over into the parent's next
                // gesture.
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
