/*
 * Shows one waybill to the driver and lets them act on it according to its numeric status. The
 * order arrives as a parcelable "data" extra, is drawn at once by refreshView, and loadData then
 * asks OrderLogic for the current detail and its evaluation. Server replies, submissions and
 * cancellations come back through onReceiverNotify keyed by action id, which swaps in the new
 * order and redraws. Every handler reads the shared order field, so it must be set before
 * refreshView, submitLoadInfo, callLoader or loadData runs. Status picks which of the load form,
 * unload form, pay, contact and user panels are visible.
 */
package com.renlevio.transport.driver.ui.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.RoundImageView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.LocationBean;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.SimpleHttpCallback;
import com.renlevio.transport.base.ui.dialog.MenuDialog;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.NavUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoOwnerUser;
import com.renlevio.transport.driver.entity.OrderBean;
import com.renlevio.transport.driver.entity.OrderEvaluate;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.renlevio.transport.driver.ui.order.dialog.CancelDialog;
import com.renlevio.transport.driver.ui.order.view.LoadCargoView;
import com.renlevio.transport.driver.ui.order.view.LoadingInfoView;
import com.renlevio.transport.driver.ui.order.view.UnLoadCargoView;
import com.renlevio.transport.driver.ui.order.view.UnLoadingInfoView;
import com.renlevio.transport.driver.ui.other.ATCargoOwner;
import com.renlevio.transport.driver.ui.wallet.ATPay;
import com.renlevio.transport.driver.widgets.AddressViewNew;
import com.renlevio.transport.driver.widgets.CopyView;
import com.renlevio.transport.driver.widgets.EvaluateView;

import java.util.List;

import activity.OrderLogic;

/**
 * Activity whose whole screen is recomputed from the order field by refreshView, so any change to
 * the order must be followed by a refreshView call to reach the views.
 */
public class ATOrderDetail extends BaseActivity {

    /**
     * Carrier card, shown only when status is 4; tapping it opens the carrier's profile built from
     * the order's carrier id and name.
     */
    public ShapeRelativeLayout userLayout;
    public ShapeTextView cancelButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    /**
     * The view references below are bound once in initView and rewritten on each refreshView pass,
     * so refreshView must not run before initView.
     */
    public TextView loadInfoText;
    public AppCompatTextView distanceText;
    public AppCompatTextView routeDistanceText;
    public TextView truckSizeText;
    public TextView cargoText;
    public TextView remarkText;
    public TextView freightMoneyText;
    public TextView depositText;
    public TextView returnText;
    public ShapeTextView payStatusText;
    public TextView depositRemarkText;
    public TextView serviceMoneyText;
    public CopyView cargoNoView;
    public CopyView cargoDateView;
    public CopyView orderNoView;
    public CopyView orderDateView;
    public CopyView payOrderNoView;
    public CopyView payOrderDateView;
    public RoundImageView avatarImage;
    public TextView nameText;
    public ShapeLinearLayout addressLayout;
    public View buttonLayout;
    public View loadButtonLayout;
    public View unLoadButtonLayout;
    public LoadCargoView loadCargoView;
    public UnLoadCargoView unLoadCargoView;
    public EvaluateView evaluateView;
    public LinearLayoutCompat loadInfoLayout, unLoadInfoLayout;
    public View contactButton;
    public View payButton;

    @Override
    public void initTitleBar(TitleBar titleBar) {
    }

    /**
     * Binds every view and wires the click handlers; the handlers only reach the order when
     * tapped, so the order does not have to be loaded yet at this point.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        loadInfoText = findViewById(R.id.tvLoadInfo);

        addressLayout = findViewById(R.id.layoutAddress);
        distanceText = findViewById(R.id.tvDistance);// 距离装车点
        truckPlateNumberText = findViewById(R.id.tvTruckPlateNumber);// 车牌
        routeDistanceText = findViewById(R.id.tvRouteDistance);// 运输距离
        loadInfoLayout = findViewById(R.id.layoutLoadInfo);
        unLoadInfoLayout = findViewById(R.id.layoutUnLoadInfo);
        loadCargoView = findViewById(R.id.loadCargo);
        unLoadCargoView = findViewById(R.id.unLoadCargo);

        evaluateView = findViewById(R.id.layoutEvaluate);

        truckSizeText = findViewById(R.id.tvTruckSize);
        cargoText = findViewById(R.id.tvCargo);
        remarkText = findViewById(R.id.tvRemark);
        freightMoneyText = findViewById(R.id.tvFreightMoney);
        depositText = findViewById(R.id.tvDeposit);
        returnText = findViewById(R.id.tvReturn);
        payStatusText = findViewById(R.id.tvPayStatus);
        depositRemarkText = findViewById(R.id.tvDepositRemark);
        serviceMoneyText = findViewById(R.id.tvServiceMoney);
        cargoNoView = findViewById(R.id.layoutCaroNo);
        cargoDateView = findViewById(R.id.layoutCaroNoDate);
        orderNoView = findViewById(R.id.layoutOrderNo);
        orderDateView = findViewById(R.id.layoutOrderNoDate);
        payOrderNoView = findViewById(R.id.layoutPayOrderNo);
        payOrderDateView = findViewById(R.id.layoutPayOrderNoDate);
        userLayout = findViewById(R.id.layoutUser);
        // The order can still be null if the click arrives before initData has set it, hence the
        // guard. The numeric carrier id is turned into a string by concatenating an empty string.
        userLayout.setOnClickListener(v -> {
            if (order == null) return;
            CargoOwnerUser user = new CargoOwnerUser();
            user.setId(order.getCarrierId() + "");
            user.setUserName(order.getCarrierName());
            ATCargoOwner.start(this, user);
        });
        avatarImage = findViewById(R.id.ivAvatar);
        nameText = findViewById(R.id.tvName);

        buttonLayout = findViewById(R.id.buttonLayout);

        loadButtonLayout = findViewById(R.id.buttonLayoutLoad);
        unLoadButtonLayout = findViewById(R.id.buttonLayoutUnLoad);
        contactButton = findViewById(R.id.buttonContact);

        // The load contact, unload contact and general contact buttons all end in callLoader, so
        // each of them dials the first loading point's contact.
        findViewById(R.id.btnContactLoad).setOnClickListener(v -> onLoaderCallClick(v));
        findViewById(R.id.btnContactUnLoad).setOnClickListener(v -> onUnLoaderCallClick(v));
        contactButton.setOnClickListener(v -> onContactClick(v));
        // Both submit buttons call submitLoadInfo, which uses the order status, not the button
        // pressed, to choose between load and unload data.
        findViewById(R.id.buttonLoad).setOnClickListener(v -> onLoadSubmitClick(v));
        findViewById(R.id.buttonUnLoad).setOnClickListener(v -> onUnLoadSubmitClick(v));

        findViewById(R.id.btnRoute).setOnClickListener(v -> showRoute(v));
        findViewById(R.id.btnNav).setOnClickListener(v -> showNavMenu(v));
        serviceMoneyText.setOnClickListener(v -> showServiceMoneyDialog(v));

        payButton = findViewById(R.id.buttonPay);
        cancelButton = findViewById(R.id.btnCancel);

        payButton.setOnClickListener(v -> payOrder(v));
        cancelButton.setOnClickListener(v -> this.cancelOrder(v));
    }

    /**
     * Opens the payment screen for this order. When it returns RESULT_OK with a true "data" flag,
     * status is set to 1 locally so the screen updates at once. loadData then replaces that guess
     * with the server copy.
     */
    private void payOrder(View view) {
        if (order == null) return;

        // Guards against a double tap opening two payment screens and registering two result
        // callbacks.
        if (AndroidUtil.isFastDoubleClick()) return;

        ATPay.startForOrder(this, order, new OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getBooleanExtra("data", false)) {
                        order.setStatus(1);
                        refreshView();
                    }
                    loadData();
                    // Marks this screen's own result as OK so the caller knows the order changed,
                    // whether or not the local status flip happened.
                    setResult(RESULT_OK);
                }
            }
        });


    }

    /**
     * Shows the cancel dialog bound to this order, which has two exits. The cancel exit first
     * calls contactCarrier for the waybill and, on success, dials the loading contact. The confirm
     * exit sends the cancel request, and its outcome is handled under ACTION_CANCEL_ORDER in
     * onReceiverNotify.
     */
    private void cancelOrder(View btnCancel) {
        if (order == null) return;

        if (AndroidUtil.isFastDoubleClick()) return;

        new CancelDialog.Builder(getContext())
                .setCancelable(true)
                .bindOrder(order)
                .setListener(new CancelDialog.CancelListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        // A progress dialog is shown before each request; the success and failure
                        // branches below close it, so a callback that never comes leaves it on
                        // screen.
                        showDialog();

                        OrderLogic.getInstance().contactCarrier(order.getWaybillNo(), new SimpleHttpCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                hideDialog();
                                // The cancel dialog is closed only on success; on failure it stays
                                // open with a toast so the user can try again.
                                dialog.dismiss();
                                callLoader();
                            }

                            @Override
                            public void onFailed(String errorMessage) {
                                hideDialog();
                                toastShort(errorMessage);
                            }
                        });
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        showDialog();
                        // No callback here: the progress dialog is hidden by onReceiverNotify
                        // either in the ACTION_CANCEL_ORDER success branch or in the status 3 or 4
                        // error branch.
                        OrderLogic.getInstance().cancelOrder(multiAction(Actions.Order.ACTION_CANCEL_ORDER), order);
                    }
                }).show();
    }

    /**
     * Opens a route from the first loading point to the last unloading point. Both lists must be
     * non-empty, otherwise the tap does nothing.
     */
    private void showRoute(View view) {
        if (order == null) return;
        if (StringUtil.isListValidate(order.getLoadRoutes()) && StringUtil.isListValidate(order.getUnloadRoutes())) {
            NavUtils.showRoute(this, order.getLoadRoutes().get(0),
                    order.getUnloadRoutes().get(order.getUnloadRoutes().size() - 1));
        }
    }

    /**
     * Offers three navigation choices to the first loading point only. Menu position 0, 1 and 2
     * (or any higher index) map to the three NavUtils calls in the order of the labels passed to
     * setList.
     */
    private void showNavMenu(View view) {
        if (order == null) return;
        if (!StringUtil.isListValidate(order.getLoadRoutes())) return;
        // Captured once before the menu opens, so a refresh while the menu is showing does not
        // change the destination used.
        ShipAddress loadAddress = order.getLoadRoutes().get(0);

        new MenuDialog.Builder(getContext())
                .setListener(new MenuDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, Object object) {
                        if (position == 0) {
                            NavUtils.gaodeRoute(getContext(),
                                    loadAddress.getDestinationAddress(), loadAddress.getLat(), loadAddress.getLon());
                        } else if (position == 1) {
                            NavUtils.baiduRoute(getContext(),
                                    loadAddress.getDestinationAddress(), loadAddress.getLat(), loadAddress.getLon());
                        } else {
                            NavUtils.tencentGuide(getContext(), loadAddress.getDestinationAddress(), loadAddress.getLat(), loadAddress.getLon());
                        }
                    }
                })
                .setList("高德地图", "百度地图", "腾讯地图")
                .show();
    }

    /**
     * Shows a static explanation of the service fee from a layout resource; the confirm button
     * only dismisses it.
     */
    private void showServiceMoneyDialog(View view) {
        if (AndroidUtil.isFastDoubleClick()) return;
        new BaseDialog.Builder<>(this)
                .setContentView(R.layout.dialog_service_money)
                .setOnClickListener(R.id.btnConfirm, (dialog, view1) -> {
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Callers should build the intent here, because initData and onNewIntent both read the order
     * back under this same "data" key.
     */
    public static Intent createIntent(Context context, OrderListBean data) {
        Intent intent = new Intent(context, ATOrderDetail.class);
        intent.putExtra("data", data);
        return intent;
    }

    /**
     * The single source of state for the screen. It is replaced wholesale by detail responses and
     * by onNewIntent, and patched locally (setStatus) after payment and cancellation.
     */
    public OrderListBean order;

    /**
     * Resolves the order from the launch extras, then from the saved instance state. With neither,
     * it finishes at once, because every later method dereferences order.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        order = (OrderListBean) getParcelable("data");

        if (order == null && savedInstanceState != null) {
            order = (OrderListBean) savedInstanceState.getParcelable("data");
        }

        if (order == null) {
            finish();
            return;
        }

        // Requests fresh data first, then draws the passed-in copy right away, so the screen is
        // filled while the request is in flight and redrawn when ACTION_ORDER_DETAIL arrives.
        loadData();

        refreshView();
    }

    /**
     * Submits the form that matches the current status: status 1 validates and sends the load
     * form, status 2 validates the unload location and sends the unload form. Any other status
     * just closes the screen.
     */
    public void submitLoadInfo() {
        if (AndroidUtil.isFastDoubleClick()) return;

        if (order.getStatus() == 1) {
            if (!loadCargoView.isValid()) return;

            showDialog();
            // Both branches report under ACTION_ORDER_POST_LAODINFO, so one success handler in
            // onReceiverNotify resets both forms and finishes with the result.
            OrderLogic.getInstance().submitLoadInfo(multiAction(Actions.Order.ACTION_ORDER_POST_LAODINFO),
                    order.getWaybillNo(), loadCargoView.buildLoadBean());
        } else if (order.getStatus() == 2) {
            if (!unLoadCargoView.validateLocation()) return;

            showDialog();
            OrderLogic.getInstance().submitUnloadInfo(multiAction(Actions.Order.ACTION_ORDER_POST_LAODINFO),
                    order.getWaybillNo(), unLoadCargoView.buildLoadBean());
        } else {
            finish();
        }
    }

    /**
     * Dials the contact phone of the first loading point. With no loading points it does nothing,
     * and order must already be non-null.
     */
    public final void callLoader() {
        List<ShipAddress> loadRoutes = order.getLoadRoutes();
        if (StringUtil.isListValidate(loadRoutes)) {
            AndroidUtil.showDial(getContext(), loadRoutes.get(0).getPersonCellphone());
        }
    }

    /**
     * Rewrites every view from order, which must be non-null. Views whose content varies (the
     * address rows and the load and unload info rows) are reused by index, trimmed when the new
     * list is shorter and extended when it is longer. Repeated calls therefore leave no stale rows
     * behind.
     */
    public final void refreshView() {
        if (StringUtil.isEmpty(order.getTruckPlateNumber())) {
            truckPlateNumberText.setVisibility(View.GONE);
        } else {
            truckPlateNumberText.setVisibility(View.VISIBLE);
        }
        // The plate number is written even when empty; only the visibility depends on it being
        // blank.
        truckPlateNumberText.setText(order.getTruckPlateNumber());

        // Statuses 0 to 3 all share the green "paid" badge, and status 4 shows where the deposit
        // went (returned to the driver when isReturnDeposit is 1).
        if (order.getStatus() < 4) { // 已支付
            payStatusText.setText("已支付");
            payStatusText.setVisibility(View.VISIBLE);
            payStatusText.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#17D76D")).intoBackground();

        } else if (order.getStatus() == 4) {
            payStatusText.setVisibility(View.VISIBLE);
            payStatusText.setText(order.getIsReturnDeposit() == 1 ? "退回至司机" : "支付至货主");
            payStatusText.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#17D76D")).intoBackground();
        } else if (order.getStatus() == 5) {
            // Status 5 is split by cancelWayBillUserType: type 2 shows the partial-settlement
            // wording, type 3 hides the badge, and any other type shows the full-settlement
            // wording.
            if (2 == order.getCancelWayBillUserType()) {
                payStatusText.setVisibility(View.VISIBLE);
                payStatusText.setText(order.getIsReturnDeposit() == 1 ? "部分退回至司机" : "部分支付给货主");
            } else if (3 == order.getCancelWayBillUserType()) {
                payStatusText.setVisibility(View.GONE);
            } else {
                payStatusText.setVisibility(View.VISIBLE);
                payStatusText.setText(order.getIsReturnDeposit() == 1 ? "退回至司机" : "支付给货主");
            }

            // Every status 5 case gets the gray background, including type 3, where the badge is
            // hidden anyway.
            payStatusText.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.text_gray)).intoBackground();
        } else if (order.getStatus() == 7) {
            payStatusText.setText("待支付");
            payStatusText.setVisibility(View.VISIBLE);
            payStatusText.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.common_accent_color)).intoBackground();
        } else {
            payStatusText.setText("状态异常");
            payStatusText.setVisibility(View.VISIBLE);
            payStatusText.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.common_accent_color)).intoBackground();
        }

        // The route distance is a string. An empty value or one that Float.parseFloat rejects (for
        // example "abc") shows "--km"; "12.3456" is parsed and passed to getLongFloatString with 2
        // before "km" is appended.
        if (StringUtil.isEmpty(order.getDistance())) {
            routeDistanceText.setText("--km");
        } else {
            try {
                float orderDistance = Float.parseFloat(order.getDistance());
                routeDistanceText.setText(StringUtil.getLongFloatString(orderDistance, 2) + "km");
            } catch (Exception e) {
                routeDistanceText.setText("--km");
            }
        }

        LoadImageUitl.loadAvatar(order.getCarrierAvatar(), avatarImage, order.getCarrierGender());

        nameText.setText(order.getCarrierName());

        cargoNoView.setContent(order.getCargoSourceNo());
        cargoDateView.setContent(order.getReleaseTime());
        orderNoView.setContent(order.getWaybillNo());
        orderDateView.setContent(order.getCreateTime());
        payOrderNoView.setContent(order.getSettleAccountsNo());
        payOrderDateView.setContent(order.getSettleAccountsTime());

        // The settlement number and time rows are hidden one by one when blank, so an order can
        // show one without the other.
        payOrderNoView.setVisibility(StringUtil.isEmpty(order.getSettleAccountsNo()) ? View.GONE : View.VISIBLE);
        payOrderDateView.setVisibility(StringUtil.isEmpty(order.getSettleAccountsTime()) ? View.GONE : View.VISIBLE);
        // Status-driven visibility: pay only at 7, carrier card only at 4, the bottom button bar
        // hidden at 5 and 6. The load form and its button show only at 1, the unload form and its
        // button only at 2, and contact only at 3 or 4.
        payButton.setVisibility(order.getStatus() == 7 ? View.VISIBLE : View.GONE);// 待支付
        this.userLayout.setVisibility(order.getStatus() == 4 ? View.VISIBLE : View.GONE);
        buttonLayout.setVisibility(order.getStatus() == 5 || order.getStatus() == 6 ? View.GONE : View.VISIBLE);
        loadCargoView.setVisibility(order.getStatus() == 1 ? View.VISIBLE : View.GONE);
        // setOrder is called on both forms even while they are hidden, so each form always holds
        // the current order when status changes and it becomes visible.
        loadCargoView.setOrder(order);
        loadButtonLayout.setVisibility(order.getStatus() == 1 ? View.VISIBLE : View.GONE);
        unLoadCargoView.setVisibility(order.getStatus() == 2 ? View.VISIBLE : View.GONE);
        unLoadCargoView.setOrder(order);
        unLoadButtonLayout.setVisibility(order.getStatus() == 2 ? View.VISIBLE : View.GONE);

        contactButton.setVisibility(order.getStatus() == 3 || order.getStatus() == 4 ? View.VISIBLE : View.GONE);

        // The straight-line distance from the last known position to the first loading point is
        // shown. No stored location gives the permission message; no loading point or a blank lat
        // or lon gives "--km".
        LocationBean location = LocationUtils.getLastLocation();
        if (location == null) {
            distanceText.setText("没有授权位置信息");
        } else {
            if (StringUtil.isListValidate(order.getLoadRoutes())) {
                final ShipAddress address = order.getLoadRoutes().get(0);
                if (StringUtil.isEmpty(address.getLat())
                        || StringUtil.isEmpty(address.getLon())) {
                    distanceText.setText("--km");
                } else {
                    int distance = NavUtils.calculateLineDistance(location.getLat() + "",
                            location.getLon() + "", address.getLat(), address.getLon());
                    // calculateLineDistance returns metres as an int, so dividing by 1000f gives
                    // kilometres, for example 12345 becomes 12.345 before double2Fromat formats
                    // it.
                    distanceText.setText(StringUtil.double2Fromat(distance / 1000f));
                }
            } else {
                distanceText.setText("--km");
            }
        }

        depositText.setVisibility(View.VISIBLE);
        String isRefund = "";
        // isReturnDeposit equal to 1 means the deposit is refundable; any other value, including 0
        // or unknown codes, takes the non-refundable label and remark.
        if (order.getIsReturnDeposit() == 1) {
            isRefund = "（退还）";
        } else {
            isRefund = "（不退还）";
        }

        returnText.setText(isRefund);
        if (1 == order.getIsReturnDeposit()) {
            depositRemarkText.setText(R.string.dispote_return);
        } else {
            depositRemarkText.setText(R.string.dispote_no_return);
        }

        // Deposit and service amounts are stored in hundredths and divided by 100 before
        // formatting, so 50000 becomes 500.0 and is shown with the currency suffix.
        depositText.setText(String.format("%s元", StringUtil.formatMoney(order.getDepositAmount() / 100f)));

        serviceMoneyText.setText(String.format("%s元", StringUtil.formatMoney(order.getServiceAmount() / 100d)));
        serviceMoneyText.setTextColor(ContextCompat.getColor(this, R.color.orange));
        freightMoneyText.setText(order.getFormatFreightMoney());

        final List<ShipAddress> loadAddresses = order.getLoadRoutes();
        final List<ShipAddress> unloadAddresses = order.getUnloadRoutes();

        // count is the total number of address rows needed, loading points first and then
        // unloading points; a null or empty list counts as zero.
        int loadCount = 0;
        if (StringUtil.isListValidate(loadAddresses)) {
            loadCount = loadAddresses.size();
        }

        int count = loadCount;
        if (StringUtil.isListValidate(unloadAddresses)) {
            count += unloadAddresses.size();
        }

        // Trims surplus rows from the end so that a redraw with fewer addresses, for example 2
        // load and 1 unload after 3 load and 2 unload, leaves exactly 3 rows.
        while (addressLayout.getChildCount() > count) {
            addressLayout.removeViewAt(addressLayout.getChildCount() - 1);
        }

        if (loadAddresses != null) {
            for (int i = 0; i < loadAddresses.size(); i++) {
                final ShipAddress address = loadAddresses.get(i);
                // The summary line above the addresses comes only from the first loading point.
                // Its time part is the first 10 characters of the operation time, a space and the
                // time scope with the loadable suffix, and it is null when there is no operation
                // time. After it come the load count text and a transport label, where release
                // type 1 selects the first label.
                if (i == 0) {
                    String title = StringUtil.formatStr("，", new String[]{
                            !StringUtil.isEmpty(address.getOperationTime()) ? StringUtil.formatStr(" ", new String[]{
                                    StringUtil.cutString(address.getOperationTime(), 10),
                                    address.getTimeScope() + "可装",
                            }) : null,
                            order.getLoadNumDetail(),
                            (1 == order.getReleaseType() ? "整车运输" : "零担运输")
                    });

                    loadInfoText.setText(title);
                }
                // Existing children are cast to AddressViewNew, so addressLayout must hold only
                // rows that this method adds.
                AddressViewNew view = addressLayout.getChildCount() > i ? (AddressViewNew) addressLayout.getChildAt(i) : null;
                if (view == null) {
                    view = new AddressViewNew(this);
                    addressLayout.addView(view);
                }

                view.setLoadAddress(address);
                view.setIcon(i == 0 ? R.drawable.ic_loading : R.drawable.ic_loading_point);
                // Among load rows only the final one is flagged as last, and the first row gets
                // the main loading icon while later rows get the point icon.
                view.setLast(i == loadAddresses.size() - 1);
            }
        }

        if (unloadAddresses != null) {
            for (int i = 0; i < unloadAddresses.size(); i++) {
                final ShipAddress address = unloadAddresses.get(i);
                // unload rows follow the load rows
                AddressViewNew view = addressLayout.getChildCount() > i + loadCount ? (AddressViewNew) addressLayout.getChildAt(i + loadCount) : null;
                if (view == null) {
                    view = new AddressViewNew(this);
                    addressLayout.addView(view);
                }
                view.setUnloadAddress(address);
                // Unload rows are never flagged as last; the first one gets the main unloading
                // icon and the rest get the point icon.
                view.setLast(false);
                view.setIcon(i == 0 ? R.drawable.ic_unloading : R.drawable.ic_unloading_point);
            }
        }

        // Joins title, quantity with unit, and packing method with " | ". A non-empty packing
        // method has its commas turned into slashes, so "box,bag" becomes "box/bag".
        cargoText.setText(StringUtil.formatStr(" | ", new String[]{
                order.getTitle(),
                order.getCargoNum() + order.getUnitTitle(),
                StringUtil.isEmpty(order.getPackMethod()) ? order.getPackMethod() : order.getPackMethod().replace(",", "/")
        }));

        // A blank truck size or the unlimited value shows the unlimited label; otherwise commas
        // become slashes and the metre unit is added, so "4.2,6.8" becomes "4.2/6.8米". Truck type
        // follows the same rule without a unit.
        String size = StringUtil.isEmpty(order.getTruckSize()) || "不限".equals(order.getTruckSize()) ? "不限车长"
                : (order.getTruckSize().replace(",", "/") + "米");

        String type = StringUtil.isEmpty(order.getTruckType()) || "不限".equals(order.getTruckType()) ? "不限车型"
                : (order.getTruckType().replace(",", "/"));

        truckSizeText.setText(size + " | " + type);

        remarkText.setText(StringUtil.isEmpty(order.getRemark()) ? "无" : order.getRemark());

        // Load and unload info rows follow the same reuse pattern as the address rows. New rows
        // get full width, wrap height and a dp_10 top margin, and a null or empty list removes
        // every row.
        if (StringUtil.isListValidate(order.getLoad())) {
            while (loadInfoLayout.getChildCount() > order.getLoad().size()) {
                loadInfoLayout.removeViewAt(loadInfoLayout.getChildCount() - 1);
            }
            for (int i = 0; i < order.getLoad().size(); i++) {
                LoadingInfoView infoView = findChildView(loadInfoLayout, i);
                if (infoView == null) {
                    infoView = new LoadingInfoView(this);
                    LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_10);
                    loadInfoLayout.addView(infoView, params);
                }

                infoView.setVisibility(View.VISIBLE);
                // Each element of getLoad is cast to OrderBean.LoadBean, and each element of
                // getUnload below to OrderBean.UnLoadBean.
                infoView.setData(order, (OrderBean.LoadBean) order.getLoad().get(i));
            }
        } else {
            loadInfoLayout.removeAllViews();
        }

        if (StringUtil.isListValidate(order.getUnload())) {
            while (unLoadInfoLayout.getChildCount() > order.getUnload().size()) {
                unLoadInfoLayout.removeViewAt(unLoadInfoLayout.getChildCount() - 1);
            }
            for (int i = 0; i < order.getUnload().size(); i++) {
                UnLoadingInfoView infoView = findChildView(unLoadInfoLayout, i);
                if (infoView == null) {
                    infoView = new UnLoadingInfoView(this);
                    LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_10);
                    unLoadInfoLayout.addView(infoView, params);
                }
                infoView.setData(order, (OrderBean.UnLoadBean) order.getUnload().get(i));
                infoView.setVisibility(View.VISIBLE);
            }
        } else {
            unLoadInfoLayout.removeAllViews();
        }
    }

    /**
     * Returns the child at index, or null when index is past the last child; the cast is
     * unchecked, so the caller's expected type must match what the container holds.
     */
    public <T extends View> T findChildView(ViewGroup viewGroup, int index) {
        if (viewGroup.getChildCount() > index) {
            return (T) viewGroup.getChildAt(index);
        }
        return null;
    }

    /**
     * Fires two independent requests for this waybill, detail and evaluation; their answers arrive
     * in onReceiverNotify in either order, and order must be non-null here.
     */
    public void loadData() {
        OrderLogic.getInstance().getOrderDetail(multiAction(Actions.Order.ACTION_ORDER_DETAIL), order.getWaybillNo());
        OrderLogic.getInstance().getEvaluateByOrder(multiAction(Actions.Order.ACTION_GET_EVALUATE_BY_WAYBILLNO), order.getWaybillNo());
    }

    /**
     * Declares which observer actions this screen listens to.
     */
    @Override
    public int[] getObserverActions() {
        return new int[]{
                uiAction(),
        };
    }

    /**
     * Returns the order to the caller with a "pager" flag. The flag is true when this submission
     * is the last load or unload for the waybill, for example already loaded 1 of 2 gives 1 + 1 >=
     * 2, so true. Any status other than 1 or 2 leaves it false.
     */
    public void finishWithResult() {
        boolean isLastOne = false;
        // Reads the counts from the order as held before the submission, hence the + 1 for the
        // step just sent.
        if (order.getStatus() == 1) {// 装货
            isLastOne = order.getAlreadyLoadCount() + 1 >= order.getLoadNumber();
        } else if (order.getStatus() == 2) {// 卸货
            isLastOne = order.getAlreadyUnLoadCount() + 1 >= order.getUnloadNumber();
        }

        Intent intent = new Intent();
        intent.putExtra("data", order);
        intent.putExtra("pager", isLastOne);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Handles a relaunch of this already running screen. setIntent makes later getIntent calls see
     * the new extras. The order is replaced only when a "data" extra is present, and the screen is
     * redrawn only when the detail response arrives.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setIntent(intent);

        if (intent.hasExtra("data")) {
            order = intent.getParcelableExtra("data");
            if (order != null) {
                loadData();
            }
        }
    }

    /**
     * Status 0 is the success path and is dispatched by action. Statuses 3 and 4 close any
     * progress dialog and toast the payload as text, and every other status is ignored.
     */
    @Override
    public void onReceiverNotify(int action, Object obj, int status) {
        switch (status) {
            case 0:
                if (action == Actions.Order.ACTION_ORDER_DETAIL) {
                    // This local name shadows the field; a null payload keeps the old order on
                    // screen instead of clearing it.
                    OrderListBean order = (OrderListBean) obj;
                    if (order != null) {
                        this.order = order;
                        refreshView();
                    }
                } else if (action == Actions.Order.ACTION_ORDER_POST_LAODINFO) {
                    hideDialog();
                    // Both forms are cleared because this single action covers load and unload
                    // submissions alike.
                    loadCargoView.reset();
                    unLoadCargoView.clear();
                    finishWithResult();
                } else if (action == Actions.Order.ACTION_GET_EVALUATE_BY_WAYBILLNO) {
                    // Any payload that is null or not an OrderEvaluate hides the evaluation block,
                    // so a waybill without an evaluation shows none.
                    if (obj != null && obj instanceof OrderEvaluate) {
                        OrderEvaluate evaluate = (OrderEvaluate) obj;
                        evaluateView.setVisibility(View.VISIBLE);
                        evaluateView.setEvaluate(evaluate);
                    } else {
                        evaluateView.setVisibility(View.GONE);
                    }
                } else if (action == Actions.Order.ACTION_CANCEL_ORDER) {
                    hideDialog();
                    // Status 5 is set locally so the screen redraws at once, and the loadData that
                    // follows replaces it with the server copy.
                    order.setStatus(5);
                    refreshView();
                    setResult(RESULT_OK);
                    loadData();

                    // Broadcasts ACTION_REFRESH_ORDER_BAGED_NUMBER with a null payload and status
                    // 0 after a cancellation, since the order no longer sits in its earlier
                    // status.
                    ObserverManager.getInstence().notifyUi(Actions.Order.ACTION_REFRESH_ORDER_BAGED_NUMBER, null, 0);
                }
                break;
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(obj));
                break;
        }
    }

    private void onLoaderCallClick(View view) {
        callLoader();
    }

    private void onUnLoaderCallClick(View view) {
        callLoader();
    }

    private void onContactClick(View view) {
        callLoader();
    }

    private void onLoadSubmitClick(View view) {
        submitLoadInfo();
    }

    private void onUnLoadSubmitClick(View view) {
        submitLoadInfo();
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * Plate number label, bound in initView and hidden by refreshView when the order has no plate.
     */
    public TextView truckPlateNumberText;
}
