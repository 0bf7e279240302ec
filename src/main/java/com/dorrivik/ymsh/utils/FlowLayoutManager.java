/*
 * Lays out every adapter item in wrapped rows on each layout pass and tracks the content height
 * and a vertical scroll offset. onLayoutChildren places children already shifted by scrollOffset
 * and clamps the offset when the content shrinks. canScrollVertically and scrollVerticallyBy read
 * contentHeight, so they rely on an earlier layout pass.
 */
package com.dorrivik.ymsh.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 流式布局：条目从左到右排，一行放不下就换行（搜索历史等标签列表）。
 * 条目都一次排好，适合条目不多的列表。autoMeasure 为 true 时列表高度随全部行变化，
 * 放在可滚动的父布局里能显示全部条目；为 false 时超出列表高度的行在列表内滚动。
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    private final boolean autoMeasure;
    // 所有行加上下内边距的总高度
    private int contentHeight = 0;
    // 已向上滚动的距离
    private int scrollOffset = 0;

    public FlowLayoutManager(boolean autoMeasure) {
        this.autoMeasure = autoMeasure;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return autoMeasure;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All views go to the scrap pool first, so getViewForPosition can reuse them during the
        // full relayout.
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (count == 0) {
            contentHeight = 0;
            scrollOffset = 0;
            return;
        }
        int rowStart = getPaddingLeft();
        int rowEnd = getWidth() - getPaddingRight();
        int left = rowStart;
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // 放不下就换行；一行的第一个条目即使超宽也留在这一行
            if (left + width > rowEnd && left > rowStart) {
                left = rowStart;
                top += rowHeight;
                rowHeight = 0;
            }
            // Subtracting scrollOffset keeps the current scroll position across relayouts.
            layoutDecoratedWithMargins(child, left, top - scrollOffset, left + width, top + height - scrollOffset);
            left += width;
            rowHeight = Math.max(rowHeight, height);
        }
        contentHeight = top + rowHeight + getPaddingBottom();
        // 数据变少后滚动距离不能超过新的最大值
        int maxOffset = Math.max(0, contentHeight - getHeight());
        // For example, content of 500 and a list height of 400 give a maximum of 100; an offset of
        // 150 moves the children down 50 and resets the offset to 100.
        if (scrollOffset > maxOffset) {
            offsetChildrenVertical(scrollOffset - maxOffset);
            scrollOffset = maxOffset;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return contentHeight > getHeight();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, contentHeight - getHeight());
        // For example, offset 80, maximum 100 and dy 50 give a target of 100, so only 20 is
        // consumed and the children move up 20. Returning 20 tells RecyclerView that the rest of
        // dy was not used.
        int target = Math.max(0, Math.min(maxOffset, scrollOffset + dy));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
