/*
 * Sizes a ViewPager's height to the child at the current item index unless the parent fixes the
 * height, and requests a new layout on every page selection so the height follows the page being
 * shown.
 */
package com.dorrivik.ymsh.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AutofitViewPager extends ViewPager {

    public AutofitViewPager(Context context) {
        this(context, null);
    }

    public AutofitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View view = getChildAt(getCurrentItem());

        if(view != null){

            // The child is measured with this pager's own specs, so its measured height respects
            // the same limits.
            view.measure(widthMeasureSpec, heightMeasureSpec);
        }

        int width = getMeasuredWidth();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY keeps the spec size; AT_MOST caps the child height, e.g. child 500 with limit
        // 800 gives 500; UNSPECIFIED uses the child height, or 0 when there is no child at that
        // index.
        if( heightMode != MeasureSpec.EXACTLY ){
            int childHeight = view == null ? 0 : view.getMeasuredHeight();

            if(heightMode == MeasureSpec.AT_MOST){

                height = Math.min(childHeight, height);
            } else {
                height = childHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
