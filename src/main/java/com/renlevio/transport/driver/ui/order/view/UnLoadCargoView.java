/*
 * Unloading form. It records a quantity, the date and time of the event, an address from device
 * location and up to four photos, then packs them into an OrderBean.LoadBean in buildLoadBean.
 * Until the user picks a date or a time, clockTicker refreshes the date and time fields with the
 * current clock every second. Picking either value clears clockRunning and cancels the ticker.
 * setOrder supplies the order whose first load entry enables the unit label. The location flow
 * (requestLocation, then locationListener) fills the address field, and validateLocation checks it
 * before use.
 */
package com.renlevio.transport.driver.ui.order.view;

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

import app.cargo.listener.UnloadCargoDateListener;
import app.cargo.listener.UnloadCargoTimeListener;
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

import toast.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import permissions.PermissionRequester;

public final class UnLoadCargoView extends CustomViewStub {
    public RegexEditText cargoNumInput;        // 卸货量输入框
    public TextView unitView;                  // 单位
    public TextView loadDateView, loadTimeView; // 装货日期,装货时间
    public AppCompatTextView loadAddressView;           // 装货地址

    public TextView takePhotoButton, uploadButton;// 拍照上传,上传照片
    public RecyclerView imageListView;         // 照片列表
    /**
     * Replaced on every clock tick and edited in place by setLoadDate and setLoadTime.
     * buildLoadBean reads it without a null check, so a tick or a pick must have set it first.
     */
    public Calendar loadCalendar;              // 装货时间
    public OrderListBean orderBean;   // 订单
    /**
     * First load entry of the current order; here it only gates updateUnit.
     */
    public OrderBean.LoadBean loadBean;
    public LocalMediaImageAdapter imageAdapter;// 图片列表适配器
    public UnLoadCargoView(Context context) {
        this(context, null);
    }

    public UnLoadCargoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnLoadCargoView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public UnLoadCargoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setStubLayout(R.layout.layout_unload_cargo_view);
    }

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
        cargoNumInput = findViewById(R.id.inputView);
        cargoNumInput.addFilters(new InputFilterMinMax(0.0F, LoadCargoView.maxLoadNum));
        // Clamps values above the maximum back to it. The setText inside the watcher fires it
        // again, but the new value equals the maximum, so the recursion stops after one pass.
        cargoNumInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                super.afterTextChanged(s);

                float number = StringUtil.parseFloat(cargoNumInput.getText().toString(), 0);
                if (number > LoadCargoView.maxLoadNum) {
                    cargoNumInput.setText(String.valueOf(LoadCargoView.maxLoadNum));
                }
            }
        });

        unitView = findViewById(R.id.tvUnit);
        loadDateView = findViewById(R.id.tvLoadDate);
        loadTimeView = findViewById(R.id.tvLoadTime);
       loadAddressView = findViewById(R.id.tvLoadAddress);
        takePhotoButton = findViewById(R.id.btnTakePhoto);
        uploadButton = findViewById(R.id.btnUpload);
        imageListView = findViewById(R.id.listView);

        imageListView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        imageAdapter = new LocalMediaImageAdapter();
        imageListView.setAdapter(imageAdapter);

        // The photo grid is hidden whenever the adapter reports it has no images.
        imageAdapter.setCallback((paths) -> {
            imageListView.setVisibility(imageAdapter.getItemCount() > 0 ? VISIBLE : GONE);
        });
        uploadButton.setOnClickListener(this::onPickPhotoClick);
        takePhotoButton.setOnClickListener(this::onTakePhotoClick);
        loadDateView.setOnClickListener(this::onLoadDateClick);
        loadTimeView.setOnClickListener(this::showTimePicker);
        loadAddressView.setOnClickListener(this::onLoadAddressClick);
        requestLocation();
        // Starts the live clock at once. onAttachedToWindow posts it again, and clockTicker guards
        // against the double post.
        clockRunning = true;
        ObserverManager.getInstence().post(clockTicker);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes ticking after a reattach only if the user has not chosen a date or time
        // manually. onDetachedFromWindow always removes the pending tick.
        if (clockRunning) {
            ObserverManager.getInstence().post(clockTicker);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ObserverManager.getInstence().removeCallbacks(clockTicker);
        super.onDetachedFromWindow();
    }

    /**
     * Triggers a new location request only when no address has been filled in yet; tapping a
     * filled address does nothing.
     */
    private void onLoadAddressClick(View view) {
        String address = loadAddressView.getText().toString();
        if (StringUtil.isEmpty(address)){
            requestLocation();
        }
    }

    /**
     * Does nothing before onLayoutReady. Clears the photos and the quantity and hides the grid,
     * but leaves the date, time and address as they are.
     */
    public void clear() {
        if (this.imageAdapter == null || cargoNumInput == null) {
            return;
        }

        if (this.imageAdapter != null) {
            this.imageAdapter.setNewInstance(null);
        }
        cargoNumInput.setText(null);
        this.imageListView.setVisibility(GONE);
    }

    /**
     * An order with no load entries still replaces orderBean but keeps the previous loadBean and
     * does not refresh the unit.
     */
    public void setOrder(OrderListBean bean) {
        orderBean = bean;

        if (bean.getLoad() == null || bean.getLoad().isEmpty()) {
            return;
        }
        OrderBean.LoadBean loadBean = bean.getLoad().get(0);
        this.loadBean = loadBean;

        updateUnit();
    }
    private void showTimePicker(View view) {
        new TimeDialog.Builder(getContext())
                .setListener(new UnloadCargoTimeListener(this))
                .show();
    }
    public static void applyLoadTime(UnLoadCargoView view, BaseDialog dialog, int hour, int minute, int second) {
        view.setLoadTime(dialog, hour, minute, second);
    }
    /**
     * Stops the clock first so the next tick cannot overwrite the picked time. Only the hour,
     * minute and second change and the date stays, so picking 14, 5, 0 shows "14:05:00".
     */
    private void setLoadTime(BaseDialog dialog, int hour, int minute, int second) {
        clockRunning = false;
        ObserverManager.getInstence().removeCallbacks(clockTicker);
        // 如果loadCalendar为null，则初始化它
        if (loadCalendar == null) {
            loadCalendar = Calendar.getInstance();
        }

        loadCalendar.set(Calendar.HOUR_OF_DAY, hour);
        loadCalendar.set(Calendar.MINUTE, minute);
        loadCalendar.set(Calendar.SECOND, second);
        loadTimeView.setText(TimeUtil.formatTime(loadCalendar.getTimeInMillis(), "HH:mm:ss"));
    }

    private void onTakePhotoClick(View view) {
        // The camera path refuses a fifth photo up front. Both paths pass 4 as the limit along
        // with the current list to the picker.
        if (imageAdapter.getItemCount() >= 4) {
            ToastAction.toastShort("最多上传四张图片");
            return;
        }

        new SelectPhotoDialog.Builder(getContext())
                .setSelectedList(imageAdapter.getData())
                .open(4, true, photoResultListener);
    }

    private void onPickPhotoClick(View view) {
        new SelectPhotoDialog.Builder(getContext())
                .setSelectedList(imageAdapter.getData())
                .open(4, false, photoResultListener);
    }

    /**
     * Location starts only when every requested permission is granted. If the user denies, the
     * address stays empty, which validateLocation reports later.
     */
    public void requestLocation() {
        PermissionRequester.with(getContext())
                .permission("android.permission.ACCESS_COARSE_LOCATION")
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            LocationUtils utils = LocationUtils.getInstance(BaseApplication.getMyAppContext());
                            utils.addLocationListener(locationListener).startLocation(false);
                        }
                    }
                });
    }

    private boolean clockRunning;

    public Runnable clockTicker = new Runnable() {
        @Override
        public void run() {
            // 设置当前时间
            loadCalendar = Calendar.getInstance();
            loadDateView.setText(TimeUtil.formatTime(loadCalendar.getTimeInMillis(), "yyyy-MM-dd"));
            loadTimeView.setText(TimeUtil.formatTime(loadCalendar.getTimeInMillis(), "HH:mm:ss"));

            // Removing any pending copy of itself before rescheduling leaves at most one queued
            // tick, even after the double post from onLayoutReady and onAttachedToWindow.
            ObserverManager.getInstence().removeCallbacks(this);
            ObserverManager.getInstence().postDelayed(this, 1000);
        }
    };

    /**
     * 设置订单单位
     */
    public void updateUnit() {
        // Needs both an order with a load entry and a laid-out view. The text comes from
        // orderBean's unit title.
        if (loadBean == null || unitView == null) {
            return;
        }

        unitView.setText(orderBean.getUnitTitle());
    }

    /**
     * 构建装货信息对象
     */
    public OrderBean.LoadBean buildLoadBean() {
        OrderBean.LoadBean loadBean = new OrderBean.LoadBean();

        String cargoNum = cargoNumInput.getText().toString();
        if (!StringUtil.isEmpty(cargoNum)) {
            float number = StringUtil.parseFloat(cargoNum, 0);
            // The entered quantity is multiplied by 1000 and truncated to an int. For example,
            // "2.5" becomes "2500" and "0.0015" becomes "1".
            loadBean.setLoadNum(String.valueOf((int) (number * 1000)));
        }

        String loadAddress = loadAddressView.getText().toString();

        loadBean.setLoadAddress(loadAddress);
        loadBean.setLoadTime(TimeUtil.formatTime(loadCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));

        List<LocalMedia> imageList = imageAdapter.getData();
        if (StringUtil.isListValidate(imageList)) {
            List<String> pathList = new ArrayList<>(imageList.size());
            for (LocalMedia media : imageList) {
                pathList.add(AndroidUtil.getPathFromMedia(media));
            }

            // Each photo is turned into a path with AndroidUtil, and the paths are joined with
            // ",".
            loadBean.setLoadVoucher(StringUtil.formatStr(",", pathList));
        }

        return loadBean;
    }

    public OnResultCallbackListener photoResultListener = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> list) {
            // Replaces the whole list with the picker's result, which started from the current
            // selection, so earlier photos are kept only if they are still selected.
            imageAdapter.setNewInstance(list);
            imageListView.setVisibility(imageAdapter.getItemCount() > 0 ? VISIBLE : GONE);
        }

        @Override
        public void onCancel() {

        }
    };

    // 位置监听
    public LocationUtils.LocationListener locationListener = new LocationUtils.LocationListener() {
        @Override
        public void onLocationResult(boolean success) {
            // The success flag is ignored and the last known location is used instead. When that
            // is null, the address field is left unchanged.
            LocationBean location = LocationUtils.getLastLocation();
            if (location != null) {
                loadAddressView.setText(location.getAddress());
            }
        }
    };
    private void onLoadDateClick(View view) {
        new BottomSelectDateDialog.Builder(getContext()).setListener(new UnloadCargoDateListener(this)).show();
    }
    public static void applyLoadDate(UnLoadCargoView view, BaseDialog dialog, int year, int month, int day) {
        view.setLoadDate(dialog, year, month, day);
    }
    /**
     * Stops the clock like setLoadTime does and keeps the time of day. The month is 1-based, so 7
     * becomes Calendar.JULY (6).
     */
    private void setLoadDate(BaseDialog dialog, int year, int month, int day) {
        clockRunning = false;
        ObserverManager.getInstence().removeCallbacks(clockTicker);
        // 如果loadCalendar为null，则初始化它
        if (loadCalendar == null) {
            loadCalendar = Calendar.getInstance();
        }
        loadCalendar.set(Calendar.YEAR, year);
        loadCalendar.set(Calendar.MONTH, month - 1);
        loadCalendar.set(Calendar.DAY_OF_MONTH, day);
        loadDateView.setText(TimeUtil.formatTime(loadCalendar.getTimeInMillis(), "yyyy-MM-dd"));
    }

    /**
     * 验证位置信息
     */
    public boolean validateLocation() {
        StringUtil.parseFloat(cargoNumInput.getText().toString(), 0);

        String loadAddress = loadAddressView.getText().toString();
        if (StringUtil.isEmpty(loadAddress)) {
            ToastUtil.show("无法获取当前位置,请确认是否授予app位置权限");
            requestLocation();
            return false;
        }

        return true;
    }

}
