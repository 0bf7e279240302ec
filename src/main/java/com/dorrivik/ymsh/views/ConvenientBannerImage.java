/*
 * Image carousel built from an inflated layout holding a looping view pager and a container of
 * indicator dots. Construction reads canLoop from XML, inflates the layout and swaps the pager's
 * internal scroller for a FixedSpeedScroller, so page animation speed can be set through
 * scrollDuration. setPages hands the data and holder creator to a BannerPagerAdapter, and
 * setPageIndicator builds one dot per item and wires a PageIndicatorListener that keeps the dots
 * in step with the pager. Automatic paging runs through AutoScrollTask, which advances one page
 * and reposts itself while autoScrolling is set; touches pause it and release restarts it.
 */
package com.dorrivik.ymsh.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.adapter.BannerPagerAdapter;

import base.widget.app.view.scroller.FixedSpeedScroller;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.adapter.FixedCBLoopViewPager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import banner.BannerHolderCreator;
import banner.PageIndicatorListener;

/**
 * 带页标指示器的图片轮播控件
 */
public class ConvenientBannerImage<T> extends LinearLayout {

    //数据集合
    public List<T> data;
    //轮播控件
    public FixedCBLoopViewPager viewPager;
    /**
     * Installed into the pager by reflection in initView; stays null if the private field lookup
     * fails.
     */
    public FixedSpeedScroller scroller;

    //是否可以自动切换

    public boolean autoTurningEnabled = false;

    /**
     * Read from the canLoop attribute in the XML constructors, default true, and passed to the
     * pager when the adapter is set; setCanLoop also updates the pager directly.
     */
    public boolean canLoop = true;

    //自动切换的时间间隔
    public long autoScrollDelay;
    //正在自动切换中标志
    public boolean autoScrolling;
    //自动切换任务
    public AutoScrollTask scrollTask;
    //页标容器
    public ViewGroup indicatorContainer;
    //页标与viewpager的事件响应代理
    public PageIndicatorListener indicatorPageListener;
    //外界设置的监听器
    public ViewPager.OnPageChangeListener userPageListener;
    //页标占位视图
    public ArrayList<ImageView> indicatorViews = new ArrayList<ImageView>();
    //页标资源文件
    public int[] pageIndicatorIds;
    public BannerPagerAdapter holderAdapter;

    /**
     * Only the XML constructors read canLoop; this one keeps the field default of true.
     */
    public ConvenientBannerImage(Context context) {
        super(context);
        initView(context);
    }

    public ConvenientBannerImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConvenientBanner);
        canLoop = a.getBoolean(R.styleable.ConvenientBanner_canLoop, true);
        a.recycle();
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ConvenientBannerImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConvenientBanner);
        canLoop = a.getBoolean(R.styleable.ConvenientBanner_canLoop, true);
        a.recycle();
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ConvenientBannerImage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConvenientBanner);
        canLoop = a.getBoolean(R.styleable.ConvenientBanner_canLoop, true);
        a.recycle();
        initView(context);
    }

    public final void initView(Context context) {
        View hView = LayoutInflater.from(context).inflate(R.layout.ymsh_2021_include_viewpagernew, this, true);
        viewPager = (FixedCBLoopViewPager) hView.findViewById(R.id.cbLoopViewPagerNew);
        indicatorContainer = (ViewGroup) hView.findViewById(R.id.loPageTurningPoint);
        try {
            // Reflection on ViewPager's private mScroller field lets the banner control the
            // animation duration. On failure the exception is only printed and construction
            // continues with the pager's own scroller.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            scroller = new FixedSpeedScroller(viewPager.getContext());
            mField.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // One instance per view; the same object is posted and removed, which is what lets
        // removeCallbacks cancel it.
        scrollTask = new AutoScrollTask(this);
    }

    /**
     * 将页标资源设置到占位容器
     */
    public ConvenientBannerImage setPageIndicator(int[] pageIndicatorIds) {
        // Existing dots are cleared first, so calling this again rebuilds the row rather than
        // appending to it.
        indicatorContainer.removeAllViews();
        indicatorViews.clear();
        this.pageIndicatorIds = pageIndicatorIds;
        // Without data the ids are only stored; setPages calls back here with them, so the two
        // setters can be called in either order.
        if (data == null) {
            return this;
        }

        // One dot per data item, e.g. five items give five dots.
        for (int count = 0; count < data.size(); count++) {
                // 翻页指示的点
                ImageView pointView = new ImageView(getContext());

                pointView.setPadding(5, 0, 5, 0);
                // Index 1 of pageIndicatorIds is the selected image and index 0 the unselected
                // one, so the array needs at least two entries; the first dot starts selected.
                if (indicatorViews.isEmpty()) { // 默认选中第一项
                    pointView.setImageResource(pageIndicatorIds[1]);
                } else {
                    pointView.setImageResource(pageIndicatorIds[0]);
                }
                indicatorViews.add(pointView);
                indicatorContainer.addView(pointView);
        }

        indicatorPageListener = new PageIndicatorListener(indicatorViews, pageIndicatorIds);
        // setOnPageChangeListener replaces any listener previously set this way, so only the
        // latest indicator listener receives page events.
        viewPager.setOnPageChangeListener(indicatorPageListener);
        // Aligns the dots with the pager's current real position straight away, since the
        // first-dot default may not match it.
        indicatorPageListener.onPageSelected(viewPager.getRealPosition());
        if (userPageListener != null) {
            // Page events reach the caller's listener through the indicator listener, if the
            // caller has set one.
            indicatorPageListener.onPageChangeListener = userPageListener;
        }
        return this;
    }

    public int getScrollDuration() {
        // Requires scroller to be non-null, that is, the reflection in initView to have succeeded;
        // the same holds for setScrollDuration.
        return scroller.scrollDuration;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        viewPager.setLoop(canLoop);
    }

    public void setScrollDuration(int scrollDuration) {
        scroller.scrollDuration = scrollDuration;
    }

    public void setCurrentItem(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

    /***
     * 设置adapter
     */
    public ConvenientBannerImage setPages(BannerHolderCreator holderCreator, List<T> data) {

        this.data = data;
        this.holderAdapter = new BannerPagerAdapter<T>(holderCreator, this.data);
        // Loop mode is taken from canLoop as it stands at this call.
        viewPager.setLoopAdapter(this.holderAdapter, canLoop);

        if (pageIndicatorIds != null) {
            setPageIndicator(pageIndicatorIds);
        }

        return this;
    }


    public ConvenientBannerImage setIndicatorVisible(boolean visible) {
        if (visible) {
            indicatorContainer.setVisibility(VISIBLE);
        } else {
            indicatorContainer.setVisibility(GONE);
        }
        return this;
    }


    public ViewPager.OnPageChangeListener getUserPageListener() {
        return userPageListener;
    }


    public FixedCBLoopViewPager getViewPager() {
        return viewPager;
    }

    public void setPagingEnabled(boolean enabled) {
        viewPager.setTouchEnabled(enabled);
    }

    /**
     * Returns the position within the data from getRealPosition, or -1 when there is no pager.
     */
    public int getCurrentPosition() {
        if (viewPager != null) {
            return viewPager.getRealPosition();
        }
        return -1;
    }

    public static class AutoScrollTask implements Runnable {
        /**
         * Held weakly so a pending post does not keep the banner alive; once it is collected, run
         * returns without reposting.
         */
        public final WeakReference<ConvenientBannerImage> imageRef;

        public AutoScrollTask(ConvenientBannerImage image) {
            imageRef = new WeakReference<ConvenientBannerImage>(image);
        }

        @Override
        public void run() {
            ConvenientBannerImage image = imageRef.get();
            if (image==null) {
                return;
            }
            if ((image.viewPager != null) && image.autoScrolling){
                // Advances the pager by one item index, e.g. from 3 to 4, then schedules itself
                // again after autoScrollDelay; rescheduling stops once autoScrolling is false.
                int page = image.viewPager.getCurrentItem() + 1;
                image.viewPager.setCurrentItem(page);
                image.postDelayed(image.scrollTask, image.autoScrollDelay);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pressing pauses auto paging: clearing the flag stops a running task from
                // reposting and removeCallbacks drops the pending one.
                if (autoTurningEnabled) {
                    autoScrolling = false;
                    removeCallbacks(scrollTask);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                if (autoTurningEnabled) {
                    long autoScrollDelay = this.autoScrollDelay;
                    // Any pending task is removed before the new post, so a release leaves a
                    // single pending task, due autoScrollDelay milliseconds later.
                    if (autoScrolling) {
                        autoScrolling = false;
                        removeCallbacks(scrollTask);
                    }
                    autoTurningEnabled = true;
                    this.autoScrollDelay = autoScrollDelay;
                    autoScrolling = true;
                    postDelayed(scrollTask, autoScrollDelay);
                }
                break;
        }
        // The event is always passed on, so the pager still receives every touch.
        return super.dispatchTouchEvent(ev);
    }
}
