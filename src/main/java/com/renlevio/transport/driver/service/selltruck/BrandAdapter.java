/*
 * Binds brand groups to an indexed list: each BrandGroup gives a header row showing its title,
 * followed by one row per brand showing the brand's value. Tapping a brand row passes that
 * DictBean to itemClickCallback. BrandGroup tells the base adapter how many rows each group has
 * and which brand sits at a given position.
 */
package com.renlevio.transport.driver.service.selltruck;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.utils.StringUtil;

import indexlist.IndexGroup;
import indexlist.IndexGroupAdapter;

import java.util.List;

import service.R;

public class BrandAdapter extends IndexGroupAdapter<BrandAdapter.BrandGroup, BaseViewHolder, BaseViewHolder> {
    public ActivitySimpleCallBack<DictBean> itemClickCallback;

    @Override
    public void onBindChildViewHolder(@NonNull BaseViewHolder holder, int groupPosition, @NonNull BrandGroup group, int childIndex) {
        DictBean brand = group.getBrand(childIndex);
        holder.setText(R.id.textView, brand.getValue());
        // The click listener is attached only if a callback exists at bind time. A callback set
        // later affects only rows bound after that.
        if (itemClickCallback != null) {
            holder.getView(R.id.textView).setOnClickListener(v -> onItemClick(brand, v));
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ser_layout_brand_header, parent, false);
        return new BaseViewHolder(v);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ser_layout_brand_item, parent, false);
        return new BaseViewHolder(v);
    }

    private void onItemClick(DictBean brand, View v) {
        itemClickCallback.onCallBack(brand);
    }

    @Override
    public void onBindHeaderViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull BrandGroup group) {
        holder.setText(R.id.textView, group.getTitle());
    }

    public void setItemClickCallback(ActivitySimpleCallBack<DictBean> itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public static class BrandGroup extends IndexGroup {

        public String title;
        public List<DictBean> brands;

        /**
         * Returns null when brands is null or empty, or when position lies outside 0 to size − 1.
         */
        public DictBean getBrand(int position) {
            if (StringUtil.isListValidate(brands) && position > -1 && position < brands.size())
                return brands.get(position);
            return null;
        }
        public BrandGroup(@NonNull String title) {
            super(title);
        }

        @Override
        public int getChildCount() {
            // A group with no brand list set counts as having no rows.
            return brands == null ? 0 : brands.size();
        }

        public void setBrands(List<DictBean> brands) {
            this.brands = brands;
        }
    }
}
