/*
 * Callback that gives the position and object of an item that was updated.
 */
package app.listener;

public interface ItemUpdateListener {
    /** 项目更新回调 */
    void onItemUpdated(int position, Object item);
}
