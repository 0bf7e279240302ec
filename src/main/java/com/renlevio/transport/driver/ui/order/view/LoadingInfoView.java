/*
 * Read-only display of a recorded load: weight with unit, load time, address, and voucher images
 * in a four-column grid that a fold button shows or hides. setData stores the order and the load
 * record. refresh writes them to the views once onLayoutReady has bound them, and onLayoutReady
 * calls refresh itself, so the two can come in either order. fold, open and setPhotoVisible use
 * views without null checks and need inflation to be done.
 */
package com.renlevio.transport.driver.ui.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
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

/**
 * 装货信息
 */
public final class LoadingInfoView extends CustomViewStub {
    // 设置数据
    public void setData(OrderListBean order, OrderBean.LoadBean loadInfo) {
        this.orderInfo = order;
        this.loadInfo = loadInfo;

        refresh();
    }

    // 刷新
    public void refresh() {
        // Skips until onLayoutReady() has bound the views; setData before inflation is shown later by the
        // refresh in onLayoutReady().
        if (orderInfo == null || dateView == null || imageAdapter == null) {
            return;
        }
        // Only orderInfo is null-checked, so setData is expected to pass a non-null loadInfo with
        // the order.
        if (StringUtil.isEmpty(loadInfo.getLoadNum())) {
            countView.setText("--");
        } else {
            //返回是千克单位
            countView.setText(StringUtil.formatMoney(StringUtil.parseLong(loadInfo.getLoadNum(), 0)/1000D) + orderInfo.getUnitTitle());
        }
        dateView.setText(loadInfo.getLoadTime());
        addressView.setText(loadInfo.getLoadAddress());

        // With no voucher the adapter is cleared, so earlier images are not shown.
        if(!StringUtil.isEmpty(loadInfo.getLoadVoucher())){
            // Splits on the same comma that LoadCargoView used to join the photo paths.
            String[] images = loadInfo.getLoadVoucher().split(",");
            List<String> list = Arrays.asList(images);
            imageAdapter.setNewInstance(list);
        } else {
            imageAdapter.setNewInstance(new ArrayList<>());
        }
    }

    public LoadingInfoView(Context context) {
        this(context, null);
    }

    public LoadingInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LoadingInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Only records the layout; the views and adapter are created in onLayoutReady.
        setStubLayout(R.layout.layout_loading_info);
    }

    // 收起明细
    public void fold() {
        // Drives the fold button, whose state listener then sets the photo grid's visibility
        // through onExpandChanged.
        expandBtn.fold();
    }

    // 展开明细
    public void open() {
        expandBtn.open();
    }

    // 设置图片可见
    public void setPhotoVisible(boolean visible) {
        int vi = visible ? View.VISIBLE : View.GONE;
        photoList.setVisibility(vi);
    }


    @Override public void onLayoutReady() {
        super.onLayoutReady();

        countView = findViewById(R.id.tvLoadingCount);
        dateView = findViewById(R.id.tvLoadDate);
        expandBtn = findViewById(R.id.btnOpen);
        addressView = findViewById(R.id.tvLocation);
        photoList = findViewById(R.id.listView);
        photoList.setLayoutManager(new WrapGridLayoutManager(getContext(), 4));
        // Each voucher path is shown with the item_loadinfo_image layout.
        imageAdapter = new ImageAdapter(R.layout.item_loadinfo_image);
        photoList.setAdapter(imageAdapter);
        expandBtn.setOnStateChangedListener((isFolded)->onExpandChanged(isFolded));
        // Shows data that setData stored before inflation, which refresh skipped at that time.
        refresh();
    }

    // 是否展开回调
    private void onExpandChanged(boolean isFolded) {
        // Passes the button's flag through unchanged, so the grid is visible whenever the callback
        // reports true.
        setPhotoVisible(isFolded);
    }

    // 装货重量
    public TextView countView;
    // 装货日期
    public TextView dateView;
    // 装货地点
    public TextView addressView;
    // 文本扩展按钮
    public CollpaseImageView expandBtn;
    // 照片列表
    public RecyclerView photoList;
    // 图片适配器
    public ImageAdapter imageAdapter;
    // 运单详情
    public OrderListBean orderInfo;
    // 装货详情
    public OrderBean.LoadBean loadInfo;
}
