/*
 * Shows a bottom-anchored dialog with a scrolling picker list and cancel and confirm buttons.
 * Builder fills a BaseQuickAdapter with the caller's items and takes each row's label from
 * OnListener.getText by row position, not from the item itself. On confirm it asks
 * PickerLayoutManager for the picked position and passes it to the listener. Both buttons dismiss
 * the dialog before the listener is called, and a listener set after rows are bound does not
 * relabel those rows.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.adapter.AppAdapter;
import com.renlevio.transport.base.manager.PickerLayoutManager;

import java.util.List;

public final class BottomSelecctDialog {

    /**
     * Callback for the picker: getText supplies row labels while binding, and the other two
     * methods report the user's choice.
     */
    public interface OnListener {

        /**
         * 选择条目
         */
        void onSelected(BaseDialog dialog, int position);

        /**
         * 取消选择
         */
        default void onCancel(BaseDialog dialog) {
            // Cancel is optional to implement; by default it hands the listener and dialog to
            // BottomSelectDialogDefaults.
            BottomSelectDialogDefaults.onCancel(this, dialog);
        }

        /**
         * Called with the adapter position of each row being bound, so it must handle every index
         * of the list passed to setDate.
         */
        String getText(int position);
    }

    /**
     * T is the item type of the list; the items are only counted and positioned, and their text
     * comes from the listener.
     */
    public static final class Builder<T> extends BaseDialog.Builder<Builder<T>> implements PickerLayoutManager.OnPickerListener {

        private final RecyclerView mYearView;
        private final BaseQuickAdapter<T, BaseViewHolder> mYearAdapter;
        private final PickerLayoutManager mYearManager;

        /**
         * Used both for labels during binding and for the button callbacks; it may be null, and
         * then rows get no text and clicks only dismiss.
         */
        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            setGravity(Gravity.BOTTOM);
            setContentView(R.layout.dialog_bottom_select);

            mYearView = findViewById(R.id.listView);
            mYearAdapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.picker_item) {
                @Override
                public void convert(@NonNull BaseViewHolder holder, T item) {
                    if (mListener != null) {
                        // The label is looked up by binding position and the item argument is
                        // ignored, so getText(i) must match the i-th element of the list.
                        holder.setText(R.id.tv_picker_name, mListener.getText(holder.getBindingAdapterPosition()));
                    }
                }
            };
            // The picker manager tracks which row sits in the picked slot; getPickedPosition is
            // read from it on confirm.
            mYearManager = new PickerLayoutManager.Builder(context)
                    .build();

            mYearView.setLayoutManager(mYearManager);
            mYearView.setAdapter(mYearAdapter);
            mYearManager.setOnPickerListener(this);

            // Routes taps on both buttons to onClick below.
            setOnClickListener(this, R.id.btnCancel, R.id.btn_commit);
        }

        /**
         * Replaces the adapter's whole list with the given one.
         */
        public Builder setDate(List<T> mList) {
            mYearAdapter.setNewInstance(mList);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            int i = view.getId();
            if (i == R.id.btn_commit) {
                dismiss();

                if (mListener == null) {
                    return;
                }

                // The position reported is the picker's current slot, which is not checked against
                // the list size here.
                mListener.onSelected(getDialog(),
                        mYearManager.getPickedPosition());
            } else if (i == R.id.btnCancel) {
                dismiss();

                if (mListener == null) {
                    return;
                }

                // The dialog is dismissed before this call, so the callback receives an already
                // dismissed dialog.
                mListener.onCancel(getDialog());
            }
        }

        @Override
        public void onPicked(RecyclerView recyclerView, int position) {

        }

        /**
         * Adapter for plain strings; its constructor is private, so only this enclosing Builder
         * can create one.
         */
        public static final class PickerAdapter extends AppAdapter<String> {

            private PickerAdapter(Context context) {
                super(context);
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ViewHolder();
            }

            public final class ViewHolder extends BaseAdapter<?>.ViewHolder {

                private final TextView mPickerView;

                public ViewHolder() {
                    super(R.layout.picker_item);
                    mPickerView = findViewById(R.id.tv_picker_name);
                }

                @Override
                public void onBindView(int position) {
                    // Binds the string at the position straight into the picker text view.
                    mPickerView.setText(getItem(position));
                }
            }
        }
    }
}
