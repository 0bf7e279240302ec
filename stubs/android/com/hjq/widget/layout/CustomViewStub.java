// Stand-in for com.hjq.widget.layout.CustomViewStub (AndroidProject "widget" module, not published): a frame that inflates its layout the first time it is made visible.
package com.hjq.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.hjq.attrs.NamedAttrs;

/**
 * The layout comes from android:layout in XML or {@link #setStubLayout(int)} in code. The first
 * setVisibility other than GONE inflates it into this frame, then {@link #onLayoutReady()} runs
 * (subclasses bind their views there) and the {@link OnViewStubListener} hears about it.
 */
public class CustomViewStub extends FrameLayout {

    /** told when the layout is inflated and when the visibility changes */
    protected OnViewStubListener mListener;

    /** the inflated layout, null until then */
    protected View mInflateView;

    private int mLayoutId;

    public CustomViewStub(Context context) {
        this(context, null);
    }

    public CustomViewStub(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomViewStub(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CustomViewStub(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (attrs != null) {
            mLayoutId = attrs.getAttributeResourceValue(NamedAttrs.ANDROID_NS, "layout", 0);
        }
    }

    /** the layout to inflate; takes effect at the next inflation */
    public void setStubLayout(int layoutId) {
        mLayoutId = layoutId;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (mInflateView == null && visibility != GONE && mLayoutId != 0) {
            mInflateView = LayoutInflater.from(getContext()).inflate(mLayoutId, this, false);
            addView(mInflateView);
            onLayoutReady();
            if (mListener != null) {
                mListener.onInflate(this, mInflateView);
            }
        }
        if (mListener != null) {
            mListener.onVisibility(this, visibility);
        }
    }

    /** the layout has just been inflated; subclasses look up their views here */
    public void onLayoutReady() {
    }

    /** setVisibility that only applies when the layout is already there */
    public void setCustomVisibility(int visibility) {
        if (mInflateView == null) {
            return;
        }
        setVisibility(visibility);
    }

    public View getInflateView() {
        return mInflateView;
    }

    public void setOnViewStubListener(OnViewStubListener listener) {
        mListener = listener;
    }

    public interface OnViewStubListener {

        void onInflate(CustomViewStub stub, View inflatedView);

        default void onVisibility(CustomViewStub stub, int visibility) {
        }
    }
}
