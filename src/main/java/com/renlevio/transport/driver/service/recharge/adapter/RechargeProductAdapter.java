/*
 * Shows the recharge products for a phone number and keeps at most one of them selected. A row tap
 * goes through handleItemClick, which toggles selectedProducts and then calls the optional
 * listener. convert reads that same list to set each row's selected state, and toggleSelection
 * redraws every row so the change appears.
 */
package com.renlevio.transport.driver.service.recharge.adapter;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.driver.service.recharge.bean.PhoneBelongingToBean;

import java.util.ArrayList;
import java.util.List;

import resources.R;

public class RechargeProductAdapter extends BaseQuickAdapter<PhoneBelongingToBean.ProductListBean, BaseViewHolder> {
    /**
     * Membership is tested with contains, and ProductListBean declares no equals, so a product
     * matches only the same object instance.
     */
    public final List<PhoneBelongingToBean.ProductListBean> selectedProducts = new ArrayList<>();
    public OnProductClickListener listener;

    public RechargeProductAdapter() {
        super(R.layout.ser_item_recharge_product);
        setOnItemClickListener((adapter, view, position) -> handleItemClick(adapter, view, position));
    }

    private void handleItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        PhoneBelongingToBean.ProductListBean product = getItem(position);
        // The selection changes before the listener runs, so the listener already sees the new
        // state through getSelectedProducts.
        toggleSelection(product);

        if (listener != null) {
            listener.onItemClick(view, position);
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, PhoneBelongingToBean.ProductListBean bean) {
        LinearLayout ll = helper.getView(R.id.ll_item);
        ll.setSelected(selectedProducts.contains(bean));

        TextView tvPrice = helper.getView(R.id.tv_price);
        TextView tvCostPrice = helper.getView(R.id.tv_cost_price);
        // The font is looked up on every bind; if it resolves to null, the rows keep their default
        // typeface.
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.task_number);
        if (typeface != null) {
            tvPrice.setTypeface(typeface);
            tvCostPrice.setTypeface(typeface);
        }

        tvPrice.setText(bean.price);
        tvCostPrice.setText(String.format("特惠售价 %s元", bean.costPrice));
    }

    @SuppressLint("NotifyDataSetChanged")
    public final boolean toggleSelection(PhoneBelongingToBean.ProductListBean product) {
        boolean isSelected = false;
        if (selectedProducts.contains(product)) {
            selectedProducts.remove(product);
        } else {
            selectedProducts.clear();
            selectedProducts.add(product);
            isSelected = true;
        }
        notifyDataSetChanged();
        return isSelected;
    }

    public List<PhoneBelongingToBean.ProductListBean> getSelectedProducts() {
        // Returns the live list rather than a copy, so caller changes alter what convert draws.
        return selectedProducts;
    }

    public void setOnProductClickListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    public interface OnProductClickListener {
        void onItemClick(View view, int position);
    }
}
