/*
 * Builds a bottom-anchored dialog in which the user picks the cities for the loading or unloading
 * end of a route. Provinces come from CityLogic and fill a four-column grid. Tapping a province
 * swaps in its cities, which are fetched once and cached on the province bean with a
 * whole-province entry in front. Chosen items collect in SelectedCityView, whose contents decide
 * whether confirm is enabled. Confirming, tapping a history chip, or picking the whole-province
 * entry hands a list to the callback and dismisses the dialog. History chips are read from one of
 * two SharedPreferences keys, chosen by isStartRoute.
 */
package com.renlevio.transport.driver.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.flexbox.FlexboxLayout;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.logic.CityLogic;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.ui.dialog.BaseBuilder;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.dialog.adapter.SelectCityRouteAdapter;
import com.renlevio.transport.driver.widgets.SelectedCityView;

import java.util.ArrayList;
import java.util.List;

public class SelectCityRoute {


    /**
     * Holds both the configuration (maxCount, callback, selectedCities, isStartRoute) and the
     * bound views. The setters return this so they can be chained after construction.
     */
    public static final class Builder extends BaseBuilder<Builder> {
        public CityLogic cityLogic = new CityLogic();
        public TextView titleText;

        public ConstraintLayout topLayout;
        public TextView cancelButton;
        public ShapeTextView confirmButton;

        public TextView tv_selected;
        public SelectedCityView selectedCityView;
        public TextView historyTitle;
        public FlexboxLayout historyLayout;
        public LinearLayoutCompat tabLayout;
        public TextView provinceText;
        public TextView cityText;
        public TextView backButton;
        public Group selectedGroup;
        public TextView tvSelectAddress;
        public Barrier barrier;
        public RecyclerView cityListView;

        public SelectCityRouteAdapter provinceAdapter;
        public SelectCityRouteAdapter cityAdapter;
        /**
         * Applied to SelectedCityView. It is still 0 when initView passes it on from the
         * constructor, so setMaxCount has to push the real value later.
         */
        public int maxCount;
        public ActivitySimpleCallBack<List<CityBean>> callback;
        /**
         * Cities chosen before the dialog opened, and may be null. They pre-mark matching
         * provinces (level 0 beans) and cities, and a bean is removed from this list when
         * SelectedCityView reports it.
         */
        public List<CityBean> selectedCities;
        /**
         * When true (the loading end), picks the start history key, the loading texts and the
         * next-step confirm label; otherwise the unloading ones.
         */
        public boolean isStartRoute;

        public Builder(Context context) {
            super(context);
            // The dialog sits at the bottom of the screen. initView then binds the views, so
            // setters called after construction find them non-null.
            setGravity(Gravity.BOTTOM);

            initView();
        }


        /**
         * A history chip bypasses the province/city flow and the selected list. The callback gets
         * a one-element list holding just that bean, and the dialog closes even when no callback
         * is set.
         */
        private void onHistoryClick(CityBean cityBean, View btn) {
            if (callback != null) {
                List<CityBean> list = new ArrayList<>();
                list.add(cityBean);

                callback.onCallBack(list);
            }

            dismiss();
        }

        /**
         * Handles a tap in the city grid. Index 0 holds the whole-province entry when one is
         * present: tapping it resets the city adapter, while tapping any other index first removes
         * that entry. Example: with [whole province, A, B], tapping A at index 1 leaves [A, B] and
         * selects A; later taps find A at index 0 and remove nothing.
         */
        private void onCityItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The item is read before any removal, so the position refers to the list as it was
            // tapped.
            CityBean item = cityAdapter.getItem(position);
            tv_selected.setVisibility(View.VISIBLE);

            //判断是不是点击了全省
            if (position == 0) {
                if ("全省".equals(item.getName())) {
                    cityAdapter.reset();
                }
            } else {
                //不是全省就移除全省
                if ("全省".equals(cityAdapter.getItem(0).getName())) {
                    cityAdapter.remove(cityAdapter.getItem(0));
                }
            }


            // toggleSelect reports the new state, which decides below whether the bean is added to
            // or removed from SelectedCityView.
            boolean selected = cityAdapter.toggleSelect(item);
            //全省项的tag是所属省份
            if (item.getTag() != null) {
                // The whole-province entry is replaced by the province bean from its tag, marked
                // level 0, so SelectedCityView and the callback receive the province itself.
                // Ordinary cities are marked level 1.
                CityBean cityBean = (CityBean) item.getTag();
                cityBean.setLevel(0);
                item = cityBean;
            } else {
                item.setLevel(1);
            }
            if (selected) {
                // Level 0 means the whole province was chosen: confirm is clicked at once, which
                // passes the current selection to the callback and closes the dialog.
                selectedCityView.addCity(item);
                //判断是不是选中了全省
                if (item.getLevel() == 0) {
                    //选中全省自动确认
                    confirmButton.performClick();
                }
            } else {
                //从集合中移除
                selectedCityView.removeCity(item);
            }

            // Runs after every tap so that the confirm button and the selected header follow
            // SelectedCityView's contents.
            updateConfirmState();
        }

        /**
         * Starts the province request, then rebuilds the history chips from JSON stored under the
         * start or end key. An empty stored string leaves the history views as they are; a parsed
         * list that fails isListValidate hides them.
         */
        @Override
        public void initData() {
            //获取省份
            getProvince();
            //根据选择的类型获取sharedpreferences
            //初始化历史城市
            String addressJson;
            if (isStartRoute) {
                addressJson = SpUtils.getString("route_start_address_history", "");
            } else {
                addressJson = SpUtils.getString("route_end_address_history", "");
            }
            if (!StringUtil.isEmpty(addressJson)) {
                List<CityBean> list = GsonHelper.fromJsonToList(addressJson, CityBean.class);
                if (StringUtil.isListValidate(list)) {
                    // Chip padding is 12 horizontally and 10 vertically, converted to pixels for
                    // this context.
                    int px = DensityUtils.dip2px(getContext(), 12);
                    int py = DensityUtils.dp2px(getContext(), 10);
                    for (CityBean cityBean : list) {
                        TextView button = new TextView(getContext());
                        button.setPadding(px, py, px, py);
                        button.setMaxLines(1);
                        button.setText(cityBean.getName());
                        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        button.setTextColor(ContextCompat.getColor(getContext(), R.color.textcolorPrimaryDark));
                        button.setBackgroundResource(R.drawable.bg_checked2_selector);
                        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                                FlexboxLayout.LayoutParams.WRAP_CONTENT);
                        button.setLayoutParams(lp);
                        historyLayout.addView(button);
                        // Visibility is set inside the loop, so the history section only appears
                        // once at least one chip has been added.
                        historyLayout.setVisibility(View.VISIBLE);
                        historyTitle.setVisibility(View.VISIBLE);
                        //设置历史城市的点击事件
                        button.setOnClickListener(btn -> {
                            // Each lambda captures its own cityBean from the loop, so a chip
                            // returns the entry it displays.
                            onHistoryClick(cityBean, btn);
                        });
                    }
                } else {
                    historyLayout.setVisibility(View.GONE);
                    historyTitle.setVisibility(View.GONE);
                }
            }


        }

        @Override
        public int getLayoutId() {
            return R.layout.dialog_select_city_route;
        }

        /**
         * Binds the views and wires the listeners. It runs from the constructor before any setter,
         * so isStartRoute is still false here and the unloading texts are applied first;
         * setStartRoute overwrites them later.
         */
        public void initView() {
            titleText = findViewById(R.id.tvTitle);
            topLayout = findViewById(R.id.top);
            cancelButton = findViewById(R.id.btnCancel);
            cancelButton.setOnClickListener(v -> dismiss());
            confirmButton = findViewById(R.id.btnConfirm);

            tv_selected = findViewById(R.id.tv_selected);
            selectedCityView = findViewById(R.id.layoutSelectedCity);
            selectedCityView.setMaxCount(maxCount);
            historyTitle = findViewById(R.id.tvHistory);
            historyLayout = findViewById(R.id.layoutHistory);
            tabLayout = findViewById(R.id.layoutTab);
            provinceText = findViewById(R.id.tvProvince);
            cityText = findViewById(R.id.tvCity);
            backButton = findViewById(R.id.btnBack);
            selectedGroup = findViewById(R.id.selectedGroup);
            tvSelectAddress = findViewById(R.id.tvSelectAddress);
            if (isStartRoute) {
                tvSelectAddress.setText("请选择装货地址");
                confirmButton.setText("下一步");
                historyTitle.setText("历史装货地");
                titleText.setText("选择装货地");
            } else {
                tvSelectAddress.setText("请选择卸货地址");
                confirmButton.setText("确认");
                historyTitle.setText("历史卸货地");
                titleText.setText("选择卸货地");
            }
            barrier = findViewById(R.id.barrier);
            cityListView = findViewById(R.id.listView);
            cityListView.setNestedScrollingEnabled(true);
            //设置item间距
            int margin = getResources().getDimensionPixelOffset(R.dimen.dp_6);
            // Every grid cell gets the same dp_6 inset on all four sides, so neighbouring cells
            // end up 2 × dp_6 apart.
            RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(margin, margin, margin, margin);
                }
            };
            // Four-column grid. showProvinceList and the city fetch install fresh four-column
            // managers when they switch lists.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
            cityListView.setLayoutManager(layoutManager);
            cityListView.addItemDecoration(itemDecoration);

            // The province list is shown first; selectProvince later swaps cityAdapter into the
            // same RecyclerView.
            provinceAdapter = new SelectCityRouteAdapter(true);
            cityListView.setAdapter(provinceAdapter);
            //设置监听事件
            provinceAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // Reaches the builder's adapter through the static accessor from inside the
                    // anonymous listener.
                    CityBean item = getProvinceAdapter(Builder.this).getItem(position);
                    selectProvince(item);
                }
            });

            backButton.setOnClickListener(v -> {
                showProvinceList();
            });

            // Called by SelectedCityView with a bean. The bean is passed to remove on both
            // adapters and dropped from selectedCities, so a later fetch will not mark it again;
            // then the confirm state is refreshed.
            selectedCityView.setCallBack(new ActivitySimpleCallBack<CityBean>() {
                @Override
                public void onCallBack(CityBean cityBean) {
                    getCityAdapter(Builder.this).remove(cityBean);
                    if (getSelectedCities(Builder.this) != null) {
                        getSelectedCities(Builder.this).remove(cityBean);
                    }

                    getProvinceAdapter(Builder.this).remove(cityBean);
                    updateConfirmState();

                }

            });

            //选择市的适配器
            cityAdapter = new SelectCityRouteAdapter(true);
            cityAdapter.setOnItemClickListener((adapter, view, position) -> {
                onCityItemClick(adapter, view, position);
            });
            //确认按钮点击事件

            confirmButton.setOnClickListener(v -> {
                // Confirm returns whatever SelectedCityView currently holds, not the
                // selectedCities field.
                finishWithCities(selectedCityView.getSelectedCities());
            });
            // Only a pre-selection that passes isListValidate is copied into the view.
            // setSelectedCities does the same when called after construction.
            if (StringUtil.isListValidate(selectedCities)) {
                selectedCityView.addCities(selectedCities);
                tv_selected.setVisibility(View.VISIBLE);
                selectedCityView.setVisibility(View.VISIBLE);
            }


        }

        /**
         * 显示省份列表，隐藏城市列表
         */
        public void showProvinceList() {
            // 切换回省份列表
            selectedGroup.setVisibility(View.GONE);
            // The city adapter is reset before the province grid returns. SelectedCityView keeps
            // its cities, and updateConfirmState re-syncs the button with them.
            tvSelectAddress.setVisibility(View.VISIBLE);
            cityListView.setAdapter(provinceAdapter);
            cityListView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            cityAdapter.reset();
            updateConfirmState();
        }

        //获取省份
        public void getProvince() {
            // Fills the province grid asynchronously. Then, for each pre-selected level-0 bean, it
            // marks the first province with the same regionId, so an earlier whole-province choice
            // shows as selected.
            cityLogic.getProvinceList(new ActivitySimpleCallBack<List<CityBean>>() {
                @Override
                public void onCallBack(List<CityBean> value) {
                    provinceAdapter.setNewInstance(value);
                    //获取到省份后选中已点击的省份
                    if (StringUtil.isListValidate(selectedCities) && StringUtil.isListValidate(value)) {
                        for (CityBean cityBean : selectedCities) {
                            if (cityBean.getLevel() == 0) {
                                for (CityBean item : value) {
                                    if (TextUtils.equals(cityBean.getRegionId(), item.getRegionId())) {
                                        provinceAdapter.addSelected(item);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }

        /**
         * Shared exit for confirming: the callback, if set, gets the list exactly as passed, and
         * the dialog closes either way.
         */
        public void finishWithCities(List<CityBean> cities) {
            if (callback != null) {
                callback.onCallBack(cities);
            }
            dismiss();
        }

        /**
         * Re-applies the same four texts as initView. The null check covers a call made before the
         * views are bound.
         */
        public Builder setStartRoute(boolean isStartRoute) {
            this.isStartRoute = isStartRoute;
            if (tvSelectAddress != null) {
                if (isStartRoute) {
                    tvSelectAddress.setText("请选择装货地址");
                    confirmButton.setText("下一步");
                    historyTitle.setText("历史装货地");
                    titleText.setText("选择装货地");
                } else {
                    tvSelectAddress.setText("请选择卸货地址");
                    confirmButton.setText("确认");
                    historyTitle.setText("历史卸货地");
                    titleText.setText("选择卸货地");
                }
            }

            return this;
        }

        public void updateConfirmState() {
            // Any child view of SelectedCityView counts as a selection. With at least one, confirm
            // is enabled and the header and view are shown; with none, confirm is disabled and
            // both are hidden.
            if (selectedCityView.getChildCount() > 0) {
                confirmButton.setEnabled(true);
                tv_selected.setVisibility(View.VISIBLE);
                selectedCityView.setVisibility(View.VISIBLE);

            } else {
                confirmButton.setEnabled(false);
                tv_selected.setVisibility(View.GONE);
                selectedCityView.setVisibility(View.GONE);
            }

        }


        /**
         * 设置回调
         */
        public Builder setCallback(ActivitySimpleCallBack<List<CityBean>> callback) {
            this.callback = callback;
            return this;
        }

        /**
         * 设置最大选择数量
         */
        public Builder setMaxCount(int maxCount) {
            // Stored for later use and pushed to SelectedCityView at once if it is already bound.
            this.maxCount = maxCount;
            if (selectedCityView != null) {
                selectedCityView.setMaxCount(maxCount);
            }
            return this;
        }

        /**
         * 设置已选城市
         */
        public Builder setSelectedCities(List<CityBean> cityBeans) {
            // Keeps the caller's list reference, not a copy, so removals made by the
            // SelectedCityView callback in initView change the caller's list.
            this.selectedCities = cityBeans;
            if (selectedCityView != null) {
                // addCities is called whatever the list holds; only the visibility of the header
                // and view depends on isListValidate.
                selectedCityView.addCities(cityBeans);
                if (StringUtil.isListValidate(cityBeans)) {
                    tv_selected.setVisibility(View.VISIBLE);
                    selectedCityView.setVisibility(View.VISIBLE);

                }
            }
            return this;
        }

        /**
         * Switches the grid to the tapped province's cities. Children already attached to the bean
         * are reused. Otherwise a loading dialog covers the fetch and the result is cached on the
         * bean, so a province is requested again only while its fetch has not returned a list.
         */
        public void selectProvince(CityBean cityBean) {
            provinceText.setText(cityBean.getName());
            //显示选中的省份
            selectedGroup.setVisibility(View.VISIBLE);
            tvSelectAddress.setVisibility(View.GONE);
            //显示城市,有缓存就不从网络获取数据，没有就需要从网络获取
            if (cityBean.getChildren() != null) {
                cityAdapter.setNewInstance(cityBean.getChildren());
                cityListView.setAdapter(cityAdapter);
            } else {
                //显示对话框
                showDialog();
                //从服务器获取城市
                cityLogic.getCityList(cityBean, new ActivitySimpleCallBack<List<CityBean>>() {
                    @Override
                    public void onCallBack(List<CityBean> value) {
                        // The loading dialog is hidden before the null check, so a null result
                        // does not leave it showing. The province then keeps no children and is
                        // fetched again on the next tap.
                        hideDialog();
                        if (value == null) {
                            return;
                        }
                        //设置父城市id
                        for (CityBean item : value) {
                            // Fetched cities are marked level 1 and point to the province's
                            // regionId as their parent.
                            item.setLevel(1);
                            item.setParentId(cityBean.getRegionId());
                        }
                        //添加一个全省
                        CityBean province = new CityBean();
                        // The whole-province entry shares the province's regionId and carries the
                        // province as its tag, which onCityItemClick swaps in. Example: a fetch of
                        // 3 cities yields 4 cells, with this entry at index 0.
                        province.setName("全省");
                        province.setRegionId(cityBean.getRegionId());
                        province.setTag(cityBean);
                        province.setLevel(0);
                        cityBean.setLevel(0);
                        value.add(0, province);
                        //设置市的集合

                        cityBean.setChildren(value);
                        //设置市的适配器
                        cityAdapter.setNewInstance(value);
                        // The cached path above only swaps the adapter; here a new four-column
                        // manager is installed as well.
                        cityListView.setAdapter(cityAdapter);
                        cityListView.setLayoutManager(new GridLayoutManager(getContext(), 4));
                        //加载已点击的值
                        if (StringUtil.isListValidate(selectedCities) && StringUtil.isListValidate(value)) {
                            for (CityBean item1 : selectedCities) {
                                for (CityBean item2 : value) {
                                    // Matching relies on CityBean.equals, and every match is
                                    // marked selected, not just the first.
                                    if (item1.equals(item2)) {
                                        cityAdapter.addSelected(item2);
                                    }
                                }
                            }
                        }
                    }

                });
            }
        }

        /**
         * Subscribes to no observer actions, and the notification hook below does nothing.
         */
        @Override
        public int[] getObserverActions() {
            return new int[]{};
        }

        @Override
        public void onReceiverNotify(int action, Object arg, int code) {

        }

        /**
         * Static accessors for builder fields. The anonymous listeners in initView read the
         * adapters and selectedCities through them.
         */
        public static SelectCityRouteAdapter getProvinceAdapter(Builder builder) {
            return builder.provinceAdapter;
        }

        public static SelectCityRouteAdapter getCityAdapter(Builder builder) {
            return builder.cityAdapter;
        }

        /**
         * Returns the raw List type; the caller in initView only null-checks it and removes from
         * it.
         */
        public static List getSelectedCities(Builder builder) {
            return builder.selectedCities;
        }

        public static RecyclerView getCityListView(Builder builder) {
            return builder.cityListView;
        }
    }
}
