/*
 * Grid layout manager whose child layout pass catches IndexOutOfBoundsException and prints its
 * stack trace instead of letting it escape. The next layout pass then places items from the
 * adapter's current data.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格布局管理器：数据在布局期间变动时 RecyclerView 会抛 IndexOutOfBoundsException，这里吞掉，
 * 下一次布局再按新数据排
 */
public class WrapGridLayoutManager extends GridLayoutManager {

    public WrapGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public WrapGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Nothing is rethrown. Exception types other than IndexOutOfBoundsException still
            // propagate.
            e.printStackTrace();
        }
    }
}
