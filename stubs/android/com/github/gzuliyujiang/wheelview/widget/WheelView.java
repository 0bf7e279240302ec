// Stand-in for AndroidPicker WheelView (gzu-liyujiang, not served here): a vertical picker wheel that
// shows its items around the selected one; drag to move, it settles on the nearest item.
package com.github.gzuliyujiang.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.contract.WheelFormatter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    private static final int VISIBLE_ITEMS = 5;

    private final List<Object> data = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelFormatter formatter;
    private OnWheelChangedListener listener;
    private boolean cyclicEnabled;
    private int currentPosition;
    private float itemHeight;
    private float scrollOffset;
    private float lastY;
    private int downPosition;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Text size, colours and item height are fixed in this stub, while the library reads them
        // from the layout attributes.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                context.getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(textSize);
        selectedPaint.setColor(Color.parseColor("#333333"));
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics()));
        itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
    }

    /** Replaces the items (null clears the wheel) and selects the first one. */
    public void setData(List<?> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        currentPosition = 0;
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    /** The selected item, or null when the wheel is empty. */
    @SuppressWarnings("unchecked")
    public <T> T getCurrentItem() {
        if (data.isEmpty() || currentPosition < 0 || currentPosition >= data.size()) {
            return null;
        }
        return (T) data.get(currentPosition);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setFormatter(WheelFormatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    public void setCyclicEnabled(boolean enabled) {
        this.cyclicEnabled = enabled;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        int width = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (data.isEmpty()) {
            return;
        }
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = indexAt(currentPosition + i);
            if (index < 0) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollOffset;
            Paint paint = i == 0 && Math.abs(scrollOffset) < itemHeight / 2f ? selectedPaint : textPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(textOf(data.get(index)), centerX, y - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                downPosition = currentPosition;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                notifyState(SCROLL_STATE_DRAGGING);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                scrollOffset += dy;
                while (scrollOffset > itemHeight / 2f && indexAt(currentPosition - 1) >= 0) {
                    scrollOffset -= itemHeight;
                    currentPosition = indexAt(currentPosition - 1);
                }
                while (scrollOffset < -itemHeight / 2f && indexAt(currentPosition + 1) >= 0) {
                    scrollOffset += itemHeight;
                    currentPosition = indexAt(currentPosition + 1);
                }
                if (listener != null) {
                    listener.onWheelScrolled(this, (int) scrollOffset);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing snaps straight to the current item, with no fling or settle animation.
                // So this stub never reports SCROLL_STATE_SCROLLING, unlike the library, which
                // keeps scrolling with the fling's speed.
                scrollOffset = 0;
                invalidate();
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getY() - getHeight() / 2f) > itemHeight / 2f
                        && event.getEventTime() - event.getDownTime() < 200) {
                    // A tap above or below the middle moves one item that way.
                    int step = event.getY() < getHeight() / 2f ? -1 : 1;
                    int index = indexAt(currentPosition + step);
                    if (index >= 0) {
                        currentPosition = index;
                    }
                }
                notifyState(SCROLL_STATE_IDLE);
                if (listener != null && currentPosition != downPosition) {
                    listener.onWheelSelected(this, currentPosition);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void notifyState(int state) {
        if (listener != null) {
            listener.onWheelScrollStateChanged(this, state);
        }
    }

    private int indexAt(int position) {
        int size = data.size();
        if (size == 0) {
            return -1;
        }
        if (cyclicEnabled) {
            return ((position % size) + size) % size;
        }
        return position >= 0 && position < size ? position : -1;
    }

    private String textOf(Object item) {
        if (item == null) {
            return "";
        }
        if (formatter != null) {
            return formatter.formatItem(item);
        }
        return item.toString();
    }
}
