package app.listener;

/**
 * Passes the offset and position together with the reason for the change.
 */
public interface DragListener {
    /** 拖拽/滑动位置变化回调，参数：offset, position, reason */
    void onDragged(int offset, int position, int reason);
}
