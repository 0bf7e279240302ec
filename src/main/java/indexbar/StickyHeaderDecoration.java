/*
 * Draws group headers as views that are not children of the RecyclerView. getItemOffsets reserves
 * each header's height above the first item of a group, and onDrawOver paints the headers over the
 * list. A group is a run of adjacent positions with the same headerId, as tested by startsGroup.
 * Header holders are cached per headerId and re-bound and re-measured on every fetch, so their
 * height follows their current content.
 */
package indexbar;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * 在每组第一项上方留出并绘制分组头; 最上面一组的头吸在顶部, 被下一组的头顶上去.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeaderAdapter<RecyclerView.ViewHolder> adapter;
    /**
     * Keyed by headerId. Entries are never removed, so one holder is kept for every distinct id
     * ever seen.
     */
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();

    public StickyHeaderDecoration(StickyHeaderAdapter<RecyclerView.ViewHolder> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
            // The top inset equals the header's measured height, which leaves exactly the space
            // onDrawOver later paints the header into.
            outRect.set(0, getHeader(parent, position).getHeight(), 0, 0);
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The first visible child always gets a header, even in the middle of a group, and
            // that is the sticky header. Other children get one only if they start a group.
            if (position == RecyclerView.NO_POSITION || (i > 0 && !startsGroup(position))) {
                continue;
            }
            View header = getHeader(parent, position);
            // Unadjusted, the header sits directly above its item in the reserved space.
            int top = child.getTop() - header.getHeight();
            if (i == 0) {
                // Clamped so the sticky header never rises above the top padding while its group's
                // first item scrolls away.
                top = Math.max(parent.getPaddingTop(), top);
                for (int j = 1; j < parent.getChildCount(); j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition != RecyclerView.NO_POSITION && startsGroup(nextPosition)) {
                        // Finds the next group start on screen and caps top so the sticky header
                        // ends where that group's header begins. If the next child's top is 120
                        // and both headers are 40 high, top becomes at most 40, so the sticky
                        // header is pushed up as the next one arrives.
                        top = Math.min(top, next.getTop() - header.getHeight() - getHeader(parent, nextPosition).getHeight());
                        break;
                    }
                }
            }
            canvas.save();
            // Headers are laid out at the origin, so the canvas is translated to place them; the
            // left padding aligns them with the children.
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Position 0 always starts a group.
     */
    private boolean startsGroup(int position) {
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    /** 分组头按 headerId 复用, 每次取用时重新绑定和测量 */
    private View getHeader(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(id);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            headers.put(id, holder);
        }
        adapter.onBindHeaderViewHolder(holder, position);
        View header = holder.itemView;
        // The header is as wide as the parent's content area; the width is clamped to 0 before the
        // parent has been measured.
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams params = header.getLayoutParams();
        // A fixed positive layout height is used exactly. wrap_content, match_parent or missing
        // params measure without a bound, so the header takes its content's own height.
        int heightSpec = params != null && params.height > 0
                ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY), heightSpec);
        // Laid out at the origin so it has a size for draw and getHeight.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }
}
