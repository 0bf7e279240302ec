/*
 * Adapts the service-layer city menu to a three-argument listener. Picking a province and city
 * reports them with a null district, and a reset reports a clear. loadData only asks the parent to
 * load provinces.
 */
package com.renlevio.transport.driver.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlevio.transport.base.bean.CityBean;

/**
 * 找货页的城市下拉菜单：在省/市两级选择菜单上加一层回调，
 * 以省、市、区三个参数通知选择结果（这个菜单不选到区县，区县总是 null）
 */
public class CityMenuView extends com.renlevio.transport.driver.service.widgets.CityMenuView {

    /**
     * 城市选择变化
     */
    public interface OnCityChangeListener {
        /**
         * 点了重置，清空选择
         */
        void onCityCleared();

        void onCitySelected(CityBean provinceBean, CityBean cityBean, CityBean districtBean);
    }

    /**
     * Read each time an event fires, so later assigning this field, or setting it to null, takes
     * effect without reinstalling the selection listener.
     */
    public OnCityChangeListener onCityChangeListener;

    public CityMenuView(@NonNull Context context) {
        this(context, null);
    }

    public CityMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCityChangeListener(OnCityChangeListener listener) {
        this.onCityChangeListener = listener;
        // Events reach onCityChangeListener only after this method has been called at least once.
        setSelectionListener(new SelectionListener() {
            @Override
            public void onSelected(CityBean province, CityBean city) {
                if (onCityChangeListener != null) {
                    onCityChangeListener.onCitySelected(province, city, null);
                }
            }

            @Override
            public void onReset() {
                if (onCityChangeListener != null) {
                    onCityChangeListener.onCityCleared();
                }
            }
        });
    }

    /**
     * 菜单打开时加载省列表（已加载过的不再请求）
     */
    public void loadData() {
        ensureProvincesLoaded();
    }
}
