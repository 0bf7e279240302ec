/*
 * Shows a driver the details of one payment order: freight, deposit, service fee, route, cargo,
 * truck needs, loading records and rating. start passes a bean holding only the waybill number as
 * the "data" extra. initData reads that bean, or the one saved by onSaveInstanceState, and
 * requestData then asks OrderLogic for the full detail and the rating. Replies come back through
 * onReceiverNotify, keyed by action id. A detail reply replaces order and redraws the screen
 * through fillViews, which reuses the child views already in its containers. The order field is
 * the shared state read by the click handlers and by fillViews.
 */
package com.renlevio.transport.driver.ui.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.RoundImageView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoOwnerUser;
import com.renlevio.transport.driver.entity.OrderBean;
import com.renlevio.transport.driver.entity.OrderEvaluate;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.renlevio.transport.driver.entity.PaymentOrderListBean;
import com.renlevio.transport.driver.ui.order.view.LoadingInfoView;
import com.renlevio.transport.driver.ui.order.view.UnLoadingInfoView;
import com.renlevio.transport.driver.ui.other.ATCargoOwner;
import com.renlevio.transport.driver.widgets.AddressViewNew;
import com.renlevio.transport.driver.widgets.CopyView;
import com.renlevio.transport.driver.widgets.EvaluateView;

import java.util.List;

import activity.OrderLogic;

/**
 * 支付订单详情
 */
public class ATPaymentOrderDetail extends BaseActivity {
    /**
     * The view fields are assigned in initView and read by fillViews, so fillViews relies on
     * initView having run first.
     */
    public TextView loadInfoText;
    public ShapeLinearLayout addressLayout;
    public LinearLayoutCompat loadLayout;
    public LinearLayoutCompat unloadLayout;
    public TextView truckSizeText;
    public TextView cargoText;
    public TextView remarkText;
    public TextView truckPlateNumber;
    public TextView freightMoney;
    public TextView depositText;
    public TextView returnText;
    public ShapeTextView payStatus;
    public TextView depositRemark;
    public TextView serviceMoney;
    public CopyView cargoSourceNo;
    public CopyView releaseTime;
    public CopyView orderNo;
    public CopyView createTime;
    public CopyView payOrderNo;
    public CopyView payOrderTime;
    public ShapeRelativeLayout userLayout;
    public RoundImageView avatarImage;
    public TextView carrierName;
    public View contactButton;
    public EvaluateView evaluateView;

    /**
     * Holds the bean from the intent or saved state until a detail reply replaces it. It stays
     * null until initData runs, and the user-layout click handler checks for that.
     */
    public OrderListBean order;

    /**
     * Copies only the waybill number into a new OrderListBean, so the first bean this screen sees
     * has no other fields. Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started
     * from a context that is not an Activity.
     */
    public static void start(Context context, PaymentOrderListBean bean) {
        OrderListBean listBean = new OrderListBean();
        listBean.setWaybillNo(bean.getWaybillOn());
        Intent intent = new Intent(context, ATPaymentOrderDetail.class);
        intent.putExtra("data", listBean);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Dials the contact phone of the first load route, not a carrier field. Nothing happens when
     * isListValidate rejects the route list.
     */
    public final void dialCarrier() {
        List<ShipAddress> loadRoutes = order.getLoadRoutes();
        if (StringUtil.isListValidate(loadRoutes)) {
            AndroidUtil.showDial(getContext(), loadRoutes.get(0).getPersonCellphone());
        }
    }

    public final void fillViews() {
        // Only the visibility depends on the plate; the text is set even when it is empty.
        if (StringUtil.isEmpty(order.getTruckPlateNumber())) {
            truckPlateNumber.setVisibility(View.GONE);
        } else {
            truckPlateNumber.setVisibility(View.VISIBLE);
        }
        truckPlateNumber.setText(order.getTruckPlateNumber());

        // Maps status to the payment label. Below 4 reads "paid", 5 reads "returned to driver" and
        // 7 reads "pending". For 4 the label depends on isReturnDeposit: 1 gives "returned to
        // driver", anything else gives "paid to cargo owner". Status 6 and values above 7 leave
        // the label's earlier text unchanged.
        if (order.getStatus() < 4) {
            payStatus.setText("已支付");
        } else if (order.getStatus() == 4) {
            if (order.getIsReturnDeposit() == 1) {
                payStatus.setText("退回至司机");
            } else {
                payStatus.setText("支付至货主");
            }
        } else if (order.getStatus() == 5) {
            payStatus.setText("退回至司机");
        } else if (order.getStatus() == 7) {
            payStatus.setText("待支付");
        }

        LoadImageUitl.loadAvatar(order.getCarrierAvatar(), avatarImage, order.getCarrierGender());
        carrierName.setText(order.getCarrierName());
        cargoSourceNo.setText(order.getCargoSourceNo());
        releaseTime.setText(order.getReleaseTime());
        orderNo.setText(order.getWaybillNo());
        createTime.setText(order.getCreateTime());
        payOrderNo.setText(order.getSettleAccountsNo());
        payOrderTime.setText(order.getSettleAccountsTime());
        // The settlement number and time rows are hidden on their own whenever each value is
        // empty.
        payOrderNo.setVisibility(StringUtil.isEmpty(order.getSettleAccountsNo()) ? View.GONE : View.VISIBLE);
        payOrderTime.setVisibility(StringUtil.isEmpty(order.getSettleAccountsTime()) ? View.GONE : View.VISIBLE);
        //仅在状态为4时显示用户信息
        userLayout.setVisibility((order.getStatus() == 4 ? View.VISIBLE : View.GONE));

        //押金始终显示
        depositText.setVisibility(View.VISIBLE);
        // Only isReturnDeposit == 1 counts as refundable; every other value picks the
        // non-refundable label and remark.
        String status = order.getIsReturnDeposit() == 1 ? "（退还）" : "（不退还）";
        returnText.setText(status);
        if (1 == order.getIsReturnDeposit()) {
            depositRemark.setText(R.string.dispote_return);
        } else {
            depositRemark.setText(R.string.dispote_no_return);
        }
        // Both amounts are divided by 100 before formatMoney, so 12345 becomes 123.45. The deposit
        // uses float division and the service fee uses double.
        depositText.setText(String.format("%s元", StringUtil.formatMoney(order.getDepositAmount() / 100f)));
        serviceMoney.setText(String.format("%s元", StringUtil.formatMoney(order.getServiceAmount() / 100d)));
        serviceMoney.setTextColor(ContextCompat.getColor(this, R.color.orange));
        freightMoney.setText(order.getFormatFreightMoney());

        List<ShipAddress> loadRoutes = order.getLoadRoutes();
        List<ShipAddress> unloadRoutes = order.getUnloadRoutes();
        // A list that isListValidate rejects counts as zero rows. This keeps the trim target and
        // the unload index offset consistent.
        int loadCount = StringUtil.isListValidate(loadRoutes) ? loadRoutes.size() : 0;
        int unloadCount = StringUtil.isListValidate(unloadRoutes) ? unloadRoutes.size() : 0;

        int allChildCount = loadCount + unloadCount;
        // Removes surplus address rows from the end so reused rows line up with routes. For
        // example, 5 old rows with 2 load and 1 unload route now leaves 3 rows.
        while (addressLayout.getChildCount() > allChildCount) {
            addressLayout.removeViewAt(addressLayout.getChildCount() - 1);
        }
        if (loadRoutes != null) {
            for (int i = 0; i < loadRoutes.size(); i++) {
                ShipAddress address = loadRoutes.get(i);
                // Only the first load route feeds the summary line. It joins the date (first 10
                // characters plus the time scope), the load quantity detail and the transport
                // kind: releaseType 1 is full truck, any other value is less-than-truckload.
                if (i == 0) {
                    String date = !StringUtil.isEmpty(address.getOperationTime()) ? StringUtil.formatStr(" ", new String[]{StringUtil.cutString(address.getOperationTime(), 10), address.getTimeScope() + "可装"}) : null;
                    String dateAndNum = StringUtil.formatStr("，", new String[]{date, order.getLoadNumDetail(), 1 == order.getReleaseType() ? "整车运输" : "零担运输"});
                    loadInfoText.setText(dateAndNum);
                }
                // Reuses the child at index i, or appends a new one. After trimming, an appended
                // view lands exactly at index i.
                AddressViewNew addressView = addressLayout.getChildCount() > i ? findChildView(addressLayout, i) : null;
                if (addressView == null) {
                    addressView = new AddressViewNew(this);
                    addressLayout.addView(addressView);
                }
                addressView.setLoadAddress(address);
                addressView.setIconRes(i == 0 ? R.drawable.ic_loading : R.drawable.ic_loading_point);
                // The last-item flag is true only for the final load row. Unload rows always set
                // it to false.
                addressView.setLastItem(i == loadRoutes.size() - 1);
            }
        }
        if (unloadRoutes != null) {
            for (int i = 0; i < unloadRoutes.size(); i++) {
                ShipAddress address = unloadRoutes.get(i);
                // Unload rows sit after the load rows, so with 2 load routes, unload route 0 uses
                // child index 2.
                AddressViewNew addressView = addressLayout.getChildCount() > (i + loadCount) ? findChildView(addressLayout, i + loadCount) : null;
                if (addressView == null) {
                    addressView = new AddressViewNew(this);
                    addressLayout.addView(addressView);
                }
                addressView.setUnloadAddress(address);
                addressView.setLastItem(false);
                addressView.setIconRes(i == 0 ? R.drawable.ic_unloading : R.drawable.ic_unloading_point);
            }
        }

        // Joins title, quantity plus unit, and packing method with " | ". Commas in the packing
        // method become "/", and an empty method is passed through as it is.
        String cargo = StringUtil.formatStr(" | ", new String[]{order.getTitle(), order.getCargoNum() + order.getUnitTitle(), StringUtil.isEmpty(order.getPackMethod()) ? order.getPackMethod() : order.getPackMethod().replace(",", "/")});
        cargoText.setText(cargo);
        // An empty size or "不限" shows the unrestricted wording. Otherwise commas become "/" and
        // the metre unit is added, so "4.2,6.8" shows as 4.2/6.8米. Truck type follows the same
        // rule without a unit.
        String size = StringUtil.isEmpty(order.getTruckSize()) || "不限".equals(order.getTruckSize()) ? "不限车长" : order.getTruckSize().replace(",", "/") + "米";
        String type = StringUtil.isEmpty(order.getTruckType()) || "不限".equals(order.getTruckType()) ? "不限车型" : order.getTruckType().replace(",", "/");
        truckSizeText.setText(size + " | " + type);
        remarkText.setText(StringUtil.isEmpty(order.getRemark()) ? "无" : order.getRemark());

        // Loading cards follow the same trim-then-reuse pattern as the address rows. When there is
        // no valid list, every card is removed.
        if (StringUtil.isListValidate(order.getLoad())) {
            while (loadLayout.getChildCount() > order.getLoad().size()) {
                loadLayout.removeViewAt(loadLayout.getChildCount() - 1);
            }
            for (int i = 0; i < order.getLoad().size(); i++) {
                LoadingInfoView loadingInfoView = findChildView(loadLayout, i);
                if (loadingInfoView == null) {
                    loadingInfoView = new LoadingInfoView(this);
                    LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // New cards get a 10dp top margin so stacked cards are spaced apart. Reused
                    // cards keep the params they were added with.
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_10);
                    loadLayout.addView(loadingInfoView, params);
                }
                loadingInfoView.setVisibility(View.VISIBLE);
                loadingInfoView.setData(order, (OrderBean.LoadBean) order.getLoad().get(i));
            }
        } else {
            loadLayout.removeAllViews();
        }
        if (StringUtil.isListValidate(order.getUnload())) {
            while (unloadLayout.getChildCount() > order.getUnload().size()) {
                unloadLayout.removeViewAt(unloadLayout.getChildCount() - 1);
            }
            for (int i = 0; i < order.getUnload().size(); i++) {
                UnLoadingInfoView loadingInfoView = findChildView(unloadLayout, i);
                if (loadingInfoView == null) {
                    loadingInfoView = new UnLoadingInfoView(this);
                    LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_10);
                    unloadLayout.addView(loadingInfoView, params);
                }
                loadingInfoView.setData(order, (OrderBean.UnLoadBean) order.getUnload().get(i));
                loadingInfoView.setVisibility(View.VISIBLE);
            }
        } else {
            unloadLayout.removeAllViews();
        }
    }

    // 返回指定位置的子View，不存在时返回null
    public <T extends View> T findChildView(ViewGroup loadLayout, int i) {
        // The cast to T is unchecked, so a child of another type throws ClassCastException where
        // the result is assigned, not here.
        return loadLayout.getChildCount() > i ? (T) loadLayout.getChildAt(i) : null;
    }

    private void showServiceDialog(View rootView) {
        // Drops rapid repeat taps so the fee dialog is not stacked twice.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        // The dialog only explains the service fee; its confirm button just closes it.
        new BaseDialog.Builder<>(this)
                .setContentView(R.layout.dialog_service_money)
                .setOnClickListener(R.id.btnConfirm, (dialog, view) -> dismissDialog(dialog, view)
                ).show();
    }

    /**
     * The clicked view is ignored; only the dialog is dismissed.
     */
    public static void dismissDialog(BaseDialog dialog, View view) {
        dialog.dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_payment_order_detail;
    }

    @Override
    public void initView(Bundle bundle) {
        // Binds every view field. Click listeners are attached here, before any order data has
        // arrived.
        loadInfoText = findViewById(R.id.tvLoadInfo);
        addressLayout = findViewById(R.id.layoutAddress);
        loadLayout = findViewById(R.id.layoutLoadInfo);
        unloadLayout = findViewById(R.id.layoutUnLoadInfo);
        evaluateView = findViewById(R.id.layoutEvaluate);
        truckSizeText = findViewById(R.id.tvTruckSize);
        cargoText = findViewById(R.id.tvCargo);
        remarkText = findViewById(R.id.tvRemark);
        truckPlateNumber = findViewById(R.id.tvTruckPlateNumber);

        freightMoney = findViewById(R.id.tvFreightMoney);
        depositText = findViewById(R.id.tvDeposit);
        returnText = findViewById(R.id.tvReturn);
        payStatus = findViewById(R.id.tvPayStatus);
        depositRemark = findViewById(R.id.tvDepositRemark);
        serviceMoney = findViewById(R.id.tvServiceMoney);
        cargoSourceNo = findViewById(R.id.layoutCaroNo);
        releaseTime = findViewById(R.id.layoutCaroNoDate);
        orderNo = findViewById(R.id.layoutOrderNo);
        createTime = findViewById(R.id.layoutOrderNoDate);
        payOrderNo = findViewById(R.id.layoutPayOrderNo);
        payOrderTime = findViewById(R.id.layoutPayOrderNoDate);
        userLayout = findViewById(R.id.layoutUser);
        // Opens the cargo owner page, passing only carrierId, turned into a string, as the user
        // id.
        userLayout.setOnClickListener(v -> {
            if (order == null) {
                return;
            }
            CargoOwnerUser user = new CargoOwnerUser();
            user.setId("" + order.getCarrierId());
            ATCargoOwner.start(ATPaymentOrderDetail.this, user);
        });
        avatarImage = findViewById(R.id.ivAvatar);
        carrierName = findViewById(R.id.tvName);
        contactButton = findViewById(R.id.buttonContact);
        contactButton.setOnClickListener(v -> onContactClick(v));
        serviceMoney.setOnClickListener(v -> showServiceDialog(v));
    }

    @Override
    public void initData(Bundle bundle) {
        // Prefers the intent extra and falls back to the saved state bundle. Finishing when both
        // are null means requestData never runs with a null order.
        order = (OrderListBean) getIntentParcelable("data");
        if (order == null && bundle != null) {
            order = bundle.getParcelable("data");
        }
        if (order == null) {
            finish();
            return;
        }
        requestData();
    }

    public void requestData() {
        // Sends two independent requests, each tagged through multiAction with its own action id.
        // Their replies can arrive in any order and are matched by id in onReceiverNotify. The
        // detail request takes the whole bean, while the rating lookup uses only the waybill
        // number.
        OrderLogic.getInstance().getOrderDetailByBean(multiAction(Actions.Order.ACTION_PAYMENT_ORDER_DETAIL), order);
        OrderLogic.getInstance().getEvaluateByOrder(multiAction(Actions.Order.ACTION_GET_EVALUATE_BY_WAYBILLNO), order.getWaybillNo());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current order, possibly the full detail bean, so initData can rebuild the
        // screen when the intent extra is missing.
        outState.putParcelable("data", order);
    }

    private void onContactClick(View v) {
        dialCarrier();
    }

    @Override
    public void onReceiverNotify(int actionId, Object data, int wParam) {
        // When wParam is 0, the branch is chosen by actionId. Values 3 and 4 hide the dialog and
        // toast the data as a string. Any other wParam is ignored.
        switch (wParam) {
            case 0:
                if (actionId == Actions.Order.ACTION_PAYMENT_ORDER_DETAIL) {
                    OrderListBean bean = (OrderListBean) data;
                    // A null detail reply leaves the previous order and views untouched.
                    if (bean != null) {
                        order = bean;
                        fillViews();
                    }
                } else if (actionId == Actions.Order.ACTION_REMIND_CARRIER_PAYMENT) {
                    // A payment-reminder reply closes the progress dialog and toasts the returned
                    // data.
                    hideDialog();
                    toast(data);
                } else if (actionId == Actions.Order.ACTION_GET_EVALUATE_BY_WAYBILLNO) {
                    // The null check is redundant with instanceof. Any reply that is not an
                    // OrderEvaluate hides the rating view.
                    if (data != null && data instanceof OrderEvaluate) {
                        OrderEvaluate orderEvaluate = (OrderEvaluate) data;
                        evaluateView.setVisibility(View.VISIBLE);
                        evaluateView.setEvaluate(orderEvaluate);
                    } else {
                        evaluateView.setVisibility(View.GONE);
                    }
                }
                break;
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(data));
                break;
        }
    }

    @Override
    public int[] getObserverActions() {
        // Registers the single action returned by uiAction as this screen's observed action.
        return new int[]{uiAction()};
    }

    @Override
    public boolean isStatusBarDarkFont() {
        // Requests dark status bar icons, for the screen's light header.
        return true;
    }
}
