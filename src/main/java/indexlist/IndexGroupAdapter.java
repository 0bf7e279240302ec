/*
 * Flattens a list of groups into child rows, and recomputes every mapping from the groups' child
 * counts on each call instead of caching offsets. List rows bind through onBindChildViewHolder
 * with the group and the row's index inside it. Headers bind through the three-argument
 * onBindHeaderViewHolder. The section index doubles as the header id, so a new header starts
 * wherever the section changes.
 */
package indexlist;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import indexbar.IndexedAdapter;
import indexbar.StickyHeaderAdapter;

/**
 * 分组列表: 列表条目是各组的子项, 每组的标题作为吸顶分组头和索引栏的索引.
 */
public abstract class IndexGroupAdapter<G extends IndexGroup, HVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<CVH> implements IndexedAdapter<G>, StickyHeaderAdapter<HVH> {

    private List<G> groups = new ArrayList<>();

    public void setNewData(List<G> data) {
        // The given list is kept, not copied, so later changes to it need another setNewData call.
        // A null argument becomes an empty list.
        groups = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public abstract void onBindChildViewHolder(@NonNull CVH holder, int groupPosition, @NonNull G group, int childIndex);

    public abstract void onBindHeaderViewHolder(@NonNull HVH holder, int position, @NonNull G group);

    /**
     * Sums the child counts on every call, so the cost grows with the number of groups.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        for (G group : groups) {
            count += group.getChildCount();
        }
        return count;
    }

    @Override
    public void onBindViewHolder(@NonNull CVH holder, int position) {
        int section = getSectionForPosition(position);
        // With child counts 3, 2, 4, position 4 falls in section 1, which starts at 3, so
        // childIndex is 1.
        onBindChildViewHolder(holder, section, groups.get(section), position - getPositionForSection(section));
    }

    @Override
    public void onBindHeaderViewHolder(HVH holder, int position) {
        int section = getSectionForPosition(position);
        onBindHeaderViewHolder(holder, section, groups.get(section));
    }

    @Override
    public long getHeaderId(int position) {
        return getSectionForPosition(position);
    }

    @Override
    public List<G> getIndexedItems() {
        return groups;
    }

    @Override
    public int getSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < groups.size(); i++) {
            start += groups.get(i).getChildCount();
            if (position < start) {
                return i;
            }
        }
        // Positions past the end fall to the last section, and an empty group list gives 0.
        return Math.max(groups.size() - 1, 0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Sums the counts of the sections before the given one, so a section past the end yields
        // the total item count.
        int position = 0;
        for (int i = 0; i < section && i < groups.size(); i++) {
            position += groups.get(i).getChildCount();
        }
        return position;
    }
}
