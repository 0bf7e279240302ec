/*
 * Two-list picker where choosing a province fills the city list, and Confirm reports the choice
 * through SelectionListener. Provinces load asynchronously from CityLogic; the JSON result is
 * parsed with Gson into DataListResponse<CityBean>, and the adapter update is posted through
 * ObserverManager. Selection is stored only as indices into each adapter's current data. Choosing
 * a province clears the city index and either reuses the province's cached children or fetches
 * them and caches them on that province. After provinces load, the last located province from
 * LocationUtils is preselected. When that province's cities come from the network, the last
 * located city is preselected too. Nothing loads until ensureProvincesLoaded or loadProvinces is
 * called.
 */
package com.renlevio.transport.driver.service.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.logic.CityLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.UiObserver;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;

import java.lang.reflect.Type;

import res.R;

/**
 * 城市菜单视图，包括省和城市列表的单选选择。重置按钮将重置选择。
 */
public class CityMenuView extends FrameLayout implements UiObserver {
    
    /**
     * 选择状态变化的监听器
     */
    public interface SelectionListener {
        /**
         * Either argument is null when its index is -1 or outside the adapter's current item
         * count.
         */
        void onSelected(CityBean province, CityBean city);
        /**
         * Called after both indices are cleared and the city list is emptied.
         */
        void onReset();
    }
    /**
     * -1 means no province. Otherwise it is a position in provinceAdapter's current data, compared
     * with each holder's position to pick its look.
     */
    public int selectedProvinceIndex = -1;
    /**
     * -1 means no city. It is reset to -1 every time the city list is replaced, so it never points
     * into an older list.
     */
    public int selectedCityIndex = -1;
    
    public RecyclerView provinceList;
    public RecyclerView cityList;
    
    public BaseQuickAdapter<CityBean, BaseViewHolder> provinceAdapter;
    public BaseQuickAdapter<CityBean, BaseViewHolder> cityAdapter;
    
    /**
     * May be null; both reset and notifySelection check it before calling.
     */
    public SelectionListener selectionListener;
    
    public CityLogic cityLogic = new CityLogic();
    /**
     * Refreshed from LocationUtils on every province load and matched by region id in
     * scrollToSelectedProvince.
     */
    public CityBean currentProvince;
    /**
     * Refreshed only when cities come from the network, not when a province's cached children are
     * reused.
     */
    public CityBean currentCity;
    
    public CityMenuView(@NonNull Context context) {
        this(context, null);
    }
    
    public CityMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public CityMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }
    
    public CityMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Every constructor ends here, so the layout is inflated and the adapters are built once
        // per instance.
        initViews();
    }
    
    /**
     * 设置选择变化的监听器
     */
    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }
    
    /**
     * 初始化视图和适配器
     */
    public void initViews() {
        // 加载布局
        LayoutInflater.from(getContext()).inflate(R.layout.ser_layout_city_menu_view, this, true);
        
        provinceList = findViewById(R.id.provinceList);
        cityList = findViewById(R.id.cityList);
        
        findViewById(R.id.btnReset).setOnClickListener(this::onResetClick);
        findViewById(R.id.btnConfirm).setOnClickListener(this::onConfirmClick);
        
        WrapLinearLayoutManager pLayoutManager = new WrapLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        provinceList.setLayoutManager(pLayoutManager);
        
        WrapLinearLayoutManager cLayoutManager = new WrapLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        cityList.setLayoutManager(cLayoutManager);
        
        WrapLinearLayoutManager districtLayoutManager = new WrapLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        
        // 创建省份适配器
        provinceAdapter = new BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.item_bottom_select_city) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, CityBean item) {
                TextView textView = helper.getView(R.id.textView);
                ImageView bgView = helper.getView(R.id.bgView);
                // 根据选择状态更新UI
                if (selectedProvinceIndex == helper.getBindingAdapterPosition()) {
                    textView.setSelected(true);
                    textView.setTypeface(null, Typeface.BOLD);
                    // The background depends on where the selection falls. Index 0 gets the top
                    // shape, the last index the bottom shape, and any other index the middle
                    // shape. For example, with 5 provinces index 4 gets the bottom shape. With a
                    // single province, index 0 matches first and gets the top shape.
                    if (selectedProvinceIndex == 0){
                        bgView.setBackgroundResource(R.drawable.bg_selectcity_top);
                    }else if (selectedProvinceIndex == provinceAdapter.getItemCount() -1){
                        bgView.setBackgroundResource(R.drawable.bg_selectctiy_bottom);

                    }else {
                        bgView.setBackgroundResource(R.drawable.bg_selectcity_middle);
                    }

                } else {
                    textView.setSelected(false);
                    textView.setTypeface(null, Typeface.NORMAL);
                    bgView.setBackgroundResource(R.color.transparent);
                }
                
                textView.setText(item.getName());
            }
        };
        
        // A click only moves the highlight and reloads cities; the listener hears nothing until
        // Confirm.
        provinceAdapter.setOnItemClickListener(this::onProvinceItemClick);
        provinceList.setAdapter(provinceAdapter);
        
        // 创建城市适配器
        cityAdapter = new BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.ser_item_city_menu) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, CityBean item) {
                TextView textView = helper.getView(R.id.textView);
                
                // 根据选择状态更新UI
                boolean isSelected = selectedCityIndex == helper.getBindingAdapterPosition();
                textView.setSelected(isSelected);
                textView.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
                
                textView.setText(item.getName());
            }
        };
        
        cityAdapter.setOnItemClickListener(this::onCityItemClick);
        cityList.setAdapter(cityAdapter);
    }

    /**
     * 确保省列表已加载。
     */
    public void ensureProvincesLoaded() {
        // 如果省列表还没有加载，加载它
        if (provinceAdapter.getItemCount() == 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadProvinces();
                }
            }, 150);
        }
    }
    
    /**
     * 加载省列表
     */
    public void loadProvinces() {
        cityLogic.getProvinceList(new BaseLogic<String>() {
            @Override
            public void success(int status, int requestType, String result, Object params) {
                // The anonymous TypeToken subclass keeps the generic type
                // DataListResponse<CityBean> so Gson can build the list elements as CityBean.
                final Type type = new TypeToken<DataListResponse<CityBean>>(){
                }.getType();
                currentProvince = LocationUtils.getLastProvince();
                DataListResponse<CityBean> proviceList = GsonHelper.fromJson(result, type);
                ObserverManager.getInstence().post(new Runnable() {
                    @Override
                    public void run() {
                        // Adapter changes happen inside the posted Runnable, not directly in the
                        // network callback. Scrolling to the located province comes after the data
                        // is in place, because it searches the adapter's items.
                        provinceAdapter.setNewInstance(proviceList.getData());
                        scrollToSelectedProvince();
                    }
                });
            }
        });
    }
    
    /**
     * 当省项被点击时调用
     */
    private void onProvinceItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        selectedProvinceIndex = position;
        provinceAdapter.notifyDataSetChanged();
        // false means the located city will not be preselected when this province's cities arrive
        // from the network.
        updateCityList(false);
    }
    
    /**
     * 当城市项被点击时调用
     */
    private void onCityItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        selectedCityIndex = position;
        cityAdapter.notifyDataSetChanged();
    }
    
    /**
     * 重置选择
     */
    public void reset() {
        selectedProvinceIndex = -1;
        selectedCityIndex = -1;
        // The province list is rebound to drop its highlight, and the city list is emptied because
        // no province is chosen any more.
        provinceAdapter.notifyDataSetChanged();
        cityAdapter.setNewInstance(null);
        
        if (selectionListener != null) {
            selectionListener.onReset();
        }
    }
    
    /**
     * 通知所有者关于当前选择的信息
     */
    public void notifySelection() {
        CityBean selectedProvince = null;
        CityBean selectedCity = null;
        
        // The bounds checks turn a stale index into null instead of an out-of-range lookup.
        if (selectedProvinceIndex >= 0 && selectedProvinceIndex < provinceAdapter.getItemCount()) {
            selectedProvince = provinceAdapter.getItem(selectedProvinceIndex);
        }
        
        if (selectedCityIndex >= 0 && selectedCityIndex < cityAdapter.getItemCount()) {
            selectedCity = cityAdapter.getItem(selectedCityIndex);
        }
        
        if (selectionListener != null) {
            selectionListener.onSelected(selectedProvince, selectedCity);
        }
    }

    /**
     * 滚动到当前选择的省
     */
    public final void scrollToSelectedProvince() {
        if (currentProvince!=null){
            for (int i = 0; i < provinceAdapter.getItemCount(); i++) {
                CityBean province = provinceAdapter.getItem(i);
                // TextUtils.equals also treats two null region ids as equal. The first match wins:
                // it is selected, scrolled to, and its cities are loaded with preselection. If
                // nothing matches, the selection is left as it was.
                if (TextUtils.equals(currentProvince.getRegionId(),province.getRegionId())){
                    selectedProvinceIndex = i;
                    provinceAdapter.notifyDataSetChanged();
                    provinceList.smoothScrollToPosition(i);
                    updateCityList(true);
                    return;
                }
            }
        }
    }

    /**
     * 滚动到当前选择的城市
     */
    public final void scrollToSelectedCity() {
        if (currentCity!=null){
            for (int i = 0; i < cityAdapter.getItemCount(); i++) {
                CityBean city = cityAdapter.getItem(i);
                // The first city whose region id matches the last located city is selected and
                // scrolled to.
                if (TextUtils.equals(currentCity.getRegionId(),city.getRegionId())){
                    selectedCityIndex = i;
                    cityAdapter.notifyDataSetChanged();
                    cityList.smoothScrollToPosition(i);
                    return;
                }
            }
        }
    }
    
    /**
     * 更新城市列表（城市）
     */
    public void updateCityList(boolean needScrollTop) {
        // The city index and list are cleared before anything new is shown, so a slow fetch leaves
        // an empty list rather than the previous province's cities.
        selectedCityIndex = -1;
        cityAdapter.setNewInstance(null);
        
        if (selectedProvinceIndex >= 0 && selectedProvinceIndex < provinceAdapter.getItemCount()) {
            CityBean province = provinceAdapter.getItem(selectedProvinceIndex);
            // Cached children are shown at once. This branch never calls scrollToSelectedCity, so
            // the located city is preselected only on a network fetch.
            if (StringUtil.isListValidate(province.getChildren())){
                cityAdapter.setNewInstance(province.getChildren());
            }else {
                fetchCities(province, needScrollTop);
            }
        }
    }

    /**
     * Requests the province's cities, stores them on that province as its children, then shows the
     * children of the province selected when the response arrives. If needScrollTop is true, it
     * also preselects the last located city.
     */
    public void fetchCities(CityBean province, boolean needScrollTop) {
        cityLogic.getCityList(province, new BaseLogic<String>(){
            @Override
            public void success(int status, int requestType, String result, Object params) {
                final Type type = new TypeToken<DataListResponse<CityBean>>(){
                }.getType();
                // Read before parsing, so scrollToSelectedCity in the posted Runnable compares
                // against the latest located city.
                currentCity = LocationUtils.getLastCity();
                DataListResponse<CityBean> cityList = GsonHelper.fromJson(result, type);
                // Storing the result on the province lets updateCityList skip the request the next
                // time this province is chosen.
                province.setChildren(cityList.getData());
                // The selection is read again when the response arrives, so the list shown belongs
                // to the province selected at that moment, which may differ from the one
                // requested.
                if (selectedProvinceIndex >=0 && selectedProvinceIndex < provinceAdapter.getItemCount()) {
                    CityBean province = provinceAdapter.getItem(selectedProvinceIndex);
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            cityAdapter.setNewInstance(province.getChildren());
                            if (needScrollTop){
                                scrollToSelectedCity();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 当重置按钮被点击时调用
     */
    private void onResetClick(View v) {
        reset();
    }
    
    /**
     * 当确认按钮被点击时调用
     */
    private void onConfirmClick(View v) {
        // Confirm only reports the current indices as beans; it does not clear or change them.
        notifySelection();
    }

    @Override
    public void onReceiverNotify(int type, Object data, int requestId) {

    }
}
