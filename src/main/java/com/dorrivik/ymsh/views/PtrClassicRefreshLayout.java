/*
 * Pull-to-refresh layout that lets mostly horizontal drags, and optionally drags after a child
 * disallowed interception, bypass the refresh handling. ACTION_DOWN records the start point and
 * clears the disallow flag. Each ACTION_MOVE compares horizontal and vertical distance from that
 * point to choose between dispatchTouchEventSupper and the refresh layout's own dispatch.
 */
package com.dorrivik.ymsh.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 下拉刷新的RefreshLayout,在此处处理滑动冲突
 */
public class PtrClassicRefreshLayout extends PtrClassicFrameLayout {
    public float downX;
    public float downY;
    public boolean disallowIntercept = false;
    /**
     * represents the scroll direction of this part
     */
    public boolean preferHorizontal;

    public PtrClassicRefreshLayout(Context context) {
        super(context);
    }

    public PtrClassicRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                float curDownX = ev.getX();
                float curDownY = ev.getRawY();
                // True when the drag is wider than tall, e.g. dx 30 and dy 10; x is view-relative
                // and y is raw screen, each compared only with its own start value.
                boolean delay = Math.abs(curDownX - downX) > Math.abs(curDownY - downY);
                // In horizontal mode only the distance test decides; otherwise a child's disallow
                // request also routes move events around the refresh logic.
                if (preferHorizontal) {
                    if (delay) {
                        return dispatchTouchEventSupper(ev);
                    }
                } else if (delay || disallowIntercept) {
                    return dispatchTouchEventSupper(ev);
                }
            }
            break;
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getRawY();
                disallowIntercept = false;
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Remembered until the next ACTION_DOWN resets it, and passed on to the superclass as
        // usual.
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public void setPreferHorizontal(boolean preferHorizontal) {
        this.preferHorizontal = preferHorizontal;
    }
}
