/*
 * Instances come only from Builder. onMeasure sizes the RecyclerView from the first item and pads
 * each end by half the window minus half a row. Every layout and scroll pass then calls
 * transformChildren to rescale and fade the visible rows. A LinearSnapHelper, attached only while
 * the view is on a window, does the snapping. The same helper's snap view decides the position
 * reported when scrolling goes idle.
 */
package com.renlevio.transport.base.manager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 滚轮选择布局管理器：固定显示 maxItem 行，首尾留白让第一项和最后一项都能停在正中，
 * 松手后吸附到离中线最近的一项，离中线越远的行越小越淡。
 */
public final class PickerLayoutManager extends LinearLayoutManager {

    /**
     * getPickedPosition also relies on this helper to find the centered row.
     */
    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();

    /** 可见行数（奇数，选中行居中） */
    private final int mMaxItem;
    /** 边缘行的最小缩放 */
    private final float mScale;
    /** 边缘行是否变淡 */
    private final boolean mAlpha;

    /**
     * Set only while attached; while it is null, onMeasure falls back to spec-based sizing and
     * onScrollStateChanged skips notifying.
     */
    private RecyclerView mRecyclerView;
    private OnPickerListener mListener;

    private PickerLayoutManager(Context context, int orientation, boolean reverseLayout,
                                int maxItem, float scale, boolean alpha) {
        super(context, orientation, reverseLayout);
        mMaxItem = maxItem;
        mScale = scale;
        mAlpha = alpha;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        // 留白区域也要画出内容
        mRecyclerView.setClipToPadding(false);
        // Attaching installs the helper's fling and scroll listeners; detaching passes null so no
        // listener outlives the window.
        mSnapHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        mSnapHelper.attachToRecyclerView(null);
        mRecyclerView = null;
    }

    /** 尺寸由行高和可见行数算出，不走自动测量 */
    @Override
    public boolean isAutoMeasureEnabled() {
        // Returning false makes RecyclerView call onMeasure below instead of laying out children
        // to measure itself.
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // Fallback size from the spec, padding and minimums, used when there are no items or the
        // view is not attached.
        int width = chooseSize(widthSpec, getPaddingLeft() + getPaddingRight(), getMinimumWidth());
        int height = chooseSize(heightSpec, getPaddingTop() + getPaddingBottom(), getMinimumHeight());
        if (mRecyclerView != null && state.getItemCount() > 0 && mMaxItem > 0) {
            // Only position 0 is measured, so every row is assumed to be the same size as the
            // first.
            View itemView = recycler.getViewForPosition(0);
            measureChildWithMargins(itemView, 0, 0);
            if (getOrientation() == HORIZONTAL) {
                int itemWidth = getDecoratedMeasuredWidth(itemView);
                int padding = (mMaxItem - 1) / 2 * itemWidth;
                setPaddingIfChanged(padding, 0, padding, 0);
                width = itemWidth * mMaxItem;
                // The cross axis follows the row size only when the parent did not fix it exactly.
                if (View.MeasureSpec.getMode(heightSpec) != View.MeasureSpec.EXACTLY) {
                    height = getDecoratedMeasuredHeight(itemView);
                }
            } else {
                int itemHeight = getDecoratedMeasuredHeight(itemView);
                // Example: maxItem 5 and rows 100 px high give padding (5 - 1) / 2 * 100 = 200 at
                // top and bottom and a height of 500, so row 0 can sit in the middle slot from 200
                // to 300.
                int padding = (mMaxItem - 1) / 2 * itemHeight;
                setPaddingIfChanged(0, padding, 0, padding);
                height = itemHeight * mMaxItem;
                if (View.MeasureSpec.getMode(widthSpec) != View.MeasureSpec.EXACTLY) {
                    width = getDecoratedMeasuredWidth(itemView);
                }
            }
            // The measured view goes back to the pool so layout can reuse it.
            recycler.recycleView(itemView);
        }
        setMeasuredDimension(width, height);
    }

    private void setPaddingIfChanged(int left, int top, int right, int bottom) {
        // setPadding requests a new layout, so writing only changed values keeps each measure pass
        // from scheduling another.
        if (mRecyclerView.getPaddingLeft() != left || mRecyclerView.getPaddingTop() != top
                || mRecyclerView.getPaddingRight() != right || mRecyclerView.getPaddingBottom() != bottom) {
            mRecyclerView.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        transformChildren();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformChildren();
        return scrolled;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformChildren();
        return scrolled;
    }

    /** 按到中线的距离缩放和变淡 */
    private void transformChildren() {
        // Nothing to apply when rows keep full size and full opacity.
        if (mScale >= 1f && !mAlpha) {
            return;
        }
        boolean horizontal = getOrientation() == HORIZONTAL;
        float center = horizontal ? getWidth() / 2f : getHeight() / 2f;
        // Zero before the first layout, which would divide by zero below.
        if (center <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            float childCenter = horizontal
                    ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            // ratio is 0 for a row centered on the middle line and reaches 1 at the edge or
            // beyond.
            float ratio = Math.min(1f, Math.abs(center - childCenter) / center);
            // Example: mScale 0.6, center 250 and a row centered at 400 give ratio 0.6, scale 1 -
            // 0.4 * 0.6 = 0.76 and alpha 1 - 0.7 * 0.6 = 0.58.
            float scale = 1f - (1f - mScale) * ratio;
            // Horizontal rows shrink only in height; vertical rows shrink in both directions.
            if (horizontal) {
                child.setScaleY(scale);
            } else {
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            if (mAlpha) {
                // Alpha bottoms out at 0.3 on the edge rows.
                child.setAlpha(1f - 0.7f * ratio);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // 停稳后才算选中
        if (state == RecyclerView.SCROLL_STATE_IDLE && mListener != null && mRecyclerView != null) {
            // Fires on every change to idle, so the same position can be reported again after a
            // scroll that ends where it began.
            int position = getPickedPosition();
            if (position != RecyclerView.NO_POSITION) {
                mListener.onPicked(mRecyclerView, position);
            }
        }
    }

    /**
     * 当前停在中线上的条目位置；还没有布局出条目时为 {@link RecyclerView#NO_POSITION}
     */
    public int getPickedPosition() {
        // findSnapView returns the child whose center is nearest the middle line.
        View view = mSnapHelper.findSnapView(this);
        if (view == null) {
            return RecyclerView.NO_POSITION;
        }
        return getPosition(view);
    }

    public void setOnPickerListener(OnPickerListener listener) {
        mListener = listener;
    }

    public static final class Builder {

        private final Context mContext;
        private int mOrientation = VERTICAL;
        private boolean mReverseLayout;
        /**
         * Defaults: five rows, edge rows at 60 percent size, with fading.
         */
        private int mMaxItem = 5;
        private float mScale = 0.6f;
        private boolean mAlpha = true;
        private OnPickerListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setOrientation(int orientation) {
            mOrientation = orientation;
            return this;
        }

        public Builder setReverseLayout(boolean reverseLayout) {
            mReverseLayout = reverseLayout;
            return this;
        }

        /** 可见行数，偶数会加一凑成奇数 */
        public Builder setMaxItem(int maxItem) {
            // Example: 4 becomes 5 and 0 becomes 1; odd values are kept as they are, and onMeasure
            // ignores any value below 1.
            mMaxItem = maxItem % 2 == 0 ? maxItem + 1 : maxItem;
            return this;
        }

        public Builder setScale(float scale) {
            mScale = scale;
            return this;
        }

        public Builder setAlpha(boolean alpha) {
            mAlpha = alpha;
            return this;
        }

        public Builder setOnPickerListener(OnPickerListener listener) {
            mListener = listener;
            return this;
        }

        public PickerLayoutManager build() {
            // The constructor is private, so every instance comes from here with the Builder's
            // values.
            PickerLayoutManager manager = new PickerLayoutManager(mContext, mOrientation, mReverseLayout,
                    mMaxItem, mScale, mAlpha);
            // The listener can also be replaced later by calling setOnPickerListener on the
            // manager.
            manager.setOnPickerListener(mListener);
            return manager;
        }
    }

    public interface OnPickerListener {

        /**
         * 滚动停下时选中的条目
         */
        void onPicked(RecyclerView recyclerView, int position);
    }
}
