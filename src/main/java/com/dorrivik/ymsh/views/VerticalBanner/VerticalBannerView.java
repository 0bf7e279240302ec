/*
 * Shows an adapter's items one page at a time and, while flipping is on, animates to the following
 * page every interval milliseconds. Exactly two LinearLayout pages are stacked in the frame.
 * currentPage is on show, while nextPage is filled with the following items and placed one view
 * height lower; then both slide up together and their roles swap. A posted flipTask starts each
 * slide, and the end of each slide posts the next one, so at most one flip is pending or running
 * at a time. Any data change, or a new adapter, tears the pages down and starts again from item 0.
 */
package com.dorrivik.ymsh.views.VerticalBanner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorrivik.ymsh.R;

import banner.BannerItemAdapter;

/**
 * 竖向轮播：每隔 interval 毫秒，当前一屏向上滑出，下一屏从底部滑入。
 * 一屏有 pageSize 个条目（setAdapter 的第二个参数），上下等分；条目数不多于一屏时不滚动。
 */
public class VerticalBannerView extends FrameLayout {

    /**
     * Supplies the item views and binds their content; its observer is watched so that data
     * changes lead to rebuild.
     */
    public BannerItemAdapter adapter;
    // 一屏的条目数
    public int pageSize = 1;
    // 停留时间与滑动时间（毫秒）
    public int interval = 3000;
    public int animDuration = 500;
    // 当前一屏第一个条目的下标
    public int position;
    public LinearLayout currentPage, nextPage;
    // 调用方要求滚动（startFlipping 后为 true）
    public boolean flipping;
    /**
     * Set only while a slide is running; flipNext refuses to start while it is non-null.
     */
    public ValueAnimator animator;

    /**
     * Registered on the current adapter in setAdapter; any change resets the banner through
     * rebuild.
     */
    public final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    /**
     * Posted by scheduleFlip and removed on every path that stops or resets flipping.
     */
    public final Runnable flipTask = new Runnable() {
        @Override
        public void run() {
            flipNext();
        }
    };

    public VerticalBannerView(Context context) {
        this(context, null);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalBannerView);
            // XML attributes can override both timings; missing attributes keep the field
            // defaults.
            interval = a.getInt(R.styleable.VerticalBannerView_vbv_interval, interval);
            animDuration = a.getInt(R.styleable.VerticalBannerView_vbv_animDuration, animDuration);
            a.recycle();
        }
    }

    public void setAdapter(BannerItemAdapter adapter, int pageSize) {
        if (this.adapter != null) {
            // The catch ignores the IllegalStateException raised when this observer was not
            // registered.
            try {
                this.adapter.observer.unregisterObserver(dataObserver);
            } catch (IllegalStateException e) {
                // 未注册过
            }
        }
        this.adapter = adapter;
        // A page size of 0 or less becomes 1, so every page has at least one slot.
        this.pageSize = Math.max(1, pageSize);
        if (adapter != null) {
            adapter.observer.registerObserver(dataObserver);
        }
        rebuild();
    }

    /**
     * Drops the item views and shows the first page again; keeps flipping if it was on.
     */
    public void rebuild() {
        if (animator != null) {
            // cancel fires onAnimationCancel before onAnimationEnd, so the listener's cancelled
            // flag stops it from touching the fields reset below.
            animator.cancel();
            animator = null;
        }
        removeCallbacks(flipTask);
        removeAllViews();
        currentPage = null;
        nextPage = null;
        position = 0;
        // With no adapter or no items, both pages stay null, which keeps canFlip false.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        currentPage = createPage();
        nextPage = createPage();
        addView(currentPage);
        addView(nextPage);
        fillPage(currentPage, 0);
        // The spare page stays hidden until flipNext fills it and moves it below the view.
        nextPage.setVisibility(INVISIBLE);
        // Flipping resumes after a rebuild only if it was already requested through startFlipping.
        if (flipping) {
            scheduleFlip();
        }
    }

    /**
     * Needs a non-null adapter. Builds one column of pageSize item views, each with height 0 and
     * weight 1, so all items share the height equally; the views are created once here and only
     * rebound afterwards.
     */
    public LinearLayout createPage() {
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < pageSize; i++) {
            View item = adapter.createView(this);
            page.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        return page;
    }

    @SuppressWarnings("unchecked")
    public void fillPage(LinearLayout page, int start) {
        int count = adapter.getCount();
        for (int i = 0; i < page.getChildCount(); i++) {
            View item = page.getChildAt(i);
            // Slots at or past the item count occur only when there are fewer items than slots.
            if (i < count) {
                item.setVisibility(VISIBLE);
                adapter.loadImage(item, adapter.getItem((start + i) % count));
            } else {
                // 条目不够一屏时，空出来的格子不显示
                item.setVisibility(INVISIBLE);
            }
        }
    }

    public boolean canFlip() {
        // Needs more items than one page holds; with exactly pageSize items, every page would look
        // the same.
        return adapter != null && currentPage != null && adapter.getCount() > pageSize;
    }

    public void startFlipping() {
        flipping = true;
        // If nothing can flip yet, nothing is posted; rebuild schedules the flip later once data
        // arrives, because flipping stays true.
        scheduleFlip();
    }

    public void stopFlipping() {
        flipping = false;
        removeCallbacks(flipTask);
        // end jumps to the final frame and runs onAnimationEnd, which swaps the pages; its
        // scheduleFlip then posts nothing because flipping is already false.
        if (animator != null) {
            // 停在滑动结束的位置
            animator.end();
        }
    }

    public void scheduleFlip() {
        // Clearing first keeps at most one flipTask pending, however often this is called.
        removeCallbacks(flipTask);
        if (flipping && canFlip()) {
            postDelayed(flipTask, interval);
        }
    }

    public void flipNext() {
        // Skips while a slide is running, so a stray flipTask cannot start a second animation over
        // the first.
        if (!canFlip() || animator != null) {
            return;
        }
        // Example: with 7 items, pageSize 3 and position 6 (showing items 6, 0, 1), next is 2, so
        // the incoming page shows items 2, 3, 4.
        final int next = (position + pageSize) % adapter.getCount();
        // Read once, so the slide distance stays fixed for the whole animation.
        final int height = getHeight();
        fillPage(nextPage, next);
        // Placed exactly one view height lower, just out of sight, before it is made visible.
        nextPage.setTranslationY(height);
        nextPage.setVisibility(VISIBLE);
        final LinearLayout outPage = currentPage;
        final LinearLayout inPage = nextPage;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                // At f = 0.5 with a height of 100, the old page sits at -50 and the new one at 50,
                // so the two stay edge to edge.
                outPage.setTranslationY(-height * f);
                inPage.setTranslationY(height * (1f - f));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Set by cancel, which also fires onAnimationEnd; the flag stops that call from
            // swapping pages in a banner that rebuild has already reset.
            boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                // Cleared before scheduleFlip so that the next flipTask is allowed to start a new
                // slide.
                animator = null;
                // The outgoing page is hidden and moved back to 0, ready to be reused as nextPage.
                outPage.setVisibility(INVISIBLE);
                outPage.setTranslationY(0);
                inPage.setTranslationY(0);
                currentPage = inPage;
                nextPage = outPage;
                position = next;
                // Chains the next flip; this call is what keeps the cycle going.
                scheduleFlip();
            }
        });
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the cycle after reattaching if flipping is still wanted.
        scheduleFlip();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached view drops its pending flip.
        removeCallbacks(flipTask);
        super.onDetachedFromWindow();
    }
}
