/*
 * Shows one unloading record of an order inside a stub that is inflated later: the unloaded
 * quantity with its unit, the time, the address and a grid of voucher images that only shows while
 * the expand button is open. Data can arrive through setData before or after inflation.
 * onLayoutReady binds the widgets and then calls refreshContent, which does nothing until both the
 * order data and the widgets exist, so either order of calls ends with the content drawn.
 * Expand-state changes from the button end in updateImageVisibility.
 */
package com.renlevio.transport.driver.ui.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.CustomViewStub;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.CollpaseImageView;
import com.renlevio.transport.base.widget.WrapGridLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.OrderBean;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.renlevio.transport.driver.ui.home.adapter.ImageAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class UnLoadingInfoView extends CustomViewStub {

    public TextView loadingCountView;

    public TextView loadDateView;

    public CollpaseImageView expandButton;
    public TextView locationView;
    public RecyclerView imageList;
    public ImageAdapter imageAdapter;

    /**
     * Both are set together by setData. refreshContent reads the quantity, time, address and
     * vouchers from unloadInfo, and only the unit title from orderInfo.
     */
    public OrderListBean orderInfo;
    public OrderBean.UnLoadBean unloadInfo;

    public UnLoadingInfoView(Context context) {
        this(context, null);
    }

    public UnLoadingInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnLoadingInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public UnLoadingInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The layout is inflated later; widgets are bound in onLayoutReady(), so every field stays null until
        // then.
        setStubLayout(R.layout.layout_unloading_info);
    }

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
        loadingCountView = (TextView) findViewById(R.id.tvLoadingCount);
        loadDateView = (TextView) findViewById(R.id.tvLoadDate);
        expandButton = (CollpaseImageView) findViewById(R.id.btnOpen);
        locationView = (TextView) findViewById(R.id.tvLocation);
        imageList = (RecyclerView) findViewById(R.id.listView);
        // Four image columns per row.
        imageList.setLayoutManager(new WrapGridLayoutManager(getContext(), 4));
        imageAdapter = new ImageAdapter(R.layout.item_loadinfo_image);
        imageList.setAdapter(imageAdapter);
        expandButton.setOnStateChangedListener(this::onExpandChanged);
        // The stub's listener is told after the widgets are bound, so it sees them set up.
        if (mListener != null) {
            mListener.onInflate(this, mInflateView);
        }
        refreshContent();
    }

    public void refreshContent() {
        if (orderInfo != null && expandButton != null) {
            // A quantity of zero shows a dash. Otherwise the stored number is divided by 1000
            // before formatting, so 12500 becomes 12.5, followed by the order's unit title.
            if(unloadInfo.getUnloadNum()==0L){
                loadingCountView.setText("--");
            }else {
                loadingCountView.setText(StringUtil.formatMoney(unloadInfo.getUnloadNum() / 1000D) + orderInfo.getUnitTitle());
            }
            loadDateView.setText(unloadInfo.getUnloadTime());
            locationView.setText(unloadInfo.getUnloadAddress());
            // With an empty voucher string the adapter is cleared, so images from earlier
            // data are not shown.
            if (!StringUtil.isEmpty(unloadInfo.getUnloadVoucher())) {
                // Vouchers come as one comma-separated string of image URLs, so "a.jpg,b.jpg"
                // gives two grid items.
                String[] vouchers = unloadInfo.getUnloadVoucher().split(",");
                List<String> urls = Arrays.asList(vouchers);
                imageAdapter.setNewInstance(urls);
            } else {
                imageAdapter.setNewInstance(new ArrayList<>());
            }
            // Applied again after each new list, since visibility depends on the item count as
            // well as on the expand state.
            updateImageVisibility(expandButton.isExpand());
        }
    }


    private void onExpandChanged(boolean opened) {
        updateImageVisibility(opened);
    }

    public void setData(OrderListBean orderInfo, OrderBean.UnLoadBean unloadBean) {
        this.orderInfo = orderInfo;
        this.unloadInfo = unloadBean;
        refreshContent();
    }

    public void updateImageVisibility(boolean expanded) {
        // Visible only when expanded and at least one image is present, so an open button with no
        // vouchers still hides the grid.
        int vis = expanded && imageAdapter.getItemCount() > 0 ? VISIBLE : GONE;
        imageList.setVisibility(vis);
    }

    /**
     * This and expandImages need the layout inflated, since expandButton stays null until
     * onLayoutReady binds it.
     */
    public void foldImages() {
        expandButton.fold();
    }

    public void expandImages() {
        expandButton.open();
    }
}
