/*
 * Contract for a paged item store: find items, replace them and read them by index or range, and
 * report whether it is empty and whether more pages remain.
 */
package app.listener;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 项目数据源
 */
public interface ItemSource {

    /** 无效位置常量 */
    int NO_POSITION = -1;

    int indexOf(Object item);

    @NonNull
    List<?> getPage(int number);

    int setItem(int index, Object item);

    int replaceRange(int startIndex, int endIndex, Object item);

    @NonNull
    List<?> getAll();

    boolean isEmpty();

    @NonNull
    List<?> getRange(int startIndex, int endIndex);

    boolean hasMore();
}
