/*
 * Base class for one section of an indexed list: the title is both display text and index key, and
 * subclasses say how many child rows the section adds.
 */
package indexlist;

import androidx.annotation.NonNull;

import indexbar.IndexKey;

/**
 * 一个索引分组: 标题即索引, 子项个数由子类给出.
 */
public abstract class IndexGroup implements IndexKey {
    private final String title;

    public IndexGroup(@NonNull String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public abstract int getChildCount();

    @Override
    public String indexKey() {
        return title;
    }
}
