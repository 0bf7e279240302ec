/*
 * Turns the wheel's raw change callbacks into four named events. Scroll offsets and selections
 * pass straight through, while scroll-state changes become start or end events.
 */
package wheel;

import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

/**
 * 滚轮的滚动与选中回调：开始滚动、滚动中、停下（停在哪一项）、选中某项
 */
public interface WheelScrollListener extends OnWheelChangedListener {

    void onScrollStarted(WheelView wheelView);

    void onScrolling(WheelView wheelView, int offset);

    void onScrollEnded(WheelView wheelView, int item);

    void onItemSelected(WheelView wheelView, int position);

    @Override
    default void onWheelScrolled(WheelView view, int offset) {
        onScrolling(view, offset);
    }

    @Override
    default void onWheelSelected(WheelView view, int position) {
        onItemSelected(view, position);
    }

    @Override
    default void onWheelScrollStateChanged(WheelView view, int state) {
        // Dragging marks the start, and reaching idle ends the scroll with the wheel's current
        // position as the item. Any other state produces no call.
        if (state == WheelView.SCROLL_STATE_DRAGGING) {
            onScrollStarted(view);
        } else if (state == WheelView.SCROLL_STATE_IDLE) {
            onScrollEnded(view, view.getCurrentPosition());
        }
    }

    @Override
    default void onWheelLoopFinished(WheelView view) {
    }
}
