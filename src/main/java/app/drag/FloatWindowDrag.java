/*
 * Base touch listener for dragging a window added through WindowManager. attach must run first: it
 * takes the view, window manager and layout params from the holder and registers this listener on
 * the view, and the other methods read those fields. Subclasses turn touches into setPosition
 * calls, which pin gravity to start|top and push the new x and y through updateViewLayout. The
 * visible-frame helpers give the screen area that positions are measured in.
 */
package app.drag;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import window.BaseActivity2;

public abstract class FloatWindowDrag implements View.OnTouchListener {
    // 窗口管理器
    public WindowManager windowManager;
    // 浮窗对象
    public View floatView;
    // 浮窗参数
    public WindowManager.LayoutParams layoutParams;
    public BaseActivity2<?> holder;

    /**
     * 获取屏幕中可以显示的高度
     * 这个可以指手机屏幕高度减去状态栏的高度
     */
    public int getVisibleHeight() {
        Rect rect = new Rect();
        getView().getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }

    /**
     * 获取屏幕可显示区域的顶部位置
     */
    public int getVisibleTop() {
        Rect rect = new Rect();
        floatView.getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    /**
     * Left edge of the same visible frame; it is subtracted from raw touch x to get positions
     * inside that frame.
     */
    public int getVisibleLeft() {
        Rect rect = new Rect();
        floatView.getWindowVisibleDisplayFrame(rect);
        return rect.left;
    }

    /**
     * 获取屏幕中可以显示的宽度
     * 这个可以指手机屏幕宽度
     */
    public int getVisibleWidth() {
        Rect rect = new Rect();
        getView().getWindowVisibleDisplayFrame(rect);
        return rect.right - rect.left;
    }

    /**
     * 判断按下、移动时的距离是否超出一定值
     */
    public boolean isBeyondSlop(float downX, float moveX, float downY, float moveY) {
        float moveDownX = Math.abs(downX - moveX);
        float moveDownY = Math.abs(downY - moveY);
        // Either axis reaching the threshold is enough; with a 3 px slop, a 3 px move along x
        // alone counts.
        return moveDownX >= getTouchSlop() || moveDownY >= getTouchSlop();
    }

    /**
     * Must run before any touch arrives or any helper is called, since the fields stay null until
     * here; it also makes this object the view's touch listener, replacing any earlier one.
     */
    public void attach(BaseActivity2<?> holder) {
        this.holder = holder;
        floatView = holder.getView();
        windowManager = holder.getWindowManager();
        layoutParams = holder.getWindowParams();
        floatView.setOnTouchListener(this);
    }

    public void applyPosition(int x, int y) {
        // Skips the window update when gravity is already start|top and the position is unchanged,
        // so moves or animation frames that round to the same pixel make no layout call.
        if (layoutParams.gravity == (Gravity.START | Gravity.TOP) && layoutParams.x == x
                && layoutParams.y == y) {
            return;
        }
        layoutParams.x = x;
        layoutParams.y = y;
        // With start|top gravity, x and y are offsets from the left and top edges, matching how
        // callers compute them.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        try {
            windowManager.updateViewLayout(floatView, layoutParams);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public View getView() {
        return floatView;
    }

    // 获取TouchSlop
    public float getTouchSlop() {
        // One dip converted to pixels with the system display metrics, for example 3 px at density
        // 3.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, Resources.getSystem().getDisplayMetrics());
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public BaseActivity2<?> getHolder() {
        return holder;
    }

    // 设置悬浮窗位置
    public void setPosition(float x, float y) {
        // The cast truncates toward zero, so 369.8 becomes 369 and -0.5 becomes 0.
        applyPosition((int) x, (int) y);
    }
}
