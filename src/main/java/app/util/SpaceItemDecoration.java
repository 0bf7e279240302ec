/*
 * Grid decoration that splits spacing between neighbouring cells so every column loses the same
 * width. The column is the adapter position modulo spanCount, which assumes each item fills
 * exactly one span.
 */
package app.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的等间距分隔：spanCount 列，格子之间留 spacing 像素；includeEdge 为 true 时四周也留。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public final int spanCount;
    public final int spacing;
    public final boolean includeEdge;

    public SpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position (removed or not yet bound) get no offsets.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            // With spanCount 3 and spacing 30, the columns get left/right 30/10, 20/20 and 10/30,
            // so every gap sums to 30 and every cell loses 40.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets top space, and every row gets bottom space, so rows sit
            // spacing apart with an edge above and below.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // The same grid without edges gets 0/20, 10/10 and 20/0, keeping the outer sides
            // flush.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Top space on every row but the first separates the rows without adding an edge
            // above.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
