/*
 * A carousel built in code: a FixedCBLoopViewPager fills the layout, and a horizontal row of
 * indicator dots sits at the bottom centre. setPages wraps the data in a BannerPagerAdapter and
 * reapplies any indicator ids given earlier. setPageIndicator builds one dot per item and hooks a
 * PageIndicatorListener to page changes. Auto turning is a turnTask that posts itself again.
 * turning says a task is posted, while canTurn remembers that the caller wants turning, so a touch
 * or window detach pauses it and ACTION_UP, ACTION_CANCEL or reattaching resumes it. Touches are
 * also checked before the pager sees them, to detect taps and a drag past the last page.
 */
package com.dorrivik.ymsh.views.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.adapter.FixedCBLoopViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.adapter.BannerPagerAdapter;
import banner.BannerHolderCreator;
import banner.PageIndicatorListener;
import base.widget.app.view.scroller.FixedSpeedScroller;
import listener.ItemClickListener;
import recycler.BaseQuickAdapter2;

/**
 * 自动翻页的轮播图：循环的 ViewPager，底部居中一排页标圆点。
 * setPages 与 setPageIndicator 先后都可以；startTurning(ms) 开始按间隔翻页，按住时暂停，松手继续。
 */
public class ConvenientBanner<T> extends RelativeLayout {

    /**
     * The list passed to setPages; its size sets the dot count and the index of the last page.
     */
    public List<T> data;
    public FixedCBLoopViewPager viewPager;
    /**
     * Null when the reflective replacement failed; the pager then keeps its own scrolling speed.
     */
    public FixedSpeedScroller scroller;
    public BannerPagerAdapter<T> holderAdapter;
    // 页标容器与圆点
    public LinearLayout indicatorContainer;
    public ArrayList<ImageView> indicatorViews = new ArrayList<>();
    /**
     * Kept so that setPages can rebuild the dots when the ids were set before the data.
     */
    public int[] pageIndicatorIds;
    public PageIndicatorListener indicatorPageListener;
    public ItemClickListener itemClickListener;
    // 不循环时，在最后一页继续向左拖会回调它
    public BaseQuickAdapter2.LoadMoreListener loadMoreListener;

    public boolean canLoop = true;
    // 翻页任务已排上（正在自动翻页）
    public boolean turning;
    // 调用方要求自动翻页；手指按住时 turning 暂时为 false，canTurn 不变
    public boolean canTurn;
    /**
     * Delay between turns in milliseconds; it stays 0 until startTurning, and resumeTurning and
     * setAutoTurning read 0 as never started.
     */
    public long autoTurningTime;

    /**
     * Position and time of ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    public float downX, downY;
    public long downTime;
    public final int touchSlop;

    public final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // Ends the chain without posting again once turning is false or the pager or adapter
            // is missing.
            if (!turning || viewPager == null || holderAdapter == null) {
                return;
            }
            int count = holderAdapter.getCount();
            // When getDataSize is 1 or less, no page change is made, but the task still posts
            // itself again.
            if (holderAdapter.getDataSize() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                // Reaching the adapter's count jumps back to page 0 with animation.
                if (next >= count) {
                    // 不循环时翻到头后回到第一页
                    viewPager.setCurrentItem(0, true);
                } else {
                    viewPager.setCurrentItem(next, true);
                }
            }
            // Posted again after every run, so turning goes on at autoTurningTime until the task
            // is removed.
            postDelayed(this, autoTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConvenientBanner);
            // Read before initView, which passes it on to the pager.
            canLoop = a.getBoolean(R.styleable.ConvenientBanner_canLoop, true);
            a.recycle();
        }
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initView(context);
    }

    public final void initView(Context context) {
        viewPager = new FixedCBLoopViewPager(context);
        viewPager.setLoop(canLoop);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        // 8 dp above the bottom edge; for example, a density of 2.0 gives 16 px.
        lp.bottomMargin = Math.round(8 * getResources().getDisplayMetrics().density);
        addView(indicatorContainer, lp);

        try {
            // ViewPager 没有设置翻页速度的接口，换掉它私有的 mScroller；失败就用默认速度
            Field field = ViewPager.class.getDeclaredField("mScroller");
            // The field is private, so access checks must be lifted before it can be set.
            field.setAccessible(true);
            scroller = new FixedSpeedScroller(context);
            field.set(viewPager, scroller);
        } catch (Exception e) {
            // Any failure, including a missing field, leaves scroller null instead of crashing.
            scroller = null;
        }
    }

    public ConvenientBanner setPages(BannerHolderCreator holderCreator, List<T> data) {
        this.data = data;
        holderAdapter = new BannerPagerAdapter<T>(holderCreator, data);
        // The loop flag is applied again, so a setCanLoop call made before setPages also reaches
        // the new adapter.
        viewPager.setLoop(canLoop);
        viewPager.setLoopAdapter(holderAdapter, canLoop);
        // Rebuilds the dots for the new data when the ids were set earlier.
        if (pageIndicatorIds != null) {
            setPageIndicator(pageIndicatorIds);
        }
        return this;
    }

    /**
     * ids[0] is the dot of other pages, ids[1] the dot of the page shown.
     */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorIds) {
        indicatorContainer.removeAllViews();
        indicatorViews.clear();
        this.pageIndicatorIds = pageIndicatorIds;
        // Without data only the ids are stored; setPages calls back into this method later.
        if (data == null) {
            return this;
        }
        // 3 dp on each side, so neighbouring dots sit 6 dp apart.
        int pad = Math.round(3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            ImageView point = new ImageView(getContext());
            point.setPadding(pad, 0, pad, 0);
            // The first dot starts out selected; the onPageSelected call below then moves the mark
            // to the page actually shown.
            point.setImageResource(i == 0 ? pageIndicatorIds[1] : pageIndicatorIds[0]);
            indicatorViews.add(point);
            indicatorContainer.addView(point);
        }
        indicatorPageListener = new PageIndicatorListener(indicatorViews, pageIndicatorIds);
        viewPager.setOnPageChangeListener(indicatorPageListener);
        // Syncs the dots with the current page, which may not be 0 when the data is replaced.
        indicatorPageListener.onPageSelected(viewPager.getRealPosition());
        return this;
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        indicatorContainer.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        viewPager.setLoop(canLoop);
    }

    /**
     * Whether the user may swipe between pages; taps still reach the item click listener.
     */
    public ConvenientBanner setManualPageable(boolean manualPageable) {
        viewPager.setTouchEnabled(manualPageable);
        return this;
    }

    public ConvenientBanner startTurning(long autoTurningTime) {
        // Removing first keeps only one turnTask pending when the interval changes.
        if (turning) {
            removeCallbacks(turnTask);
        }
        this.autoTurningTime = autoTurningTime;
        canTurn = true;
        // canTurn records the request, and turning records that a task is now posted.
        turning = true;
        postDelayed(turnTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        canTurn = false;
        turning = false;
        // With canTurn false, resumeTurning no longer restarts turning after later touches or a
        // reattach.
        removeCallbacks(turnTask);
    }

    /**
     * On: turns at the last startTurning interval (nothing happens before one was given).
     * Off: stops turning.
     */
    public void setAutoTurning(boolean autoTurning) {
        if (!autoTurning) {
            stopTurning();
        } else if (autoTurningTime > 0) {
            if (!turning) {
                startTurning(autoTurningTime);
            }
        } else {
            // No interval yet, so only the request is stored; resumeTurning still waits for
            // autoTurningTime to be above 0.
            canTurn = true;
        }
    }

    public ConvenientBanner setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public void setOnLoadMoreListener(BaseQuickAdapter2.LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setCurrentItem(int index) {
        viewPager.setCurrentItem(index);
    }

    public int getCurrentItem() {
        return viewPager.getRealPosition();
    }

    /**
     * Leaves canTurn as it is, so resumeTurning can start turning again.
     */
    public void pauseTurning() {
        if (turning) {
            turning = false;
            removeCallbacks(turnTask);
        }
    }

    public void resumeTurning() {
        // The next turn comes a full interval after resuming, not after the last turn.
        if (canTurn && !turning && autoTurningTime > 0) {
            turning = true;
            postDelayed(turnTask, autoTurningTime);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTime = ev.getEventTime();
                // A finger held down stops auto turning for the whole gesture.
                pauseTurning();
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // A tap moves less than the touch slop on both axes and is released before the
                // long-press timeout. Example: with a slop of 16, dx 4 and dy 3 with a quick
                // release count as a click on the current page.
                if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop
                        && ev.getEventTime() - downTime < ViewConfiguration.getLongPressTimeout()) {
                    if (itemClickListener != null && data != null && !data.isEmpty()) {
                        itemClickListener.onItemClick(viewPager.getRealPosition());
                    }
                } else if (loadMoreListener != null && !canLoop && data != null
                        && viewPager.getRealPosition() == data.size() - 1 && -dx > getWidth() / 5f) {
                    // Only for a banner that does not loop: a leftward drag longer than a fifth of
                    // the width on the last page asks for more data. Example: with a width of
                    // 1000, dx must be below -200.
                    loadMoreListener.onLoadMore();
                }
                // Turning resumes after every release, whether it was a tap or a drag.
                resumeTurning();
                break;
            case MotionEvent.ACTION_CANCEL:
                resumeTurning();
                break;
            default:
                break;
        }
        // Events always go on to the pager, so these checks never consume a touch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if turning was requested and an interval was given.
        resumeTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pausing keeps canTurn, so reattaching resumes turning.
        pauseTurning();
        super.onDetachedFromWindow();
    }
}
