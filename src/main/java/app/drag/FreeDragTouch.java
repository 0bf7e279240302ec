/*
 * Moves a window-manager float view with the finger and does not snap on release. Down, move and
 * slop handling are the same as in EdgeSnapDrag, keeping the touched point under the finger.
 */
package app.drag;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 描述:
 * 自由拖动
 */
public class FreeDragTouch extends FloatWindowDrag {
    // 手指按下的X坐标
    public float downX;
    // 手指按下的Y坐标
    public float downY;
    public boolean beingDragged;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 手指移动的时候更新小悬浮窗的位置
                float xDistance = event.getRawX() - getVisibleLeft();
                float yDistance = event.getRawY() - getVisibleTop();
                setPosition(xDistance - downX, yDistance - downY);
                if (!beingDragged) {
                    if (isBeyondSlop(downX, event.getX(), downY, event.getY())) {
                        beingDragged = true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Only reports whether the gesture became a drag, so drags consume the release and
                // taps reach the view.
                return beingDragged;
        }
        return false;
    }
}
