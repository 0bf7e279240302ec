/*
 * Bottom dialog that lists the user's trucks in a three-column grid and hands the chosen one to a
 * callback. initData builds a paging adapter whose load listener calls requestTrucks, which asks
 * UserLogic for a page under ACTION_LIST_MY_TRUCKS. Results come back through onReceiverNotify,
 * which passes them to the adapter, auto-selects when exactly one truck exists and switches
 * between the empty text and the warning. `selectedTruck` is shared by the item click handler, the
 * row binder and the confirm button. A successful ACTION_ADD_TRUCK notification reloads the list.
 */
package com.renlevio.transport.driver.ui.home.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.bean.TruckBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.enums.PlateColor;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.ui.dialog.BaseBuilder;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.WrapGridLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.mine.ATAddTruck;

import activity.UserLogic;

/**
 * Describe: 选择车辆
 */
public class SelectTruckDialog {

    public static final class Builder extends BaseBuilder<Builder> {

        public ImageButton closeButton;
        public TextView emptyView;
        public RecyclerView listView;
        public View warningView;
        public ShapeTextView addButton;
        public View confirmButton;

        public ActivitySimpleCallBack<TruckBean> callback;
        public TruckBean selectedTruck;

        public BaseLoadMoreAdapter<TruckBean, BaseViewHolder> adapter;

        /**
         * initView binds the views of R.layout.dialog_select_truck and their click handlers;
         * initData uses listView, so it depends on those bindings.
         */
        public Builder(Context context) {
            super(context);
            setGravity(Gravity.BOTTOM);
            initView();
        }

        @Override
        public int getLayoutId() {
            return R.layout.dialog_select_truck;
        }

        @Override
        public int[] getObserverActions() {
            // Both actions reach onReceiverNotify: list results feed the adapter, and a successful
            // add reloads it.
            return new int[]{Actions.User.ACTION_LIST_MY_TRUCKS, Actions.User.ACTION_ADD_TRUCK};
        }

        @Override
        public void initData() {
            (adapter = new BaseLoadMoreAdapter<TruckBean, BaseViewHolder>(R.layout.item_select_truck) {
                @Override
                public void convert(@NonNull BaseViewHolder baseViewHolder, TruckBean bean) {
                    // The check uses TruckBean.equals, so a selectedTruck kept from an earlier
                    // load still matches an equal bean after a reload.
                    if (bean.equals(selectedTruck)) {
                        baseViewHolder.setImageResource(R.id.ivChecked, R.drawable.ic_radio2_checked);
                    } else {
                        baseViewHolder.setImageResource(R.id.ivChecked, R.drawable.ic_radio4_normal);
                    }
                    TextView tvPlateNumber = baseViewHolder.getView(R.id.tvPlateNumber);
                    tvPlateNumber.setText(bean.getPlateNumber());
                    // Plate text colour and background both come from the PlateColor looked up by
                    // the bean's colour id.
                    PlateColor color = PlateColor.getPlateColorByCode(bean.getPlateColorId());
                    tvPlateNumber.setTextColor(ContextCompat.getColor(tvPlateNumber.getContext(), PlateColor.getTextColor(color)));
                    tvPlateNumber.setBackgroundResource(PlateColor.getBgRes(color));
                }
            }).setPageSize(100);

            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // Selection is single: replacing the field and redrawing all rows moves the
                    // checked icon to the tapped truck.
                    selectedTruck = Builder.this.adapter.getItem(position);
                    Builder.this.adapter.notifyDataSetChanged();
                }
            });

            adapter.setLoadListener(new RefreshRecyclerView.LoadListener() {
                @Override
                public void onLoadData(int pageNumber, int pageSize) {
                    requestTrucks(pageNumber, pageSize);
                }
            });

            listView.setLayoutManager(new WrapGridLayoutManager(getContext(), 3));
            final int hSpace = (int)getResources().getDimensionPixelSize(R.dimen.dp_5);
            final int vSpace = (int)getResources().getDimensionPixelSize(R.dimen.dp_10);
            listView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // The column comes from the layout position mod 3. Position 3 (mod 0) gets
                    // left 0 and right hSpace, position 4 (mod 1) gets hSpace on both sides, and
                    // position 5 (mod 2) gets hSpace left and 0 right. Every item gets vSpace on
                    // top. The 3 must match the grid's span count.
                    int index = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewLayoutPosition();
                    final int count = 3;
                    final int mod = index % count;
                    outRect.set(mod == 0 ? 0 : hSpace, vSpace, mod == (count - 1) ? 0 : hSpace, 0);
                }
            });
            listView.setAdapter(adapter);

            adapter.refresh();
        }

        public void initView() {
            closeButton = findViewById(R.id.btnClose);
            emptyView = findViewById(R.id.tvEmpty);
            listView = findViewById(R.id.listView);
            warningView = findViewById(R.id.tvWarning);
            addButton = findViewById(R.id.btnAdd);
            confirmButton = findViewById(R.id.btnConfirm);

            closeButton.setOnClickListener(v -> {
                dismiss();
            });

            addButton.setOnClickListener(v -> {
                startActivity(ATAddTruck.class);
            });

            // The dialog is dismissed before selectedTruck is delivered, and selectedTruck is null
            // if nothing was picked or auto-selected.
            confirmButton.setOnClickListener(v -> {
                dismiss();
                if (this.callback != null) {
                    this.callback.onCallBack(selectedTruck);
                }
            });
        }

        @Override
        public void onReceiverNotify(int actionId, Object info, int status) {
            if (actionId == Actions.User.ACTION_LIST_MY_TRUCKS) {
                // The adapter takes the result first, so the item counts checked below already
                // include this page.
                adapter.onReceiverNotify2(info, status);
                if (status == 0) {
                    // This block runs only when all trucks fit in one page (count ≤ 100). A single
                    // truck is selected automatically, and either the empty text or the warning is
                    // shown. With more than 100 items these views keep their state.
                    if (adapter.getItemCount() <= adapter.getPageSize()) {
                        // 只有一页数据

                        if (adapter.getItemCount() == 1) {
                            selectedTruck = adapter.getItemOrNull(0);
                        }

                        if (selectedTruck != null) {
                            adapter.notifyDataSetChanged();
                        }

                        if (adapter.getItemCount() == 0) {
                            // 空车辆列表
                            emptyView.setVisibility(View.VISIBLE);
                            warningView.setVisibility(View.GONE);

                        } else {
                            emptyView.setVisibility(View.GONE);
                            warningView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // A successful add reloads the list from the start, and a list request that ends with
            // status 3 or 4 triggers another refresh; the null check covers an add notification
            // arriving before initData created the adapter.
            if (status == 0) {
                if (actionId == Actions.User.ACTION_ADD_TRUCK) {
                    // 添加车辆成功刷新列表
                    if (adapter != null) {
                        adapter.refresh();
                    }
                }

            } else if (status == 3 || status == 4) {
                if (actionId == Actions.User.ACTION_LIST_MY_TRUCKS) {
                    adapter.refresh();
                }
            }
        }

        /**
         * Nothing is returned here; the page arrives in onReceiverNotify under
         * ACTION_LIST_MY_TRUCKS, which this builder observes.
         */
        public final void requestTrucks(int startPage, int pageSize) {
            UserLogic.getInstance().getMyTrucks(Actions.User.ACTION_LIST_MY_TRUCKS, startPage, pageSize);
        }

        public Builder setCallback(ActivitySimpleCallBack<TruckBean> callback) {
            this.callback = callback;
            return this;
        }
    }
}
