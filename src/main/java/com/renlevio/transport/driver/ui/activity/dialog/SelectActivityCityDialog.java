/*
 * Builds a centered dialog in which the user either confirms a given activity city or picks one
 * from a paged server list. initView runs from the constructor: it finds the views, wires the
 * close, confirm and change buttons, and chooses between confirm mode and list mode.
 * setSelectedCity can switch that mode afterwards. initData builds the list adapter, whose load
 * listener fetches pages through requestCities, and starts the first load. Confirming sends the
 * chosen city to the server; on success the dialog closes, and if a callback is set, the city is
 * stored in preferences and handed to it.
 */
package com.renlevio.transport.driver.ui.activity.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.layout.ShapeRecyclerView;
import com.renlevio.transport.base.action.ToastAction;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.observer.callback.SimpleHttpCallback;
import com.renlevio.transport.base.ui.dialog.BaseBuilder;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.widget.EmptyLoadMoreView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.service.entity.CityActivity;

import activity.ActivityLogic;

/**
 * 选择活动城市
 */
public class SelectActivityCityDialog{

    public  static final class Builder extends BaseBuilder<Builder> {
        /**
         * Gets the confirmed city; it may stay null.
         */
        public ActivitySimpleCallBack<CityActivity> callback;
        /**
         * Holds the current choice, set by setSelectedCity or by tapping a row. The confirm button
         * needs it non-null, and each row compares itself to it to decide whether to show the
         * check icon.
         */
        public CityActivity selectedCity;
        public View closeView;
        public TextView titleText;
        public TextView tipText;
        public View listLayout;
        public TextView selectedCityText;
        public View selectedLayout;
        public TextView moreText;
        public ShapeRecyclerView recyclerView;
        public TextView confirmView;
        /**
         * Paged city list built in initData; the change button reads it, so initData must have run
         * before that button is tapped.
         */
        public BaseLoadMoreAdapter<CityActivity, BaseViewHolder> adapter;

        public Builder(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            // Outside taps don't close the dialog, so it closes only through the close button or a
            // successful confirm.
            setCanceledOnTouchOutside(false);
            // Views are found here, before any setter runs, so setSelectedCity can update them
            // right away.
            initView();
        }

        /**
         * Subscribes to no observer actions, which is why onReceiverNotify is left empty.
         */
        @Override
        public int[] getObserverActions() { return new int[]{ }; }

        @Override
        public void onReceiverNotify(int action, Object params, int extra) {
        }

        @Override
        public int getLayoutId() {
            return R.layout.dialog_select_city_for_activity;
        }

        @Override
        public void initData() {
            // Relies on recyclerView having already been found in initView.
            adapter = new BaseLoadMoreAdapter<CityActivity, BaseViewHolder>(R.layout.item_select_city_for_acitivity) {
                @Override
                public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> adapter) {
                    BaseLoadMoreModule module = new BaseLoadMoreModule(adapter);
                    EmptyLoadMoreView loadMoreView = new EmptyLoadMoreView();
                    // The footer hides the end view, and the no-more-data state shows a 12-size
                    // tip in the secondary text color.
                    loadMoreView.setShowLoadEndView(false);
                    loadMoreView.setNoMoreDataTip("更多城市活动陆续开放中…");
                    loadMoreView.setNoMoreDataTextColor(BaseApplication.getMyAppContext().getColor(R.color.textcolorSecondary));
                    loadMoreView.setNoMoreDataTextSize(12);
                    module.setLoadMoreView(loadMoreView);
                    return module;
                }

                @Override
                public void convert(@NonNull BaseViewHolder holder, CityActivity cityActivity) {
                    holder.setText(R.id.textView, cityActivity.getAreaAppName());
                    // The check icon shows on the row equal to selectedCity, and the divider shows
                    // on every row but the last.
                    holder.setVisible(R.id.icon, cityActivity.equals(selectedCity));
                    holder.setVisible(R.id.line, Builder.this.adapter.getItemCount() - 1 != holder.getBindingAdapterPosition());
                }
            };
            // Each request asks for 10 cities at a time.
            adapter.setPageSize(10);
            // A tap stores the row's city and shows its name in the selected field. It then
            // redraws all rows, so the icon moves from the old row to the new one.
            adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                selectedCity = adapter.getItem(i);
                selectedCityText.setText(selectedCity.getAreaAppName());
                adapter.notifyDataSetChanged();
            });
            // Each page the adapter needs is fetched through onLoadMore, which forwards to
            // requestCities.
            adapter.setLoadListener((index, limit) -> {
                onLoadMore(index, limit);
            });
            recyclerView.setAdapter(adapter);
            // Starts loading the first page as soon as the list is set up.
            adapter.refresh();
        }

        public void initView() {
            titleText = findViewById(R.id.tvTitle);
            tipText = findViewById(R.id.tvTip);
            listLayout = findViewById(R.id.listLayout);
            selectedLayout = findViewById(R.id.layoutSelected);
            selectedCityText = findViewById(R.id.tvSelectCity);
            closeView = findViewById(R.id.btnClose);
            recyclerView = findViewById(R.id.listView);
            moreText = findViewById(R.id.tvMore);
            confirmView = findViewById(R.id.btnConfirm);
            closeView.setOnClickListener(view -> {
                dismiss();
            });
            confirmView.setOnClickListener(view -> {
                // Confirming with no choice only shows a toast and sends nothing.
                if (selectedCity == null) {
                    ToastAction.toastShort("请选择城市");
                    return;
                }
                // A progress dialog is shown for the request and hidden in both outcomes.
                showDialog();
                ActivityLogic.getInstance().selectCityActivity(selectedCity, new SimpleHttpCallback<CityActivity>() {
                    @Override
                    public void onSuccess(CityActivity cityActivity) {
                        super.onSuccess(cityActivity);
                        hideDialog();
                        dismiss();
                        // Storing the city under "selected_city_activity" and calling back both
                        // happen only when a callback is set; the dialog closes either way.
                        if (callback != null) {
                            SpUtils.putObject("selected_city_activity", selectedCity);
                            callback.onCallBack(selectedCity);
                        }
                    }
                    @Override
                    public void onFailed(String message) {
                        super.onFailed(message);
                        hideDialog();
                        // On failure the dialog stays open with the server message, so the user
                        // can retry or change the choice.
                        ToastAction.toast(message);
                    }
                });
            });

            closeView = findViewById(R.id.btnClose);
            confirmView = findViewById(R.id.btnConfirm);
            recyclerView = findViewById(R.id.listView);
            recyclerView.setLayoutManager(new WrapLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            // Confirm mode shows only the given city with a centered tip; list mode shows the city
            // list with a left-aligned tip.
            if (selectedCity != null) {
                selectedLayout.setVisibility(View.VISIBLE);
                selectedCityText.setText(selectedCity.getAreaAppName());
                listLayout.setVisibility(View.GONE);
                moreText.setVisibility(View.GONE);
                titleText.setText("确认活动城市");
                tipText.setText("完成城市活动任务，即可承接VIP货源，请确认您常配货的城市");
                tipText.setGravity(Gravity.CENTER);
            } else {
                selectedLayout.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);
                titleText.setText("选择活动城市");
                tipText.setText("您所在的城市暂未开通VIP货源活动，城市活动陆续开通中，可持续关注,也可在以下城市活动中选择您经常配货的城市参与");
                tipText.setGravity(Gravity.LEFT);
            }
            // Opens the list. An empty list is loaded from the first page; otherwise the "more"
            // text is shown for the rows already loaded.
            findViewById(R.id.btnChange).setOnClickListener(view -> {
                listLayout.setVisibility(View.VISIBLE);
                if (adapter.getItemCount() == 0 ) {
                    adapter.refresh();
                } else {
                    moreText.setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * Returns this for chaining.
         */
        public Builder setCallback(ActivitySimpleCallBack<CityActivity> callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Repeats initView's mode switch. Called after construction, a city moves the dialog to
         * confirm mode and null returns it to list mode.
         */
        public Builder setSelectedCity(CityActivity selectedCity) {
            this.selectedCity = selectedCity;
            if (selectedCity != null) {
                selectedLayout.setVisibility(View.VISIBLE);
                selectedCityText.setText(selectedCity.getAreaAppName());
                listLayout.setVisibility(View.GONE);
                moreText.setVisibility(View.GONE);
                titleText.setText("确认活动城市");
                tipText.setText("完成城市活动任务，即可承接VIP货源，请确认您常配货的城市");
                tipText.setGravity(Gravity.CENTER);
            } else {
                selectedLayout.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);
                titleText.setText("选择活动城市");
                tipText.setText("您所在的城市暂未开通VIP货源活动，城市活动陆续开通中，可持续关注,也可在以下城市活动中选择您经常配货的城市参与");
                tipText.setGravity(Gravity.LEFT);
            }
            return this;
        }

        public final void requestCities(int index, int limit) {
            // Arguments go to loadVipCargoList as limit first, then index.
            ActivityLogic.getInstance().loadVipCargoList(limit, index, new SimpleHttpCallback<DataPagerListResponse<CityActivity>>() {
                @Override
                public void onSuccess(DataPagerListResponse<CityActivity> response) {
                    // 如果，只展示选择界面，则，展示更多
                    if (listLayout.getVisibility() == View.VISIBLE) {
                        moreText.setVisibility(View.VISIBLE);
                    }

                    // Hands the loaded page to the adapter, which appends it to the list.
                    adapter.onReceiverNotify2(response, 0, true);
                }

                @Override
                public void onFailed(String message) {
                    // Failure passes no data to the adapter, with a different code than success.
                    adapter.onReceiverNotify2(null, 3);
                }
            });
        }

        /**
         * Target of the adapter's load listener.
         */
        private void onLoadMore(int index, int limit) {
            requestCities(index, limit);
        }

    }

}
