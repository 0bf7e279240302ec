/*
 * Wraps ViewPager so that a looping banner adapter and its callers see real item positions rather
 * than raw pager pages. One internal page listener is registered with the base class, while the
 * public setOnPageChangeListener only stores the caller's listener. The internal listener turns
 * each scroll and selection into a real position before passing it on. setLoopAdapter must run
 * before the position helpers, which read the adapter. Touch can be switched off, and a tap with
 * almost no horizontal movement is reported as an item click.
 */
package com.dorrivik.ymsh.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import listener.ItemClickListener;

import app.adapter.BannerPagerAdapter;

/**
 * 解决官方bug的ViewPager
 */
public class FixedCBLoopViewPager extends ViewPager {

    /**
     * When false, both touch methods return false without reaching the base pager, so swipes and
     * taps are ignored.
     */
    public boolean touchEnabled = true;
    // 表示该ViewPager是否可循环切换
    public boolean loop = true;
    /**
     * Null until setLoopAdapter runs; getStartItem, getLastIndex and onPageSelected dereference
     * it, so it must be set first.
     */
    public BannerPagerAdapter loopAdapter;
    public OnPageChangeListener userPageListener;
    public ItemClickListener itemClickListener;
    /**
     * Horizontal coordinates of the last down and up events are reset to 0 after each up and are
     * used only to tell a tap from a swipe.
     */
    public float downX = 0;
    public float upX = 0;

    public FixedCBLoopViewPager(Context context) {
        super(context);
        registerPageListener();
    }

    public FixedCBLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerPageListener();
    }

    /**
     * 注册内部的OnPageChangeListener，用于转发翻页事件
     */
    public final void registerPageListener() {
        // Calls the base setter directly, because the override below only stores the caller's
        // listener and never registers it.
        super.setOnPageChangeListener(internalPageListener);
    }

    public void setLoopAdapter(PagerAdapter loopAdapter, boolean loop) {
        // The cast requires a BannerPagerAdapter, and any other PagerAdapter throws
        // ClassCastException. The loop flag and back reference are set before the base setAdapter
        // call.
        this.loopAdapter = (BannerPagerAdapter) loopAdapter;
        this.loopAdapter.loop = loop;
        this.loopAdapter.viewPager = this;
        this.loop = loop;
        super.setAdapter(loopAdapter);
        // 使ViewPager从第一张图片开始显示
        setCurrentItem(getStartItem(), false);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        // The jump to the real position happens before the adapter's loop flag changes and the
        // adapter is notified; without an adapter, getRealPosition yields page 0.
        if (!loop) {
            // 取消循环时，使ViewPager停在当前的真实位置
            setCurrentItem(getRealPosition(), false);
        }
        if (this.loopAdapter == null) {
            return;
        }
        this.loopAdapter.loop = loop;
        this.loopAdapter.notifyDataSetChanged();
    }

    /**
     * 返回循环适配器
     */
    @Override
    public BannerPagerAdapter getAdapter() {
        return loopAdapter;
    }

    /**
     * With looping on, the start page equals the data size. For example, 3 items start at page 3,
     * which onPageSelected maps to 3 % 3 = 0, the first item.
     */
    public int getStartItem() {
        return loop ?
                loopAdapter.getDataSize() : 0;
    }

    public int getLastIndex() {
        return loopAdapter.getDataSize() - 1;
    }

    public int getRealPosition() {
        return loopAdapter != null ?
                loopAdapter.getRealPosition(
                        super.getCurrentItem()) : 0;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException from the base handler is printed, and the event is reported
        // as unhandled instead of propagating.
        if (touchEnabled) {
            try {
                return super.onInterceptTouchEvent(ev);
            }
            catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchEnabled) {
            if (itemClickListener != null) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = ev.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = ev.getX();
                        // A down-to-up distance under 5 pixels counts as a click, for example down
                        // at 100 and up at 103; the event still goes on to the base pager
                        // afterwards.
                        if (Math.abs(downX - upX) < 5) {
                            itemClickListener.onItemClick(getRealPosition());
                        }
                        downX = 0;
                        upX = 0;
                        break;
                }
            }
            try {
                return super.onTouchEvent(ev);
            }
            catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public OnPageChangeListener internalPageListener = new OnPageChangeListener() {

        // The -1 sentinel never equals a real index, so the first selection is always forwarded;
        // later selections are forwarded only when the real index changes.
        private float lastRealPosition = -1;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //滚动时切换循环页
            if (userPageListener != null) {
                // 在最后一页时，只向用户传递偏移为0的滚动事件
                int realPosition = loopAdapter.getRealPosition(position);
                // On the last real item, scrolling past halfway reports item 0 at zero offset, and
                // otherwise the last item at zero offset. For example, with 4 items, real 3 and
                // offset 0.7, the user listener gets (0, 0, 0).
                if (realPosition == loopAdapter.getDataSize() - 1) {
                    if (positionOffset > 0.5) {
                        userPageListener.onPageScrolled(
                                0, 0, 0);
                    }
                    else {
                        userPageListener.onPageScrolled(
                                realPosition, 0, 0);
                    }
                }
                else {
                    userPageListener.onPageScrolled(
                            realPosition, positionOffset, positionOffsetPixels);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            int real = 0;
            int size = loopAdapter.getDataSize();
            if (size != 0) {
                // For example, 3 items and page 5 give real 2; with no data, real stays 0.
                real = position % size;
            }

            if (lastRealPosition != real) {
                lastRealPosition = real;
                if (userPageListener != null) {
                    userPageListener.onPageSelected(real);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (userPageListener != null) {
                userPageListener.onPageScrollStateChanged(state);
            }
        }
    };

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // The internal listener registered in the constructors forwards to this field, so
        // replacing the listener needs no re-registration.
        this.userPageListener = listener;
    }
}
