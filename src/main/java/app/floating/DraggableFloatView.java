/*
 * Lets a child view be dragged inside a parent ViewGroup by moving it with setX and setY, clamped
 * to a bounds rectangle shrunk by margins. Per-gesture state lives in lastRawX, lastRawY, moved
 * and activePointerId. Down records the start, moves go through moveView once past the touch slop,
 * and up or cancel either snaps the view to the nearer side or reports a short unmoved press as a
 * click. Bounds come from the root's first global layout, and the snap animation writes x through
 * a weakly held PositionUpdateListener.
 */
package app.floating;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;

/**
 * 描述:
 * 可拖动的一个浮窗对象
 */
public class DraggableFloatView implements View.OnTouchListener {
    public int bottomMargin;
    public int topMargin;
    public int leftMargin;
    public int rightMargin;
    /**
     * Scaled slop in pixels from ViewConfiguration; it only gates the first move of a gesture.
     */
    public int touchSlop;

    public View view;
    /**
     * Range for the view's top-left x and y, from 0 to root size minus view size; it stays empty
     * until the first global layout fills it.
     */
    public Rect bounds = new Rect();

    public float lastRawX;
    public float lastRawY;
    public Interpolator interpolator;
    public PositionUpdateListener updateListener;
    /**
     * Starts at 0 and is set to -1 by resetState after each release; moves are only applied while
     * it is 0 or more.
     */
    public int activePointerId;
    public ViewGroup rootGroup;
    /**
     * True once moveView has applied a delta in this gesture; it turns off the slop check and
     * chooses snap over click on release.
     */
    public boolean moved;
    /**
     * Wall-clock time of the last down, used for the 500 ms click limit.
     */
    public long downTime;
    /**
     * Optional extra ancestor that is told not to intercept during a gesture; the four-argument
     * constructor leaves it null.
     */
    public ViewGroup interceptGroup;

    public DraggableFloatView(Context context, ViewGroup rootGroup, View view, int defaultMargin) {
        this(context, rootGroup, null, view, defaultMargin);
    }

    public DraggableFloatView(
            Context context, final ViewGroup rootGroup,
            ViewGroup interceptGroup, View view, int defaultMargin) {
        this.view = view;
        // From construction on, the view's touches come to this object.
        view.setOnTouchListener(this);
        this.interceptGroup = interceptGroup;
        interpolator = new DecelerateInterpolator();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        bottomMargin = defaultMargin;
        leftMargin = defaultMargin;
        rightMargin = defaultMargin;
        topMargin = defaultMargin;

        this.rootGroup = rootGroup;

        rootGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first means the bounds are computed once, from the sizes at that
                // layout; later size changes do not update them.
                rootGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // A root of 1080x1920 and a view of 120x120 give bounds 0,0,960,1800.
                bounds.set(0, 0, rootGroup.getWidth() - DraggableFloatView.this.view.getWidth(), rootGroup.getHeight() - DraggableFloatView.this.view.getHeight());
            }
        });
    }

    /**
     * Returns this for chaining; new margins take effect on the next move or release, and bounds
     * stay as they are.
     */
    public DraggableFloatView setMargins(int left, int top, int right, int bottom) {
        this.bottomMargin = bottom;
        this.leftMargin = left;
        this.rightMargin = right;
        this.topMargin = top;
        return this;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int actionMasked = event.getActionMasked();
        // Runs before the switch, so onDragStart fires for every event, taps included.
        if (callback != null) callback.onDragStart();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                // Keeps the intercept group, if any, and the root from taking over the gesture,
                // for example to scroll, until up or cancel releases them.
                if (interceptGroup != null)
                    interceptGroup.requestDisallowInterceptTouchEvent(true);
                rootGroup.requestDisallowInterceptTouchEvent(true);
                // Only the first pointer's id is tracked; a move is applied only when the pointer
                // at the event's action index has this id.
                activePointerId = event.getPointerId(0);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (activePointerId >= 0) {
                    if (event.getPointerId(event.getActionIndex()) == activePointerId) {
                        // requestLayout is only issued when moveView actually changed the
                        // position.
                        if (moveView(event)) {
                            this.view.requestLayout();
                            moved = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                rootGroup.requestDisallowInterceptTouchEvent(false);
                if (interceptGroup != null)
                    interceptGroup.requestDisallowInterceptTouchEvent(false);
                if (activePointerId >= 0 && moved) {
                    // The action is rewritten to cancel before a last moveView, which applies the
                    // release position with no slop check because moved is already true.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    //move the finger pointer update the position
                    moveView(event);
                    this.view.requestLayout();
                    // bounds already excludes the view width. With root 1080 and view 120, bounds
                    // width is 960 and halfWidth is the centre of bounds, 480, using integer division.
                    float halfWidth = bounds.centerX();
                    //determine to overdrag left or right
                    float originX = this.view.getX();
                    // Left of the bounds centre snaps to bounds.left plus leftMargin with
                    // Gravity.LEFT; otherwise it snaps to bounds.right minus rightMargin with
                    // Gravity.RIGHT. For example, x 500 against centre 480 with rightMargin 16
                    // goes to 944.
                    float reboundToX = 0f;
                    int gravity = Gravity.NO_GRAVITY;
                    if (originX < halfWidth) {
                        reboundToX = bounds.left + leftMargin;
                        gravity = Gravity.LEFT;
                    } else {
                        reboundToX = bounds.right - rightMargin;
                        gravity = Gravity.RIGHT;
                    }
                    // y is kept, and percentY is its fraction of the bounds height: 500 of 1800
                    // gives about 0.28, and a zero height gives 0 rather than dividing by zero.
                    float reboundToY = this.view.getY();
                    //calculate the percentage of Y in the full screen
                    float percentY = bounds.height() != 0 ? (reboundToY - bounds.top) / ((float) bounds.height()) : 0f;
                    //release the view
                    if (callback != null) callback.onRelease(reboundToX, reboundToY, gravity, percentY);
                    float currentX = this.view.getX();
                    float targetX = reboundToX;
                    // Targets under 100 px away are set at once; farther ones animate for 200 ms
                    // from originX with the decelerate interpolator.
                    if (Math.abs(targetX - currentX) < 100) {
                        this.view.setX(targetX);
                        this.view.requestLayout();
                    } else {
                        ValueAnimator valueAnimator = ValueAnimator.ofFloat(originX, targetX);
                        valueAnimator.setInterpolator(interpolator);
                        // The listener is made once and reused by later releases; it holds this
                        // object only weakly.
                        if (updateListener == null) {
                            updateListener = new PositionUpdateListener();
                            updateListener.bind(this);
                        }
                        valueAnimator.addUpdateListener(updateListener);
                        valueAnimator.setDuration(200);
                        valueAnimator.start();
                    }
                    // State is cleared as soon as the animation starts, so the next gesture does
                    // not wait for it.
                    resetState();
                } else {
                    // A gesture that never passed the slop counts as a click only if it lasted
                    // under 500 ms and a callback is set; longer presses report nothing.
                    resetState();
                    //click
                    if (((System.currentTimeMillis() - downTime) < 500) && (callback != null))
                        callback.onClick();
                }
                break;
        }
        // Every event is consumed, so the view's own click handling never runs; clicks arrive only
        // through the callback.
        return true;
    }

    /**
     * Moves the view by the raw-coordinate change since the last applied point and returns whether
     * it moved. Before the first applied move, steps under touchSlop on both axes are ignored
     * without updating lastRawX and lastRawY, so small steps add up. With slop 8, steps of 5 and
     * then 4 give a 9 px jump on the second. After that, every delta applies.
     */
    public final boolean moveView(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        float deltaX = rawX - lastRawX;
        float deltaY = rawY - lastRawY;
        if (!moved && Math.abs(deltaX) < touchSlop && Math.abs(deltaY) < touchSlop) {
            //ignore when not reaching slop
            return false;
        } else {
            this.lastRawX = rawX;
            this.lastRawY = rawY;
            float newX = this.view.getX() + deltaX;
            float newY = this.view.getY() + deltaY;

            //set max position
            float maxX = Math.min(Math.max(newX, bounds.left + leftMargin), bounds.right - rightMargin);
            // maxX and maxY hold the clamped position: with bounds 0 to 960 and margins of 16, an
            // x of 980 becomes 944 and -5 becomes 16.
            float maxY = Math.min(Math.max(newY, bounds.top + topMargin), bounds.bottom - bottomMargin);

            this.view.setX(maxX);
            this.view.setY(maxY);
            return true;
        }
    }

    /**
     * -1 marks no active gesture; an activePointerId of -1 makes moves ignored until the next
     * down.
     */
    public final void resetState() {
        activePointerId = -1;
        lastRawX = -1;
        lastRawY = -1;
        moved = false;
    }

    /**
     * Returns the field's Rect itself, so changes to it change the drag range.
     */
    public static Rect getBounds(DraggableFloatView floatView) {
        return floatView.bounds;
    }

    /**
     * The one-shot layout listener writes into whichever Rect this field holds when it runs, so a
     * Rect set before the first layout gets the computed bounds.
     */
    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    /**
     * Sets the view's x to each animated value; the weak reference lets the float view be
     * collected during an animation, after which updates are dropped.
     */
    public static class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        public WeakReference<DraggableFloatView> targetRef;

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Float animatedValue = (Float) animation.getAnimatedValue();
            if (targetRef != null) {
                DraggableFloatView target = targetRef.get();
                if (target != null) {
                    target.view.setX(animatedValue);
                    target.view.requestLayout();
                }
            }
        }

        public void bind(DraggableFloatView target) {
            targetRef = new WeakReference<>(target);
        }
    }

    /**
     * Null means no notifications; every call site checks for it.
     */
    public DragCallback callback;

    public void setCallback(DragCallback callback) {
        this.callback = callback;
    }

    public interface DragCallback {

        /**
         * dispatch on every touch event of the view
         */
        void onDragStart();

        /**
         * dispatch when user release his finger
         *
         * @param goalX      the goal x position will rebound to
         * @param y          current y position
         * @param gravity    can be Gravity.RIGHT or Gravity.LEFT
         * @param positionFx y position in the total height range,value between 0-1
         */
        void onRelease(float goalX, float y, float gravity, float positionFx);

        /**
         * dispatch when user click the view
         */
        void onClick();

    }
}
