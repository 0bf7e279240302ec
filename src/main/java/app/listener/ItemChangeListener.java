/*
 * Callback that reports the position and object of an item that changed.
 */
package app.listener;

public interface ItemChangeListener {
    /** 项目变化回调 */
    void onItemChanged(int position, Object item);
}
