/*
 * A horizontal bottom navigation bar that keeps a list of BottomTabView tabs and one selected
 * position, and reports tab clicks to a single OnTabSelectedListener. Tabs join the list from XML
 * children in onFinishInflate or through either addTab, and each one gets the shared
 * tabClickListener. A click first asks the listener whether to intercept, then plays the tab's
 * press animation and either reports a reselect or moves the selection, calling the listener
 * before the selected flags change. The position survives view state restore through SavedState,
 * which repaints the two affected tabs without calling the listener.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.renlevio.transport.base.R;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuBar extends ShapeLinearLayout {

    private OnTabSelectedListener mListener;
    /**
     * Index into mTabView of the selected tab; it starts at 0 even though no tab is marked
     * selected until the first click or a restore.
     */
    private int mCurrentPosition = 0;
    private List<BottomTabView> mTabView = new ArrayList<>();
    public OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no listener set, a click changes nothing, not even the selection or the
            // animation, so setCurrentItem also has no effect before setOnTabSelectedListener.
            if (mListener == null) {
                return;
            }
            int index = mTabView.indexOf(v);
            // A true result cancels the click before the animation and any selection change,
            // leaving mCurrentPosition as it was.
            if (mListener.onIntercept(mCurrentPosition, index)) {
                return;
            }
            mTabView.get(index).startRotation();
            // Both checks are needed because mCurrentPosition starts at 0 with no tab selected:
            // the first click on tab 0 takes the else branch and reports onTabSelected(0, 0), then
            // onTabUnselected(0), then marks tab 0 selected.
            if (mCurrentPosition == index && v.isSelected()) {
                mListener.onTabReselected(index);
            } else {
                // mCurrentPosition is updated before the callbacks, so getCurrentItemPosition
                // already returns the new index inside them, while the tabs' selected flags still
                // show the old tab until setSelect runs.
                int lastIndex = mCurrentPosition;
                mCurrentPosition = index;
                mListener.onTabSelected(index, lastIndex);
                mListener.onTabUnselected(lastIndex);
                setSelect(index);
            }
        }
    };

    public BottomMenuBar(Context context) {
        this(context, null);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public BottomMenuBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public BottomMenuBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * 底部Tab布局
     * @param context
     * @param drawableId 图片ID
     * @param text 文本内容
     * @param textColor 文本颜色（颜色选择器）
     * @return
     */
    public BottomTabView addTab(Context context, int drawableId, String text, @ColorRes int textColor) {
        // Each tab is bottombar_height tall, and weight 1 gives every tab added this way an equal
        // share of the bar's spare width.
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.bottombar_height));
        params.weight = 1;

        BottomTabView tabView = new BottomTabView(context);
        tabView.setIcon(drawableId);
        tabView.setTitle(text);
        if (textColor != 0) {
            tabView.setTitleColorStateList(textColor);
        }
        addView(tabView, params);
        tabView.setOnClickListener(tabClickListener);
        mTabView.add(tabView);
        return tabView;
    }

    /**
     * Unlike the other addTab, this only inserts the tab into the list at that index and wires the
     * click listener; it does not add it as a child view, and later list positions shift by one.
     */
    public BottomMenuBar addTab(int index, BottomTabView tabView) {
        mTabView.add(index, tabView);
        tabView.setOnClickListener(tabClickListener);
        return this;
    }

    private void setSelect(int index) {
        for (int i = 0; i < mTabView.size(); i++) {
            boolean selected = i == index;
            mTabView.get(i).setSelected(selected);
        }
    }

    /**
     * 获取当前条目位置
     * @return
     */
    public int getCurrentItemPosition() {
        return mCurrentPosition;
    }

    public BottomTabView getTab(int position) {
        return mTabView.get(position);
    }

    /**
     * 条目切换（点击）
     * @param position 位置
     */
    public void setCurrentItem(int position) {
        // Posting runs the click on the UI thread after the current message; performClick goes
        // through tabClickListener, so interception, the animation and the callbacks happen as for
        // a tap.
        post(new Runnable() {
            @Override
            public void run() {
                mTabView.get(position).performClick();
            }
        });
    }
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof BottomTabView) {
                view.setOnClickListener(tabClickListener);
                mTabView.add((BottomTabView) view);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Both indices are looked up in mTabView, so the tabs must already be registered; the
        // flags are swapped directly and no listener callback fires.
        if (mCurrentPosition != savedState.position) {
            mTabView.get(mCurrentPosition).setSelected(false);
            mTabView.get(savedState.position).setSelected(true);
        }
        mCurrentPosition = savedState.position;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new SavedState(superState, mCurrentPosition);
    }

    public static class SavedState extends BaseSavedState {
        private int position;
        public SavedState(Parcel source) {
            super(source);
            // The position is read after the parent state, in the same order writeToParcel writes
            // it.
            position = source.readInt();
        }
        public SavedState(Parcelable superState, int position) {
            super(superState);
            this.position = position;
        }
        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }
            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * 监听接口
     */
    public interface OnTabSelectedListener {

        boolean onIntercept(int lastPosition, int position);
        void onTabSelected(int position, int index);
        void onTabUnselected(int index);
        void onTabReselected(int position);
    }
}
