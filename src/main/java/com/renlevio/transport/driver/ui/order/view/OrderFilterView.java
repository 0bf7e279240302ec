/*
 * A collapsible order filter panel. It collects an order status, a transport type, a cargo title,
 * a carrier, a date range and start and end addresses, and turns them into request parameters.
 * show and hide animate the panel's height and report the new visibility through
 * visibilityCallback. confirm closes the panel and broadcasts an order-list refresh. buildParams
 * reads the current inputs into HttpParams, and reset clears them. Every view field is null until
 * onLayoutReady has run, which is why buildParams and reset return early when statusAdapter is
 * still null.
 */
package com.renlevio.transport.driver.ui.order.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.CustomViewStub;
import com.renlevio.transport.base.adapter.BaseStringAdapter;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.ui.dialog.BottomSelectDateDialog;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.driver.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class OrderFilterView extends CustomViewStub {
    public RecyclerView typeRecyclerView;  // 订单状态
    public BaseStringAdapter statusAdapter;// 订单状态
    /**
     * Position in this array defines the status code sent by buildParams (index + 1) and the
     * single option shown by show(selectedIndex) (index selectedIndex - 1), so reordering it
     * changes both.
     */
    public String[] statusNames = new String[]{"待装车", "待卸车", "待验收", "已完成", "已撤销"}; // 订单状态选项
    public RecyclerView transTypeListView;  // 运输类型
    public BaseStringAdapter releaseTypeAdapter;// 运输类型
    public EditText titleEdit; // 货物标题
    public EditText carrierEdit; // 承运人输入框
    public TextView startDateView; // 开始日期
    public TextView endDateView; // 结束日期
    public EditText startAddressEdit;  // 起点输入框
    public EditText endAddressEdit; // 终点地址输入框
    public View resetButton, confirmButton;// 重置按钮,确定按钮

    public BottomSelectDateDialog.Builder dateDialogBuilder;  // 日期对话框
    /**
     * Receives true just before the panel becomes visible and false just before it is hidden; may
     * stay null.
     */
    public ActivitySimpleCallBack<Boolean> visibilityCallback;

    /**
     * Height the panel expands to, stored by show so hide can animate back down from the same
     * value.
     */
    public int animHeight; // 动画高度

    public OrderFilterView(Context context) {
        this(context, null);
    }

    public OrderFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public OrderFilterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setStubLayout(R.layout.layout_order_filter);
    }

    public void setVisibilityCallback(ActivitySimpleCallBack<Boolean> visibilityCallback) {
        this.visibilityCallback = visibilityCallback;
    }

    public void onDataReady() {

    }

    public void onDataRelease() {

    }

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
        typeRecyclerView = findViewById(R.id.typeListView);
        transTypeListView = findViewById(R.id.transTypeListView);

        // Both adapters use the same checked-item layout; the false argument is passed to
        // BaseStringAdapter's constructor unchanged.
        statusAdapter = new BaseStringAdapter(R.layout.item_checked_textview, false);
        final int itemSpacing = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        RecyclerView.ItemDecoration typeDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets dp_4 on every side, so two neighbouring items end up twice that
                // distance apart.
                outRect.set(itemSpacing, itemSpacing, itemSpacing, itemSpacing);
            }
        };
        // Four columns, so the five status options wrap onto two rows (four, then one).
        GridLayoutManager typeLayoutManager = new GridLayoutManager(getContext(), 4);
        typeRecyclerView.setLayoutManager(typeLayoutManager);
        typeRecyclerView.setAdapter(statusAdapter);
        typeRecyclerView.addItemDecoration(typeDecoration);

        releaseTypeAdapter = new BaseStringAdapter(R.layout.item_checked_textview, false);
        RecyclerView.ItemDecoration transDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(itemSpacing, itemSpacing, itemSpacing, itemSpacing);
            }
        };
        GridLayoutManager transLayoutManager = new GridLayoutManager(getContext(), 4);
        transTypeListView.setLayoutManager(transLayoutManager);
        transTypeListView.setAdapter(releaseTypeAdapter);
        transTypeListView.addItemDecoration(transDecoration);

        titleEdit = findViewById(R.id.inputCargoTitle);
        carrierEdit = findViewById(R.id.inputCarrier);
        startDateView = findViewById(R.id.tvStartDate);
        endDateView = findViewById(R.id.tvEndDate);
        startAddressEdit = findViewById(R.id.inputStartAddress);
        endAddressEdit = findViewById(R.id.inputEndAddress);
        resetButton = findViewById(R.id.btnReset);
        confirmButton = findViewById(R.id.btnConfirm);

        resetButton.setOnClickListener(this::onResetClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
        startDateView.setOnClickListener(this::onStartDateClick);
        endDateView.setOnClickListener(this::onEndDateClick);
        // Tapping the root layout outside the filter controls closes the panel.
        findViewById(R.id.rootLayout).setOnClickListener(this::onRootClick);

        // 运输类型选项
        releaseTypeAdapter.addData("整车");
        // Item 0 must stay the whole-vehicle option, because buildParams maps whichever item
        // equals getItem(0) to "1" and anything else to "2".
        releaseTypeAdapter.addData("零担");
    }

    private void onResetClick(View view) {
        reset();
    }

    private void onConfirmClick(View view) {
        confirm();
    }

    private void onStartDateClick(View view) {
        showDatePicker(true);
    }

    private void onEndDateClick(View view) {
        showDatePicker(false);
    }

    private void onRootClick(View view) {
        hide();
    }

    public boolean isVisibleState() {
        return getVisibility() == VISIBLE;
    }

    /**
     * selectedIndex must be 0 to statusNames.length (5); a larger value throws on the array
     * access. 0 shows all five statuses and leaves them selectable. For example, 3 shows only
     * statusNames[2], preselects it and locks it.
     */
    public void show(int selectedIndex, int height) {
        // Returns early when already open, so the callback and the expand animation run only on a
        // real change.
        if (getVisibility() == VISIBLE) {
            return;
        }

        if (visibilityCallback != null) {
            visibilityCallback.onCallBack(true);
        }

        setVisibility(VISIBLE);
        animHeight = height;

        // Clears the previous selection before the list is rebuilt, so a status chosen in an
        // earlier session does not carry over.
        statusAdapter.reset();
        List<String> statusList = new ArrayList<>();
        if (selectedIndex == 0) {
            statusList.addAll(Arrays.asList(statusNames));
            statusAdapter.setList(statusList);
            statusAdapter.setCanClickable(true);
        } else {
            statusList.add(statusNames[selectedIndex - 1]);
            statusAdapter.setList(statusList);
            statusAdapter.setCanClickable(false);
            statusAdapter.selectFirst();
        }

        // Grows the panel from height 0 to the given height.
        ValueAnimator animator = createHeightAnimator(this, 0, animHeight);
        animator.start();
    }

    /**
     * Sets visibility to GONE right away and then animates the height from animHeight back to 0,
     * so the next show starts from a zero height again.
     */
    public void hide() {
        if (getVisibility() == GONE) {
            return;
        }

        if (visibilityCallback != null) {
            visibilityCallback.onCallBack(false);
        }

        setVisibility(GONE);
        ValueAnimator animator = createHeightAnimator(this, animHeight, 0);
        animator.start();
    }

    /**
     * Only closes the panel and sends the refresh action; the filter values themselves are read
     * later through buildParams.
     */
    public void confirm() {
        hide();

        ObserverManager.getInstence().notifyUi(Actions.Order.ACTION_REFRESH_ORDER_LIST, null, 0);
        BaseLogic.clickListener("MENU_000252");
    }

    public void toggle(int selectedIndex, int height) {
        if (isVisibleState()) {
            hide();
        } else {
            show(selectedIndex, height);
        }
    }

    /**
     * Each frame writes the animated int into target's layout height. target must already have
     * LayoutParams, or the listener throws. No duration is set, so ValueAnimator's default
     * applies.
     */
    public final ValueAnimator createHeightAnimator(final View target, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        // 监听值变化
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animateValue = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                layoutParams.height = animateValue;
                target.setLayoutParams(layoutParams);
            }
        });

        return animator;
    }

    /**
     * Adds only the fields the user actually filled in; empty inputs produce no parameter at all.
     */
    public HttpParams buildParams() {
        HttpParams httpParams = new HttpParams();
        if (statusAdapter == null) {
            return httpParams;
        }

        List<String> typeList = new ArrayList<>();
        List<String> statusList = statusAdapter.getSelectedList();
        if (StringUtil.isListValidate(statusList)) {
            for (String value : statusList) {
                // A selected text that matches no status name falls back to code "1".
                String valueStr = "1";

                for (int i = 0; i < statusNames.length; i++) {
                    String name = statusNames[i];
                    if (value.equals(name)) {
                        // Codes are 1-based. Selecting "待装车" and "已完成" gives 1 and 4, which are
                        // joined below with ",".
                        valueStr = String.valueOf(i + 1);
                        break;
                    }
                }

                typeList.add(valueStr);
            }
        }

        List<String> releaseTypeList = releaseTypeAdapter.getSelectedList();
        if (StringUtil.isListValidate(releaseTypeList)) {
            // Only the first selected entry is used. For example, choosing "零担" (item 1) sends
            // releaseType "2".
            String releaseType = releaseTypeList.get(0).equals(releaseTypeAdapter.getItem(0)) ? "1" : "2";
            httpParams.addParam("releaseType", releaseType);
        }

        if (typeList.size() > 0) {
            httpParams.addParam("status", StringUtil.formatStr(",", typeList));
        }

        String title = titleEdit.getText().toString();
        if (!StringUtil.isEmpty(title)) {
            httpParams.addParam("title", title);
        }

        // The date views hold the "yyyy-MM-dd" text written by showDatePicker, and that text is
        // sent as-is.
        String startTime = startDateView.getText().toString();
        String finishTime = endDateView.getText().toString();
        if (!TextUtils.isEmpty(startTime)) {
            httpParams.addParam("startTime", startTime);
        }
        if (!TextUtils.isEmpty(finishTime)) {
            httpParams.addParam("finishTime", finishTime);
        }

        String shipAddress = startAddressEdit.getText().toString();
        String pickUpAddress = endAddressEdit.getText().toString();
        if (!TextUtils.isEmpty(shipAddress)) {
            httpParams.addParam("shipAddress", shipAddress);
        }

        if (!TextUtils.isEmpty(pickUpAddress)) {
            httpParams.addParam("pickUpAddress", pickUpAddress);
        }

        String carrierData=carrierEdit.getText().toString();
        if(!StringUtil.isEmpty(carrierData)){
            httpParams.addParam("carrierData",carrierData);
        }

        return httpParams;
    }

    /**
     * Returns early until onLayoutReady has run.
     */
    public void reset() {
        if (statusAdapter == null) {
            return;
        }


        // An adapter with a single item is left alone. This keeps the locked, preselected status
        // from show(selectedIndex > 0) selected after a reset.
        if (statusAdapter.getItemCount() > 1) {
            statusAdapter.reset();
        }

        if (releaseTypeAdapter.getItemCount() > 1) {
            releaseTypeAdapter.reset();
        }

        titleEdit.setText(null);
        startDateView.setText(null);
        endDateView.setText(null);

        carrierEdit.setText(null);
        startAddressEdit.setText(null);
        endAddressEdit.setText(null);
    }

    // 显示选择日期的对话框
    public void showDatePicker(final boolean isStart) {
        // The builder is created once and limited to last year through next year. Its title and
        // listener are replaced on every call, so the same builder serves both date fields.
        if (dateDialogBuilder == null) {
            Calendar calendar = Calendar.getInstance();
            dateDialogBuilder = new BottomSelectDateDialog.Builder(getContext())
                    .setRange(calendar.get(Calendar.YEAR) - 1, calendar.get(Calendar.YEAR) + 1);
        }
        dateDialogBuilder.setTitle(isStart ? "请选择开始日期" : "请选择结束日期");
        dateDialogBuilder.setListener(new BottomSelectDateDialog.OnListener() {
            @Override
            public void onSelected(BaseDialog dialog, int year, int month, int day) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                // The dialog's month is 1-based and Calendar's is 0-based. For example, a picked
                // month of 3 becomes Calendar.MARCH (2).
                calendar.set(Calendar.MONTH, month - 1);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // Time fields are zeroed before formatting, and only the date part reaches the
                // text view.
                String dateTime = TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd");
                if (isStart) {
                    startDateView.setText(dateTime);
                } else {
                    endDateView.setText(dateTime);
                    calendar.set(Calendar.HOUR_OF_DAY, 24);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                }
            }
        });
        dateDialogBuilder.show();
    }
}
