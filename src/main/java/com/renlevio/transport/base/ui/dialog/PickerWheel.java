/*
 * Drives one scrolling column of a picker. It binds a list of items to a RecyclerView through a
 * PickerLayoutManager that shows five rows, and keeps mPosition as the picked index. setItems
 * replaces the list and scrolls to the wanted row. onPicked updates mPosition when scrolling
 * settles and tells the OnWheelListener, while sync reads the centred row without telling anyone.
 * The mUpdating flag stops callbacks raised by the code's own list changes from reaching the
 * listener.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.manager.PickerLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One wheel of a picker dialog: a RecyclerView on a {@link PickerLayoutManager} showing the items
 * through a formatter, and the position that counts as picked.
 */
final class PickerWheel<T> implements PickerLayoutManager.OnPickerListener {

    /** 条目显示文字 */
    interface Formatter<T> {
        String format(T item);
    }

    /** 用户滚动选中了别的条目 */
    interface OnWheelListener {
        void onWheelPicked(PickerWheel<?> wheel, int position);
    }

    private final RecyclerView mView;
    private final PickerLayoutManager mManager;
    /**
     * The text of each row comes from the Formatter passed to the constructor.
     */
    private final BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    private final List<T> mItems = new ArrayList<>();
    private int mPosition = RecyclerView.NO_POSITION;
    private OnWheelListener mListener;
    /** 代码改动列表时不回调 */
    private boolean mUpdating;

    PickerWheel(Context context, RecyclerView view, final Formatter<T> formatter) {
        mView = view;
        mManager = new PickerLayoutManager.Builder(context)
                .setMaxItem(5)
                .setOnPickerListener(this)
                .build();
        mAdapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.picker_item) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, T item) {
                holder.setText(R.id.tv_picker_name, formatter.format(item));
            }
        };
        mView.setLayoutManager(mManager);
        mView.setAdapter(mAdapter);
    }

    void setOnWheelListener(OnWheelListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the items and moves the wheel to position (clamped to the list); an equal list at
     * the same position is left as it is so the wheel does not jump.
     */
    void setItems(List<T> items, int position) {
        List<T> list = items == null ? new ArrayList<T>() : items;
        // Clamps the position into the list: with five items, position 7 becomes 4 and -2 becomes
        // 0. An empty or null list gives NO_POSITION.
        int target = list.isEmpty() ? RecyclerView.NO_POSITION : Math.max(0, Math.min(position, list.size() - 1));
        // Lists are compared with equals, element by element, so a new list with equal items at
        // the same target changes nothing.
        if (list.equals(mItems) && target == mPosition) {
            return;
        }
        // a fling still running would land on a row of the old list
        mUpdating = true;
        // mUpdating is true only during this call, so any onPicked raised by stopping the scroll
        // is ignored.
        mView.stopScroll();
        mUpdating = false;
        mItems.clear();
        mItems.addAll(list);
        // The adapter gets its own copy, so later changes to mItems do not reach it until the next
        // setItems.
        mAdapter.setNewInstance(new ArrayList<>(mItems));
        mPosition = target;
        if (target != RecyclerView.NO_POSITION) {
            // With no items nothing is scrolled, and mPosition stays NO_POSITION.
            mManager.scrollToPositionWithOffset(target, 0);
        }
    }

    List<T> getItems() {
        // Returns the live internal list, not a copy.
        return mItems;
    }

    /** 选中位置，列表为空时为 NO_POSITION */
    int getPosition() {
        return mPosition;
    }

    /** 选中条目，列表为空时为 null */
    T getItem() {
        return mPosition >= 0 && mPosition < mItems.size() ? mItems.get(mPosition) : null;
    }

    /**
     * Takes the row that stands on the centre line now (the wheel may still be settling when a
     * button is tapped); true when that changed the picked position.
     */
    boolean sync() {
        int position = mManager.getPickedPosition();
        // Unlike onPicked, a change found here is reported only through the return value and never
        // to the listener.
        if (position == RecyclerView.NO_POSITION || position >= mItems.size() || position == mPosition) {
            return false;
        }
        mPosition = position;
        return true;
    }

    @Override
    public void onPicked(RecyclerView recyclerView, int position) {
        // Drops callbacks raised during setItems, positions outside the current list and repeats
        // of the current pick, so the listener hears each real change once.
        if (mUpdating || position < 0 || position >= mItems.size() || position == mPosition) {
            return;
        }
        mPosition = position;
        if (mListener != null) {
            mListener.onWheelPicked(this, position);
        }
    }
}
