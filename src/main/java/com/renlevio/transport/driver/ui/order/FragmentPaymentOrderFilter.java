/*
 * Gathers the search conditions for the platform-payment order list. On confirm it closes the host
 * drawer and broadcasts a refresh through ObserverManager, and buildFilterParams turns the current
 * field texts and the status grid selection into HttpParams. initView must run before initData and
 * onResume: it creates typeAdapter, which initData fills, and finds plateNumberInput, which
 * onResume registers with the KingKeyboard it creates. Date texts are filled by a round trip:
 * showDatePicker opens a dialog whose DateSelectListener calls onDatePicked, which writes the
 * chosen day into the start or end field. The plate field's watcher shares inputLength between its
 * two callbacks to decide when to send keys to the keyboard.
 */
package com.renlevio.transport.driver.ui.order;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;
import com.hjq.shape.view.ShapeButton;
import com.hjq.widget.view.ClearEditText;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.dialog.BottomSelectDateDialog;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.home.adapter.StringAdapter;
import com.king.keyboard.KingKeyboard;

import app.order.fragment.DateSelectListener;

import java.util.Calendar;
import java.util.Locale;

/**
 * @Description: 待平台支付订单搜索
 */
public class FragmentPaymentOrderFilter extends BaseFragment {
    public RecyclerView typeListView;
    public ShapeButton resetButton, confirmButton;
    public TextView titleText;
    public ClearEditText orderNoInput;
    public TextView startDateText, endDateText;
    public ClearEditText plateNumberInput;
    public EditText driverNameInput;
    public TextView driverMobileText;
    public ClearEditText startAddressInput;
    public ClearEditText endAddressInput;
    /**
     * Holds the two status labels added in initData, so its selected position, 0 or 1, is the
     * value sent as paymentPlatformStatus.
     */
    public StringAdapter typeAdapter;
    /**
     * Stays null until the first onResume creates it, which is why every use before that point
     * checks for null.
     */
    public KingKeyboard keyboard;

    /**
     * Only the status selection is cleared; the order number, dates, plate, driver and address
     * fields keep whatever text they hold.
     */
    public final void resetFilter() {
        typeAdapter.reset();
    }

    /**
     * The drawer is closed only when the host is an ATPaymentOrder, but the refresh action is
     * broadcast in every case, with a null payload and code 0.
     */
    public final void notifyPaymentOrderRefresh() {
        BaseActivity activity = getAttachActivity();
        if (null != activity && activity instanceof ATPaymentOrder) {
            ((ATPaymentOrder) activity).closeDrawer();
        }
        ObserverManager.getInstence().notifyUi(Actions.Order.ACTION_REFRESH_PAYMENT_ORDER_LIST, null, 0);
    }

    /**
     * Reads every field afresh on each call, so the result reflects the panel as it is at that
     * moment, not as it was at the last confirm.
     */
    public HttpParams buildFilterParams() {
        HttpParams httpParams = new HttpParams();
        // A negative position adds no status key; choosing the second label (position 1) sends the
        // string "1".
        if (typeAdapter.getSelectedPosition() >= 0) {
            httpParams.addParam("paymentPlatformStatus", typeAdapter.getSelectedPosition() + "");
        }
        httpParams.addParamNotNull("waybillOn", orderNoInput.getText().toString());
        String startDate = startDateText.getText().toString();
        String endDate = endDateText.getText().toString();
        String driverName = driverNameInput.getText().toString();
        String driverMobile = driverMobileText.getText().toString();
        String startCity = startAddressInput.getText().toString();
        String endCity = endAddressInput.getText().toString();
        String plateNumber = plateNumberInput.getText().toString();
        // Each addParamNotNull call is chained on the same HttpParams. The driver name, or the
        // mobile text when the name is empty, is passed under one key.
        String namePhone = TextUtils.isEmpty(driverName) ? driverMobile : driverName;
        httpParams.addParamNotNull("startDeliveryTime", startDate)
                .addParamNotNull("endDeliveryTime", endDate)
                .addParamNotNull("namePhone", namePhone)
                .addParamNotNull("shipAddress", startCity)
                .addParamNotNull("pickUpAddress", endCity)
                .addParamNotNull("plateNumber", plateNumber);
        return httpParams;
    }

    @Override
    public int[] getObserverActions() {
        // Subscribes to this fragment's own uiAction only; notifications for that action arrive in
        // onReceiverNotify.
        return new int[]{uiAction()};
    }

    public void hideKeyboard() {
        if (null != keyboard) {
            keyboard.hide();
        }
    }

    /**
     * The custom keyboard is hidden first so it is not left open under the date dialog.
     */
    public void showDatePicker(final boolean isStart) {
        if (null != keyboard) {
            keyboard.hide();
        }
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int currentYear = calendar.get(Calendar.YEAR);
        BottomSelectDateDialog.Builder builder = new BottomSelectDateDialog.Builder(getContext());
        // The year range covers three years, the current one and the two before it; isStart
        // travels with the listener so the answer reaches the right field.
        builder.setRange(currentYear - 2, currentYear)
                .setListener(new DateSelectListener(this, isStart)).show();
    }

    /**
     * The dialog's month counts from 1 and Calendar.MONTH from zero. Hour and minute keep the
     * current time, but they are dropped by the yyyy-MM-dd format.
     */
    private void updateDateText(boolean isStart, BaseDialog dialog, int year, int month, int day) {
        // For example, year, month 3 and day 9 from the dialog set MONTH to 2 and format as that
        // year followed by -03-09.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        String dateStr = TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd");
        if (isStart) {
            startDateText.setText(dateStr);
        } else {
            endDateText.setText(dateStr);
        }
    }

    /** The date dialog's answer, handed on by DateSelectListener. */
    public static void onDatePicked(FragmentPaymentOrderFilter filter, boolean isStart, BaseDialog dialog, int year, int month, int day) {
        filter.updateDateText(isStart, dialog, year, month, day);
    }

    @Override
    public void onReceiverNotify(int action, @Nullable Object obj, int code) {
        // Only codes 3 and 4 reach the user, as a toast of obj; the action value is not checked,
        // and other codes are ignored.
        if (code == 3 || code == 4) {
            toast(obj);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_payment_order_filter;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The title view is also passed to ImmersionBar so the status bar inset is applied above
        // the panel title.
        ImmersionBar.setTitleBar(this, findViewById(R.id.tvFilterTitle));
        typeListView = findViewById(R.id.typeListView);
        typeAdapter = new StringAdapter(false);
        int spacing = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        // Two columns, and the decoration adds dp_4 on all four sides of each cell, so
        // neighbouring cells end up twice that spacing apart.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(spacing, spacing, spacing, spacing);
            }
        };
        typeListView.setLayoutManager(manager);
        typeListView.setAdapter(typeAdapter);
        typeListView.addItemDecoration(decoration);
        resetButton = findViewById(R.id.btnReset);
        confirmButton = findViewById(R.id.btnConfirm);
        resetButton.setOnClickListener(this::onResetClicked);
        confirmButton.setOnClickListener(this::onConfirmClicked);

        titleText = findViewById(R.id.tvFilterTitle);
        orderNoInput = findViewById(R.id.inputOrderNo);
        startDateText = findViewById(R.id.tvStartDate);
        endDateText = findViewById(R.id.tvEndDate);
        plateNumberInput = findViewById(R.id.inputPlateNumber);
        driverNameInput = findViewById(R.id.tvDriverName);
        driverMobileText = findViewById(R.id.tvDriverMobile);
        startAddressInput = findViewById(R.id.inputStartAddress);
        endAddressInput = findViewById(R.id.inputEndAddress);

        startDateText.setOnClickListener(this::onStartDateClicked);
        endDateText.setOnClickListener(this::onEndDateClicked);

        // Losing focus hides the custom keyboard, so it does not stay up while another field is
        // being edited.
        plateNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && null != keyboard) {
                    keyboard.hide();
                }
            }
        });
        plateNumberInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                // Records the length before the edit; onTextChanged compares against it to spot a
                // first character typed into an empty field.
                if (TextUtils.isEmpty(s)) {
                    inputLength = 0;
                } else {
                    inputLength = s.length();
                }
            }

            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Example: with an empty field, typing one character gives inputLength 0 and
                // length 1, so key -2 is sent if the keyboard type is 1028, the value used in
                // onResume's register call; a second character leaves inputLength at 1 and sends
                // nothing.
                if (!TextUtils.isEmpty(s) && s.length() != 0) {
                    //有内容，并退格产生其他字符是，把第一个键盘替换掉
                    if (!TextUtils.isEmpty(s) && s.length() == 1 && keyboard != null
                            && inputLength == 0
                            && keyboard.getKeyboardType() == 1028) {
                        keyboard.sendKey(-2);
                    }
                } else {
                    //没有内容了，把第一个键盘都换掉了
                    if (null != keyboard && keyboard.getKeyboardType() != 1028) {
                        keyboard.sendKey(-102);
                    }
                }
            }
        });
    }

    private void onResetClicked(View view) {
        resetFilter();
    }

    private void onConfirmClicked(View view) {
        notifyPaymentOrderRefresh();
    }

    private void onStartDateClicked(View view) {
        showDatePicker(true);
    }

    private void onEndDateClicked(View view) {
        showDatePicker(false);
    }

    /**
     * Starts at 0, matching the empty plate field before any edit.
     */
    public int inputLength = 0;

    @Override
    public void onResume() {
        super.onResume();
        // The cast assumes the host is ATPaymentOrder, whose keyboardContainer holds the keyboard;
        // later resumes only forward to the existing keyboard instead of registering the field
        // again.
        if (null == keyboard) {
            keyboard = new KingKeyboard(getAttachActivity(), ((ATPaymentOrder) getAttachActivity()).keyboardContainer);
            // 注册需要弹出键盘的View。
            keyboard.register(plateNumberInput, 1028);
        } else {
            keyboard.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Forwards the teardown of this view to the keyboard created in onResume.
        keyboard.onDestroy();
    }

    @Override
    public void initData() {
        // Adding order fixes the positions: the first label is position 0 and the second is
        // position 1, and these become the status values in buildFilterParams.
        typeAdapter.addData("待平台支付");
        typeAdapter.addData("平台已支付");
    }
}
