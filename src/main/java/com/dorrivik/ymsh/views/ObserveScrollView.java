/*
 * ScrollView that reports every scroll change to a single listener, passing only the new vertical
 * offset.
 */
package com.dorrivik.ymsh.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 带监听器的滚动器
 */
public class ObserveScrollView extends ScrollView {
    public OnScrollListener scrollListener;

    public ObserveScrollView(Context context) {
        super(context);
    }

    public ObserveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObserveScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Called after the superclass has applied the change; with no listener set nothing is
        // reported.
        if (scrollListener != null) scrollListener.onScrolled(t);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public interface OnScrollListener {
        void onScrolled(int offsetY);
    }
}
