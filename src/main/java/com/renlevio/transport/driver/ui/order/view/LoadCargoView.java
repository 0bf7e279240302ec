/*
 * Lazily inflated stub where a driver records a load: weight, date and time, address from the
 * device location, and up to four photos. Once onLayoutReady binds the views, a one-second ticker
 * posted through ObserverManager keeps the date and time fields and calendar at the current
 * moment. Picking a date or a time stops the ticker for good. A granted location request fills the
 * address once. buildLoadBean reads everything into an OrderBean.LoadBean. Other than setOrder,
 * reset and refreshUnit, the public methods use views without null checks, so they need
 * onLayoutReady to have run.
 */
package com.renlevio.transport.driver.ui.order.view;

import android.Manifest;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cargo.listener.LoadCargoDateListener;
import app.cargo.listener.LoadCargoTimeListener;
import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.CustomViewStub;
import com.hjq.widget.view.RegexEditText;
import com.renlevio.transport.base.action.ToastAction;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.LocationBean;
import com.renlevio.transport.base.config.PermissionCallback;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.dialog.BottomSelectDateDialog;
import com.renlevio.transport.base.ui.dialog.SelectPhotoDialog;
import com.renlevio.transport.base.ui.dialog.TimeDialog;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.InputFilterMinMax;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.OrderBean;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.renlevio.transport.driver.ui.home.adapter.LocalMediaImageAdapter;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import permissions.PermissionRequester;

public final class LoadCargoView extends CustomViewStub {
    /**
     * Upper bound for the weight field, enforced by both the input filter and the text watcher in
     * onLayoutReady.
     */
    public static int maxLoadNum = 9999;
    public TextView unitView;

    // 清空填写并收起
    public void reset() {
        // Views exist only after onLayoutReady() has run, so reset is a no-op before that.
        if(photoAdapter == null || loadNumView == null){
            return;
        }

        if(photoAdapter != null){
            photoAdapter.setNewInstance(null);
        }

        loadNumView.setText(null);
        // The adapter was just emptied, so the photo grid is hidden.
        photoList.setVisibility(View.GONE);
    }

    // 设置订单实体
    public void setOrder(OrderListBean orderInfo) {
        this.orderInfo = orderInfo;

        // Updates the unit label if the views are already bound; otherwise onLayoutReady calls
        // refreshUnit later and shows it then.
        refreshUnit();
    }

    // 请求定位权限并开始定位
    public void requestLocation() {
        PermissionRequester.with(getContext())
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Location starts only when every requested permission is granted; a
                        // partial grant, such as coarse only, does nothing.
                        if (!all) {
                            return;
                        }

                        // Registers locationListener, which removes itself after one result, so
                        // each call yields at most one address update.
                        LocationUtils.getInstance(BaseApplication.getMyAppContext())
                                .addLocationListener(locationListener)
                                .startLocation(false);
                    }
                });
    }

    @Override public void onLayoutReady() {
        super.onLayoutReady();

        loadNumView = findViewById(R.id.inputView);
        loadNumView.addFilters(new InputFilterMinMax(0F, maxLoadNum));
        loadNumView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                super.afterTextChanged(s);
                // Empty or unparsable text counts as 0. A value over the limit is replaced:
                // pasting 12345 becomes 9999. The setText fires this watcher again, but 9999 is
                // not above the limit, so it stops there.
                float num = StringUtil.parseFloat(loadNumView.getText().toString(), 0);
                if (num > maxLoadNum) {
                    loadNumView.setText(String.valueOf(maxLoadNum));
                }
            }
        });
        unitView = findViewById(R.id.tvUnit);
        // Covers setOrder having been called before inflation, when unitView was still null.
        refreshUnit();
        loadDateView = findViewById(R.id.tvLoadDate);
        loadTimeView = findViewById(R.id.tvLoadTime);
        addressView = findViewById(R.id.tvLoadAddress);
        takePhotoBtn = findViewById(R.id.btnTakePhoto);
        uploadBtn = findViewById(R.id.btnUpload);
        photoList = findViewById(R.id.listView);
        // Four columns, matching MAX_SELECT_NUM, so a full selection fits in one row.
        photoList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        photoAdapter = new LocalMediaImageAdapter();
        photoList.setAdapter(photoAdapter);
        // Called when the adapter's photos change. The paths are ignored and only the grid's
        // visibility is updated.
        photoAdapter.setCallback((String[] paths)->onPhotosChanged(paths));

        uploadBtn.setOnClickListener(v->choosePhoto(v));
        takePhotoBtn.setOnClickListener(v->takePhoto(v));
        loadDateView.setOnClickListener(v->showDatePicker(v));
        loadTimeView.setOnClickListener(v->showTimePicker(v));
        addressView.setOnClickListener(v->onAddressClick(v));

        requestLocation();

        // The flag lets onAttachedToWindow resume the clock after detach; setDate and setTime
        // clear it.
        ticking = true;
        ObserverManager.getInstence().post(timeTicker);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting keeps a single pending tick; otherwise each reattach would start
        // another once-a-second chain.
        if (ticking) {
            ObserverManager.getInstence().removeCallbacks(timeTicker);
            ObserverManager.getInstence().post(timeTicker);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks while detached but leaves ticking as it is, so a reattach resumes the clock.
        ObserverManager.getInstence().removeCallbacks(timeTicker);
        super.onDetachedFromWindow();
    }

    // 时间更新触发更行
    public Runnable timeTicker = new Runnable() {
        @Override
        public void run() {
            // A fresh Calendar replaces the field on every tick, so a user's date or time survives
            // only because picking one stops the ticker.
            calendar = Calendar.getInstance();
            loadDateView.setText(TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd"));
            loadTimeView.setText(TimeUtil.formatTime(calendar.getTimeInMillis(), "HH:mm:ss"));
            // Clearing any pending copy before re-posting keeps exactly one tick queued.
            ObserverManager.getInstence().removeCallbacks(this);
            ObserverManager.getInstence().postDelayed(this, 1000);
        }
    };

   // 验证参数是否有效
    public boolean isValid() {
        int num = StringUtil.parseInt(loadNumView.getText().toString(), 0);
        // Only the address is checked. When it is empty, the user is told, a new location attempt
        // starts and false is returned.
        if (StringUtil.isEmpty(addressView.getText().toString())) {
            ToastUtil.show("无法获取当前位置,请确认是否授予app位置权限");
            requestLocation();
            return false;
        }

        return true;
    }
    // 刷新单位
    public void refreshUnit() {
        // Without an order the unit label keeps its current text.
        if (orderInfo == null) {
            return;
        }
        if (unitView != null) {
            unitView.setText(orderInfo.getUnitTitle());
        }
    }

    //构建装货实体
    public OrderBean.LoadBean buildLoadBean() {
        OrderBean.LoadBean loadBean = new OrderBean.LoadBean();
        //需要提交单位为千克
        String loadNum = loadNumView.getText().toString();
        if (!StringUtil.isEmpty(loadNum)) {
            int num = (int) (StringUtil.parseFloat(loadNum, 0) * 1000);
            loadBean.setLoadNum(String.valueOf(num));
        }
        loadBean.setLoadAddress(addressView.getText().toString());
        // calendar is set by the ticker's first run or by a date or time pick; either way the time
        // shown on screen is what gets submitted.
        loadBean.setLoadTime(TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));
        List<LocalMedia> selectList = photoAdapter.getData();
        // Photo paths are joined with commas; LoadingInfoView splits the voucher on the same
        // separator.
        if (StringUtil.isListValidate(selectList)) {
            List<String> pathList = new ArrayList<>(selectList.size());
            for (LocalMedia localMedia : selectList) {
                pathList.add(AndroidUtil.getPathFromMedia(localMedia));
            }
            loadBean.setLoadVoucher(StringUtil.formatStr(",", pathList));
        }

        return loadBean;
    }

    // 地址点击
    private void onAddressClick(View view) {
        // Once an address is shown, taps do nothing, so a located address is not replaced by a new
        // fix.
        if (!StringUtil.isEmpty(addressView.getText().toString())) {
            // 已经定位过不再过定位潮起
            return;
        }
        requestLocation();
    }

    //选择发货照片
    private void choosePhoto(View view) {
        // 打开系统相册
        SelectPhotoDialog.Builder request = new SelectPhotoDialog.Builder(getContext()).setSelectedList(photoAdapter.getData());
        // The picker starts with the current photos and caps the count at MAX_SELECT_NUM;
        // requestCallback replaces the whole list with its result.
        request.open(MAX_SELECT_NUM, false, requestCallback);
    }

    // 系统相机拍照
    private void takePhoto(View v) {
        // The camera path checks the count itself before opening. The toast's limit of four
        // matches MAX_SELECT_NUM.
        if (photoAdapter.getItemCount() >= MAX_SELECT_NUM) {
            ToastAction.toastShort("最多上传四张图片");
            return;
        }

        SelectPhotoDialog.Builder request = new SelectPhotoDialog.Builder(getContext()).setSelectedList(photoAdapter.getData());
        request.open(MAX_SELECT_NUM, true, requestCallback);
    }

    // 显示日期选择
    private void showDatePicker(View view) {
        new BottomSelectDateDialog.Builder(getContext())
                .setListener(new LoadCargoDateListener(this))
                .show();
    }

    /**
     * Static entry that forwards to the private setDate; LoadCargoDateListener receives this view
     * and can reach it here.
     */
    public static void setDateFrom(LoadCargoView view, BaseDialog dialog, int year, int month, int day) {
        view.setDate(dialog, year, month, day);
    }

    // 日期选择回调
    private void setDate(BaseDialog dialog, int year, int month, int day) {
        // Stops the clock for good, since ticking is now false and reattaching will not restart
        // it. The dialog's month is 1-based and Calendar.MONTH is 0-based, so month 3 is stored as
        // 2 (March). The time fields are left unchanged.
        ticking = false;
        ObserverManager.getInstence().removeCallbacks(timeTicker);
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        loadDateView.setText(TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd"));
    }

    // 显示时间选择
    private void showTimePicker(View view) {
        new TimeDialog.Builder(getContext())
                .setListener(new LoadCargoTimeListener(this))
                .show();
    }

    /**
     * Static entry that forwards to the private setTime for LoadCargoTimeListener.
     */
    public static void setTimeFrom(LoadCargoView view, BaseDialog dialog, int hour, int minute, int second) {
        view.setTime(dialog, hour, minute, second);
    }

    // 时间选择回调
    private void setTime(BaseDialog dialog, int hour, int minute, int second) {
        // Stops the clock the same way setDate does. HOUR_OF_DAY is the 24-hour field, so hour 14
        // means 2 pm. The date is left unchanged.
        ticking = false;
        ObserverManager.getInstence().removeCallbacks(timeTicker);
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        loadTimeView.setText(TimeUtil.formatTime(calendar.getTimeInMillis(), "HH:mm:ss"));
    }

    private void onPhotosChanged(String[] paths) {
        photoList.setVisibility(photoAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    public LoadCargoView(Context context) {
        this(context, null);
    }

    public LoadCargoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadCargoView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LoadCargoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Only records the layout; the views exist after inflation, when onLayoutReady binds them.
        setStubLayout(R.layout.layout_load_cargo_view);
    }

    /** 可选择的最大数 */
    private static final int MAX_SELECT_NUM = 4;

    /** 重量输入控件 */
    public RegexEditText loadNumView;
    /** 装货日期输入 */
    public TextView loadDateView;
    /** 装货时间输入 */
    public TextView loadTimeView;
    /** 装货地址 */
    public AppCompatTextView addressView;
    /** 拍照按钮 */
    public TextView takePhotoBtn;
    /** 上传按钮 */
    public TextView uploadBtn;
    /** 照片列表控件 */
    public RecyclerView photoList;


    /** 选择照片请求回调 */
    public OnResultCallbackListener requestCallback = new OnResultCallbackListener<LocalMedia>() {
        // Replaces the adapter's list with the picker's full result and shows the grid only when
        // it holds photos; cancelling leaves the current selection.
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            photoAdapter.setNewInstance(result);
            photoList.setVisibility(photoAdapter.getItemCount() > 0 ? VISIBLE : GONE);
        }

        @Override
        public void onCancel() {
        }
    };

    /** 图片适配器 */
    public LocalMediaImageAdapter photoAdapter;
    /** 时间类 */
    public Calendar calendar;
    /** 时钟是否在走 */
    private boolean ticking;
    /** 当前订单 */
    public OrderListBean orderInfo;

    /**
     * Reads the last known location even when success is false, and shows its address only if one
     * exists. It then unregisters itself, so a later request needs requestLocation to register it
     * again.
     */
    public LocationUtils.LocationListener locationListener = new LocationUtils.LocationListener() {
        @Override
        public void onLocationResult(boolean success) {
            LocationBean location = LocationUtils.getLastLocation();
            if (location != null) {
                addressView.setText(location.getAddress());
            }
            LocationUtils.getInstance(BaseApplication.getMyAppContext()).removeLocationListener(this);
        }
    };

}
