/*
 * Lazily created singleton that builds a fresh LinearLayoutManager per call, horizontal or
 * vertical, never reversed.
 */
package app.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 商城列表的布局管理器工厂：horizontal 为 true 时横向一行滚动，否则纵向列表。
 */
public class GridLayoutFactory {

    private static volatile GridLayoutFactory instance;

    /**
     * Double-checked locking over the volatile field creates at most one instance across threads.
     */
    public static GridLayoutFactory getInstance() {
        if (instance == null) {
            synchronized (GridLayoutFactory.class) {
                if (instance == null) {
                    instance = new GridLayoutFactory();
                }
            }
        }
        return instance;
    }

    public RecyclerView.LayoutManager createLayoutManager(Context context, boolean horizontal) {
        // A new manager each time, since one layout manager cannot be attached to two
        // RecyclerViews.
        return new LinearLayoutManager(context,
                horizontal ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false);
    }
}
