/*
 * Links an index bar to a list: the items define the sections, and the two methods convert a list
 * position to its section and back.
 */
package indexbar;

import java.util.List;

/**
 * IndexRecyclerView 的 Adapter 须实现: 索引条目, 以及列表位置与索引之间的换算.
 */
public interface IndexedAdapter<T extends IndexKey> {
    List<T> getIndexedItems();

    int getSectionForPosition(int position);

    int getPositionForSection(int section);
}
