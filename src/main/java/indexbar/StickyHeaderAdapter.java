/*
 * Supplies group headers by adapter position: getHeaderId groups the positions, and header holders
 * are created and bound separately from the list's own item views.
 */
package indexbar;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 吸顶分组头: 相同 headerId 的相邻条目共用一个分组头.
 */
public interface StickyHeaderAdapter<VH extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);
}
