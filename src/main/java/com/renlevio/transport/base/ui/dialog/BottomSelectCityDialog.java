/*
 * Lets the user pick a province, city and, optionally, district from three lists in a bottom
 * dialog. Picking a row clears the lists below it and fills the next one from the row's cached
 * children or, if that fails, from CityLogic, whose callbacks post adapter updates through
 * ObserverManager. initData reads the last located region from LocationUtils and preselects
 * matching rows by region id as each list arrives. commit checks the selection against the
 * cityNotNull and areaNoNull flags, then hands it to SelectedListener and dismisses.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.CityLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;

import toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 城市选择
 */
public final class BottomSelectCityDialog {


    /**
     * Receives confirmed picks; area may be null, and city may be a bean copied from the province
     * when no city was chosen.
     */
    public interface SelectedListener {
        void onAddressSelected(CityBean province, CityBean city, CityBean area);
    }

    public static final class Builder extends BaseBuilder<Builder> {
        public RecyclerView provinceList;
        public RecyclerView cityList;
        public RecyclerView areaList;
        public BaseQuickAdapter<CityBean, BaseViewHolder> provinceAdapter;
        public BaseQuickAdapter<CityBean, BaseViewHolder> cityAdapter;
        public BaseQuickAdapter<CityBean, BaseViewHolder> areaAdatper;
        /**
         * Selected province row, or -1 for none; every read checks it against the adapter's item
         * count before calling getItem.
         */
        public int provinceSelectedPos = -1;
        /**
         * Reset to -1 by showCity whenever the province changes.
         */
        public int citySelectedPos = -1;
        /**
         * Reset to -1 by showCity and showArea whenever a parent row changes.
         */
        public int areaSelectedPos = -1;
        public SelectedListener listener;
        /**
         * Source of the province list and of child lists; getCityList takes the parent bean whose
         * children are wanted.
         */
        public CityLogic cityLogic = new CityLogic();
        private TextView tvLocation;

        //标题
        private TextView tvTitle, labelLocation;
        /**
         * Last located region, read in initData; used for the location row text and to preselect
         * rows by region id.
         */
        private CityBean selectedPro, selectedCity, selectedArea;
        private String title;

        /**
         * In SELECT_CITY_MODE a city click commits at once and showArea does nothing;
         * SELECT_AREA_MODE loads districts.
         */
        private int selectMode = SELECT_AREA_MODE;//默认选择省市区
        /**
         * 最小选择市，非空验证
         */
        private boolean cityNotNull = true;
        //区是否为必填选项
        private boolean areaNoNull = false;
        //是否显示定位
        private boolean showLocationView = true;

        public Builder(Context context) {
            super(context);
            // The height is fixed from a dimension resource before initView looks up the views.
            setHeight(getResources().getDimensionPixelOffset(R.dimen.dp_500));
            initView();
        }

        /**
         * 选择省市县
         */
        public static int SELECT_AREA_MODE = 2;
        /**
         * 选择省市
         */
        public static int SELECT_CITY_MODE = 1;


        @Override
        public int getLayoutId() {
            return R.layout.bottom_dialog_city_selector;
        }

        @Override
        public int[] getObserverActions() {
            return new int[]{Actions.Common.ACTION_GET_CITY, Actions.Common.ACTION_GET_ALL_CITY};
        }

        public void initView() {
            tvTitle = findViewById(R.id.tvTitle);
            tvLocation = findViewById(R.id.tvLocation);
            labelLocation = findViewById(R.id.labelLocation);
            provinceList = findViewById(R.id.provinceList);
            cityList = findViewById(R.id.cityList);
            areaList = findViewById(R.id.areaList);

            // initView runs from the constructor while selectMode and title still hold their
            // defaults, so later changes reach the views through setSelectMode and setTitleText.
            if (selectMode == SELECT_CITY_MODE) {
                areaList.setVisibility(View.GONE);
                findViewById(R.id.areaLine).setVisibility(View.GONE);
            }

            if (!StringUtil.isEmpty(title)) {
                tvTitle.setText(title);
            }
            // The location row's visibility set here is the default; setShowLocationView changes
            // it afterwards.
            tvLocation.setVisibility(showLocationView ? View.VISIBLE : View.GONE);
            labelLocation.setVisibility(showLocationView ? View.VISIBLE : View.GONE);
            // The tap acts only when both a located province and city are known: with a listener
            // it reports them, area possibly null, and dismisses; without one it starts a new
            // location fix.
            tvLocation.setOnClickListener(view -> {
                if (selectedPro != null) {
                    if (selectedCity != null) {
                        if (listener != null) {
                            listener.onAddressSelected(selectedPro, selectedCity, selectedArea);
                            dismiss();
                        } else {
                            //启动定位
                            startLocation();
                        }
                    }
                }
            });
            findViewById(R.id.btnCancel).setOnClickListener(view -> dismiss());
            findViewById(R.id.btnConfirm).setOnClickListener(view -> commit());

            provinceList.setLayoutManager(new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            cityList.setLayoutManager(new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            areaList.setLayoutManager(new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

            provinceAdapter = new BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.item_bottom_select_city) {
                @Override
                public void convert(@NonNull BaseViewHolder baseViewHolder, CityBean cityBean) {
                    TextView textView = baseViewHolder.getView(R.id.textView);
                    ImageView bgView = baseViewHolder.getView(R.id.bgView);
                    // The selected province gets bold text, the selected state and a background
                    // chosen by position; with 5 provinces row 0 takes the top shape, row 4 the
                    // bottom, rows 1 to 3 the middle, and a one-row list uses top.
                    if (provinceSelectedPos == baseViewHolder.getBindingAdapterPosition()) {
                        textView.setSelected(true);
                        textView.setTypeface(null, Typeface.BOLD);

                        if (provinceSelectedPos == 0) {
                            bgView.setBackgroundResource(R.drawable.bg_selectcity_top);
                        } else if (provinceSelectedPos == provinceAdapter.getItemCount() - 1) {
                            bgView.setBackgroundResource(R.drawable.bg_selectctiy_bottom);
                        } else {
                            bgView.setBackgroundResource(R.drawable.bg_selectcity_middle);
                        }
                    } else {
                        textView.setSelected(false);
                        textView.setTypeface(null, Typeface.NORMAL);
                        bgView.setBackgroundResource(R.color.transparent);
                    }
                    textView.setText(cityBean.getName());
                }
            };
            // The whole list is redrawn so the old highlight clears; showCity(false) then empties
            // both lower lists and loads the new children without preselecting.
            provinceAdapter.setOnItemClickListener((adapter, view, position) -> {
                provinceSelectedPos = position;
                provinceAdapter.notifyDataSetChanged();
                showCity(false);
            });
            provinceList.setAdapter(provinceAdapter);

            cityAdapter = new BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.item_bottom_select_city) {
                @Override
                public void convert(@NonNull BaseViewHolder baseViewHolder, CityBean cityBean) {
                    TextView textView = baseViewHolder.getView(R.id.textView);
                    textView.setSelected(citySelectedPos == baseViewHolder.getBindingAdapterPosition());
                    textView.setTypeface(null, citySelectedPos == baseViewHolder.getBindingAdapterPosition() ? Typeface.BOLD : Typeface.NORMAL);
                    textView.setText(cityBean.getName());
                }
            };
            // In city mode the click commits straight away; otherwise the district list is loaded
            // for the clicked city.
            cityAdapter.setOnItemClickListener((adapter, view, position) -> {
                citySelectedPos = position;
                cityAdapter.notifyDataSetChanged();
                if (selectMode == SELECT_CITY_MODE) {//选择省市
                    commit();
                    return;
                }
                showArea(false);
            });
            cityList.setAdapter(cityAdapter);

            areaAdatper = new BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.item_bottom_select_city) {
                @Override
                public void convert(@NonNull BaseViewHolder baseViewHolder, CityBean cityBean) {
                    TextView textView = baseViewHolder.getView(R.id.textView);
                    textView.setSelected(areaSelectedPos == baseViewHolder.getBindingAdapterPosition());
                    textView.setTypeface(null, areaSelectedPos == baseViewHolder.getBindingAdapterPosition() ? Typeface.BOLD : Typeface.NORMAL);
                    textView.setText(cityBean.getName());
                }
            };
            // District clicks only move the highlight; nothing is reported until Confirm.
            areaAdatper.setOnItemClickListener((adapter, view, position) -> {
                areaSelectedPos = position;
                areaAdatper.notifyDataSetChanged();
            });
            areaList.setAdapter(areaAdatper);
        }

        //提交选择结果
        public void commit() {
            // A position becomes a bean only when it lies inside its adapter's range, so -1 yields
            // null.
            CityBean province = null, city = null, area = null;
            if (provinceSelectedPos >= 0 && provinceSelectedPos < provinceAdapter.getItemCount()) {
                province = provinceAdapter.getItem(provinceSelectedPos);
            }
            if (citySelectedPos >= 0 && citySelectedPos < cityAdapter.getItemCount()) {
                city = cityAdapter.getItem(citySelectedPos);
            }
            if (areaSelectedPos >= 0 && areaSelectedPos < areaAdatper.getItemCount()) {
                area = areaAdatper.getItem(areaSelectedPos);
            }
            // A province is always required; the toast aborts without dismissing.
            if (province == null) {
                ToastUtil.show("请选择省份");
                return;
            }
            if (cityNotNull) {
                // With cityNotNull set, a missing city blocks commit when the province's children
                // list is null or passes StringUtil.isListValidate.
                if ((province.getChildren() == null || StringUtil.isListValidate(province.getChildren())) && city == null) {
                    ToastUtil.show("请选择城市");
                    return;
                }
            }

            //未选城市时用省份信息补全城市
            if (city == null) {
                // With no city picked, a bean copying the province's name and region id with an
                // empty children list stands in, so the listener never gets a null city; e.g.
                // choosing only a province reports that province, its copy, and a null area.
                city = new CityBean();
                city.setName(province.getName());
                city.setRegionId(province.getRegionId());
                city.setChildren(new ArrayList<>());
            }
            // The same check one level down, against the children of the chosen or substituted
            // city.
            if (areaNoNull) {
                if ((city.getChildren() == null || StringUtil.isListValidate(city.getChildren())) && area == null) {//该城市有区但未选择时提示
                    ToastUtil.show("请选择区");
                    return;
                }
            }


            // The listener runs before the dismiss, and the dismiss happens even when no listener
            // is set.
            if (listener != null) {
                listener.onAddressSelected(province, city, area);
            }
            dismiss();
        }

        @Override
        public void initData() {
            // The district may be null; its name is then passed as null to StringUtil.formatStr
            // along with the city name and a space separator.
            selectedPro = LocationUtils.getLastProvince();
            selectedCity = LocationUtils.getLastCity();
            selectedArea = LocationUtils.getLastArea();
            if (selectedCity != null) {
                tvLocation.setText(StringUtil.formatStr(" ", selectedCity.getName(), selectedArea != null ? selectedArea.getName() : null));
            } else {
                tvLocation.setText("定位不到当前城市");
            }

            // Loading provinces starts the preselect chain: selectDefaultPro, showCity(true),
            // getCity, selectDefaultCity, showArea(true), getArea, selectDefaultArea; a level only
            // goes on to the next one when its children had to be fetched.
            getProvince();


        }

        @Override
        public void onReceiverNotify(int action, Object value, int param) {
            // The switch is on param, not action: 3 and 4 call hideDialog and toast the value as
            // text, 0 only calls hideDialog, and other values are ignored.
            switch (param) {
                case 3:
                case 4:
                    hideDialog();
                    ToastUtil.show(String.valueOf(value));
                    break;
                case 0:
                    hideDialog();
                    break;
            }
        }

        //获取省
        public void getProvince() {
            // The callback replaces the province list and then tries to preselect the located
            // province; provinceSelectedPos is not reset here.
            cityLogic.getProvinceList(new ActivitySimpleCallBack<List<CityBean>>() {
                @Override
                public void onCallBack(List<CityBean> data) {
                    provinceAdapter.setNewInstance(data);
                    selectDefaultPro();
                }
            });
        }

        //选定默认选中省份
        public void selectDefaultPro() {
            if (selectedPro == null) {
                return;
            }
            // A linear scan that compares region ids with TextUtils.equals; the first match is
            // selected, scrolled into view, and its cities are loaded with preselection, while no
            // match leaves the list unselected.
            for (int i = 0; i < provinceAdapter.getItemCount(); i++) {
                CityBean cityBean = provinceAdapter.getItem(i);
                if (TextUtils.equals(selectedPro.getRegionId(), cityBean.getRegionId())) {
                    provinceSelectedPos = i;
                    provinceAdapter.notifyDataSetChanged();
                    provinceList.smoothScrollToPosition(i);
                    showCity(true);
                    break;
                }
            }
        }

        //调用城市列表-省
        public void getCity(CityBean province, boolean selectDefault) {
            cityLogic.getCityList(province, new ActivitySimpleCallBack<List<CityBean>>() {
                @Override
                public void onCallBack(List<CityBean> data) {
                    // The fetched list is cached on the requested province, so a later showCity
                    // for it shows that list without refetching.
                    province.setChildren(data);
                    // The update uses the province selected at callback time, so a reply that
                    // arrives after the user picked another province shows that province's
                    // children instead of the requested one's.
                    if (provinceSelectedPos >= 0 && provinceSelectedPos < provinceAdapter.getItemCount()) {
                        CityBean selectedProcinve = provinceAdapter.getItem(provinceSelectedPos);
                        // The adapter change is queued through ObserverManager rather than applied
                        // inside the callback.
                        ObserverManager.getInstence().post(new Runnable() {
                            @Override
                            public void run() {
                                cityAdapter.setNewInstance(selectedProcinve.getChildren());
                                if (selectDefault) {
                                    selectDefaultCity();
                                }
                            }
                        });
                    }
                }
            });
        }

        //选定默认选中城市
        public void selectDefaultCity() {
            if (selectedCity == null) {
                return;
            }
            // Same matching as for provinces; a hit selects the city and loads its districts with
            // preselection.
            for (int i = 0; i < cityAdapter.getItemCount(); i++) {
                CityBean cityBean = cityAdapter.getItem(i);
                if (TextUtils.equals(selectedCity.getRegionId(), cityBean.getRegionId())) {
                    citySelectedPos = i;
                    cityAdapter.notifyDataSetChanged();
                    cityList.smoothScrollToPosition(i);
                    showArea(true);
                    break;
                }
            }
        }

        //显示选中省份的城市
        public void showCity(boolean selectDefault) {
            // Clearing both lower selections and lists first stops the old positions from pointing
            // into the previous province's rows.
            citySelectedPos = -1;
            areaSelectedPos = -1;
            cityAdapter.setNewInstance(null);
            areaAdatper.setNewInstance(null);
            if (provinceSelectedPos >= 0 && provinceSelectedPos < provinceAdapter.getItemCount()) {
                CityBean province = provinceAdapter.getItem(provinceSelectedPos);
                // Children that pass isListValidate are shown at once, and selectDefault is not
                // used on this path; otherwise getCity fetches them and preselects only when
                // selectDefault is true.
                if (StringUtil.isListValidate(province.getChildren())) {//本地数组获取是否有数据
                    cityAdapter.setNewInstance(province.getChildren());
                } else {
                    getCity(province, selectDefault);
                }
            }
        }

        //点击城市事件
        public void showArea(boolean selectDefault) {
            // Outside SELECT_AREA_MODE the district list and areaSelectedPos are left as they are.
            if (selectMode != SELECT_AREA_MODE) {//选区逻辑
                return;
            }
            areaSelectedPos = -1;
            areaAdatper.setNewInstance(null);
            if (citySelectedPos >= 0 && citySelectedPos < cityAdapter.getItemCount()) {
                CityBean city = cityAdapter.getItem(citySelectedPos);
                if (StringUtil.isListValidate(city.getChildren())) {//本地数组获取是否有数据
                    areaAdatper.setNewInstance(city.getChildren());
                } else {
                    getArea(city, selectDefault);
                }
            }
        }

        //调用城市列表-市
        public void getArea(CityBean city, boolean selectDefault) {
            cityLogic.getCityList(city, new ActivitySimpleCallBack<List<CityBean>>() {
                @Override
                public void onCallBack(List<CityBean> data) {
                    // Mirrors getCity one level down: it caches the districts on the city and
                    // shows the children of whichever city is selected when the reply arrives.
                    city.setChildren(data);
                    if (citySelectedPos >= 0 && citySelectedPos < cityAdapter.getItemCount()) {
                        CityBean selectedCity = cityAdapter.getItem(citySelectedPos);
                        ObserverManager.getInstence().post(new Runnable() {
                            @Override
                            public void run() {
                                areaAdatper.setNewInstance(selectedCity.getChildren());
                                if (selectDefault) {
                                    selectDefaultArea();
                                }
                            }
                        });
                    }
                }
            });
        }

        //选定默认选中区域
        public void selectDefaultArea() {
            if (selectedArea == null) {
                return;
            }
            // The last step of the preselect chain; a match only selects and scrolls, and nothing
            // further is loaded.
            for (int i = 0; i < areaAdatper.getItemCount(); i++) {
                CityBean cityBean = areaAdatper.getItem(i);
                if (TextUtils.equals(selectedArea.getRegionId(), cityBean.getRegionId())) {
                    areaSelectedPos = i;
                    areaAdatper.notifyDataSetChanged();
                    areaList.smoothScrollToPosition(i);
                    break;
                }
            }
        }


        //启动定位，完成后重新加载数据
        public void startLocation() {
            // The listener removes itself on its first result, so each call handles one fix;
            // initData then rereads the located region and reloads provinces, ignoring isDefault.
            LocationUtils.getInstance(BaseApplication.getMyAppContext()).addLocationListener(new LocationUtils.LocationListener() {
                @Override
                public void onLocationResult(boolean isDefault) {
                    LocationUtils.getInstance(BaseApplication.getMyAppContext()).removeLocationListener(this);
                    initData();
                }
            }).startLocation(false);
        }

        /**
         * The title is stored for initView and also written to the view when it has already been
         * found.
         */
        public Builder setTitleText(String title) {
            this.title = title;
            if (tvTitle != null) {
                tvTitle.setText(title);
            }
            return this;
        }

        public Builder setSelectedListener(SelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 设置城市是否为必选项
         */
        public Builder setCityNotNull(boolean cityNotNull) {
            this.cityNotNull = cityNotNull;
            return this;
        }

        /**
         * 区是否为必填选项，必填时城市也为必选
         */
        public Builder setAreaNoNull(boolean areaNoNull) {
            this.areaNoNull = areaNoNull;
            // Requiring a district also forces cityNotNull on; passing false leaves cityNotNull as
            // it was.
            if (areaNoNull) {
                this.cityNotNull = areaNoNull;
            }
            return this;
        }

        /**
         * 设置选择模式（当前只支持
         * {@link Builder#SELECT_AREA_MODE}、{@link Builder#SELECT_CITY_MODE}）
         */
        public Builder setSelectMode(int selectMode) {
            this.selectMode = selectMode;
            // City mode clears the district requirement and hides the district list and its
            // divider once the views exist, which after construction they always do.
            if (selectMode == SELECT_CITY_MODE) {//选择城市
                setAreaNoNull(false);
                if (areaList != null) {
                    areaList.setVisibility(View.GONE);
                    findViewById(R.id.areaLine).setVisibility(View.GONE);
                }
            }
            return this;
        }

        /**
         * 设置是否显示定位选项
         */
        public Builder setShowLocationView(boolean isShow) {
            // The flag is kept for initView, and both location views are updated directly when
            // already found.
            this.showLocationView = isShow;
            if (tvLocation != null) {
                tvLocation.setVisibility(isShow ? View.VISIBLE : View.GONE);
                labelLocation.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
            return this;
        }
    }
}
