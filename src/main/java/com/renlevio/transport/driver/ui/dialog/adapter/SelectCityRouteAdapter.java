/*
 * Keeps the chosen cities for a list of CityBean rows and marks a row's text as selected when its
 * city is among them. Taps go through the click handler set in the constructor, which treats a
 * "全省" row at position 0 as exclusive of the other cities and falls back to it when nothing is
 * left selected. Each change to the selection calls notifyDataSetChanged so that convert redraws
 * every row.
 */
package com.renlevio.transport.driver.ui.dialog.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.driver.R;

import java.util.ArrayList;
import java.util.List;

public class SelectCityRouteAdapter extends BaseQuickAdapter<CityBean, BaseViewHolder> {
    public boolean singleSelect = false;
    /**
     * This is a live list shared with callers through getSelectedCities and getSelectedCitiesOf.
     * Membership tests use List.contains, so matching follows CityBean's equals.
     */
    public List<CityBean> selectedCities = new ArrayList<>();

    public SelectCityRouteAdapter(boolean singleSelected) {
        this(R.layout.item_checked_textview, singleSelected);
    }

    @Override
    public void remove(CityBean location) {
        this.selectedCities.remove(location);
        this.notifyDataSetChanged();
    }

    public void reset(){
        this.selectedCities.clear();
        this.notifyDataSetChanged();
    }

    public void addSelected(CityBean location) {
        if (!this.selectedCities.contains(location)) {
            this.selectedCities.add(location);
            this.notifyDataSetChanged();
        }
    }

    public List<CityBean> getSelectedCities() {
        return selectedCities;
    }

    public void selectFirst() {
        // Ends with exactly the first row selected, or with nothing selected when the list is
        // empty and getItemOrNull returns null.
        selectedCities.clear();
        CityBean city = getItemOrNull(0);
        if (city != null) {
            selectedCities.add(city);
        }
        notifyDataSetChanged();
    }

    /**
     * @return true if selected, false if not selected.
     */
    public boolean toggleSelect(CityBean location) {
        boolean result = false;
        if (this.selectedCities.contains(location)) {
            this.selectedCities.remove(location);
        } else {
            if (!singleSelect){
                this.selectedCities.clear();
            }
            this.selectedCities.add(location);
            result = true;
        }
        this.notifyDataSetChanged();
        return result;
    }


    public SelectCityRouteAdapter(int layoutResId, boolean singleSelect) {
        super(layoutResId);
        this.singleSelect = singleSelect;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                CityBean city = getItem(position);
                // Take rows [全省, A] with [全省] selected. Tapping A removes 全省 and toggles A on,
                // giving [A]. Tapping A again toggles it off and leaves the selection empty, so
                // selectFirst restores [全省].
                if (position == 0) {
                    //如果点击了全省，则清空已选，否则看之前是否选了全省，如果选了就取消
                    if ("全省".equals(city.getName())) {
                        selectedCities.clear();
                    }
                } else if ("全省".equals(getItem(0).getName())) {
                    selectedCities.remove(getItem(0));
                }
                toggleSelect(city);
                // 若选择为空，则设置为[全省]
                if (selectedCities.isEmpty() && "全省".equals(getItem(0).getName())) {
                    selectFirst();
                }
            }
        });
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CityBean item) {
        TextView tv = helper.getView(R.id.textView);
        tv.setText(item.getName());
        // The selected state is recomputed on every bind, which is why each selection change
        // redraws the whole list.
        tv.setSelected(selectedCities.contains(item));
    }

    public static List getSelectedCitiesOf(SelectCityRouteAdapter adapter) {
        return adapter.selectedCities;
    }
}
