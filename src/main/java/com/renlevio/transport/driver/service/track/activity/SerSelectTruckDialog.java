/*
 * Loads the truck query history and shows it in a three-column grid with one extra blank entry
 * appended, so the user can pick a previously queried truck or "other". The constructor builds the
 * views through initView. initData calls requestHistory, which shows the loading dialog and asks
 * TrackQueryLogic for the history. The reply comes back through onReceiverNotify for the one
 * action listed in getObserverActions, and fills the adapter. Tapping an item stores it in
 * selectedTruck. The confirm button closes the dialog and hands the chosen plate number, or null
 * for the blank entry, to the callback set with setCallback.
 */
package com.renlevio.transport.driver.service.track.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.driver.logic.TrackQueryLogic;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.ui.dialog.BaseBuilder;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.WrapGridLayoutManager;
import com.renlevio.transport.driver.service.track.bean.TrackQueryHistoryBean;

import java.util.ArrayList;
import java.util.List;

import res.R;

public class SerSelectTruckDialog {

    public static final class Builder extends BaseBuilder<Builder> {

        public RecyclerView listView;
        public ShapeTextView confirmButton;

        public BaseQuickAdapter<TrackQueryHistoryBean, BaseViewHolder> truckAdapter;
        /**
         * Stays null until the user taps an item; while it is null, confirming only closes the
         * dialog and the callback is not called.
         */
        public TrackQueryHistoryBean selectedTruck;
        public ActivitySimpleCallBack<String> callback;

        public Builder(Context context) {
            super(context);
            initView();
        }

        @Override
        public int getLayoutId() {
            return R.layout.ser_layout_select_truck;
        }

        @Override
        public int[] getObserverActions() {
            return new int[]{Actions.TrackQuery.ACTION_TRACK_QUERY_HISTORY};
        }

        @Override
        public void initData() {
            requestHistory();
        }

        public final void requestHistory() {
            // The loading dialog opened here is closed only in onReceiverNotify, on status 0 for
            // the history action or on status 3 or 4.
            showDialog();
            new TrackQueryLogic().queryTrackQueryHistory(Actions.TrackQuery.ACTION_TRACK_QUERY_HISTORY);
        }

        public void initView() {
            listView = findViewById(R.id.listView);
            confirmButton = findViewById(R.id.btnConfirm);

            listView.setLayoutManager(new WrapGridLayoutManager(getContext(), 3));
            truckAdapter = new BaseQuickAdapter<TrackQueryHistoryBean, BaseViewHolder>(R.layout.ser_item_select_truck) {
                @Override
                public void convert(@NonNull BaseViewHolder helper, TrackQueryHistoryBean data) {
                    TextView textView = helper.getView(R.id.textView);
                    // An empty plate number marks the blank entry appended in onReceiverNotify,
                    // which is shown with a fixed label instead of an empty cell.
                    if (StringUtil.isEmpty(data.truckPlateNumber)) {
                        textView.setText("其他车辆");
                    } else {
                        textView.setText(data.truckPlateNumber);
                    }
                    // Each item is matched against the current choice with equals, so the full
                    // rebind after a tap moves the selected state from the old item to the new
                    // one.
                    textView.setSelected(data.equals(selectedTruck));
                }
            };
            truckAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // getItemOrNull yields null for a position outside the list, which clears the
                    // choice instead of throwing.
                    selectedTruck = truckAdapter.getItemOrNull(position);
                    truckAdapter.notifyDataSetChanged();
                }
            });
            listView.setAdapter(truckAdapter);

            confirmButton.setOnClickListener(view -> {
                // The dialog is dismissed before the callback runs, so the callback sees the
                // dialog already closed.
                dismiss();
                if (selectedTruck != null && callback != null) {
                    // Maps the blank entry's empty plate number to null, so the receiver can tell
                    // "other vehicle" apart from a real plate.
                    callback.onCallBack(StringUtil.isEmpty(selectedTruck.truckPlateNumber) ? null : selectedTruck.truckPlateNumber);
                }
            });
        }

        @Override
        public void onReceiverNotify(int action, Object notifyResult, int status) {
            if (status == 0) {
                if (action == Actions.TrackQuery.ACTION_TRACK_QUERY_HISTORY) {
                    hideDialog();
                    // Unchecked cast; the result for this action is expected to be a list of
                    // history beans, and null is replaced with an empty list below.
                    List<TrackQueryHistoryBean> loadList = (List<TrackQueryHistoryBean>) notifyResult;
                    if (loadList == null) {
                        loadList = new ArrayList<>();
                    }
                    // The received list itself is modified: one blank bean is added at the end, so
                    // the grid always has at least that one entry, even when the history is empty.
                    loadList.add(new TrackQueryHistoryBean());

                    truckAdapter.setList(loadList);
                }
            } else if (status == 3 || status == 4) {
                hideDialog();
            }
        }

        /**
         * Returns the builder for chaining; a null callback is allowed and just makes confirmation
         * close the dialog.
         */
        public Builder setCallback(ActivitySimpleCallBack<String> callback) {
            this.callback = callback;
            return this;
        }
    }
}
