/*
 * Single-method callback, so a lambda can serve as the listener.
 */
package listener;

/**
 * Tap on one banner page; position is the index in the banner's data list.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
