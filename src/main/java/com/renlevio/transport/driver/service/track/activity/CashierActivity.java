/*
 * Lets a driver pay for track queries on chosen dates with WeChat or Alipay, then polls the server
 * until the paid data is ready. The chosen dates live in selectedDates, which drives the grid, the
 * price summary and the order request. Paying follows one sequence: the order request returns
 * through onReceiverNotify, the matching SDK is launched, and success starts polling with the
 * stored orderId. A poll result with data opens the track map and finishes with RESULT_OK.
 */
package com.renlevio.transport.driver.service.track.activity;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.driver.logic.TrackQueryLogic;

import com.alipay.sdk.app.PayTask;
import com.hjq.base.BaseDialog;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.manager.ThreadPoolManager;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.base.widget.XRadioGroup;
import com.renlevio.transport.driver.service.track.bean.AlipayOrderBean;
import com.renlevio.transport.driver.service.track.bean.PayStateBean;
import com.renlevio.transport.driver.service.track.bean.SelectItemBean;
import com.renlevio.transport.driver.service.track.bean.WXPayOrderBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.select.SelectDateAdapter;
import res.R;

public class CashierActivity extends BaseActivity {

  public final TrackQueryLogic trackRequest = new TrackQueryLogic();
  public TextView moneyText;
  public ShapeTextView daysText;
  public XRadioGroup payRadioGroup;
  public RelativeLayout selectDateLayout;
  public RecyclerView selectDateRecycler;
  public ShapeTextView payButton;
  public SelectDateAdapter dateAdapter;
  public String truckPlateNumber;
  /**
   * Shared by the adapter, refreshSummary and requestTrackPay. The picker callback replaces it
   * with a new list, and removeDate shrinks it in place.
   */
  public List<SelectItemBean> selectedDates;

  public IWXAPI wxApi;
  /**
   * Set when the order response arrives, before the SDK is launched, so later pay-state polls can
   * send it.
   */
  public String orderId;

  //region View Init
  @Override
  public int getLayoutId() {
    return R.layout.ser_activity_cashier;
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    moneyText = findViewById(R.id.tv_money);
    daysText = findViewById(R.id.tv_days);
    payRadioGroup = findViewById(R.id.rg_pay);
    selectDateLayout = findViewById(R.id.rl_select_date);
    selectDateRecycler = findViewById(R.id.rec_select_date);
    payButton = findViewById(R.id.tv_pay);
    initDateRecycler();
    setClickListeners();
  }

  @SuppressLint("NotifyDataSetChanged")
  public final void initDateRecycler() {
    int hSpace = getResources().getDimensionPixelOffset(R.dimen.dp_8);
    RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect,
          @NonNull View view,
          @NonNull RecyclerView parent,
          @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets the same offset on all four sides, so two neighbouring cells end up
        // twice that distance apart.
        outRect.set(hSpace, hSpace, hSpace, hSpace);
      }
    };
    selectDateRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
    dateAdapter = new SelectDateAdapter();
    selectDateRecycler.setAdapter(dateAdapter);
    selectDateRecycler.addItemDecoration(decoration);
    dateAdapter.setListener(
        (v, position) -> removeDate(v, position));
  }

  /**
   * The list never drops below one date. Removing the last remaining date only shows a toast.
   */
  private void removeDate(View v, int position) {
    if (selectedDates.size() > 1) {
      selectedDates.remove(position);
      dateAdapter.notifyDataSetChanged();
      refreshSummary();
    } else {
      toastShort("至少选择一天购买日期");
    }
  }

  public final void setClickListeners() {
    selectDateLayout.setOnClickListener(v -> showDatePicker(v));
    payButton.setOnClickListener(v -> confirmPay(v));
  }
  //endregion

  //region Date Picker
  private void showDatePicker(View v) {
    if (AndroidUtil.isFastDoubleClick()) {
      return;
    }
    // The builder gets the current dates as strings so they can be shown as already chosen.
    new MultiCalendarDialogs.MultiCalendarBuilder(getContext(), truckPlateNumber)
        .setSelectedDates(toDateStrings(selectedDates))
        .setCallBack(new ActivitySimpleCallBack<List<SelectItemBean>>() {
          @Override
          public void onCallBack(List<SelectItemBean> date) {
            // Dates flagged as already bought are dropped, so the list that replaces selectedDates
            // holds only dates that can still be bought.
            List<SelectItemBean> canBuyList = new ArrayList<>();
            for (SelectItemBean b : date) {
              if (!b.isHasBuy()) {
                canBuyList.add(b);
              }
            }
            selectedDates = canBuyList;
            dateAdapter.setData(canBuyList);
            refreshSummary();
          }
        }).show();
  }

  public List<String> toDateStrings(List<SelectItemBean> dates) {
    List<String> selectedDate = new ArrayList<>();
    for (SelectItemBean bean : dates) {
      selectedDate.add(bean.getDate());
    }
    return selectedDate;
  }

  @SuppressLint("DefaultLocale")
  public final void refreshSummary() {
    // The price is two per selected day. For example, three dates show 6 here and on the pay
    // button.
    moneyText.setText(String.valueOf(selectedDates.size() * 2));
    daysText.setText(String.format("共选择%d天", selectedDates.size()));
    payButton.setText(String.format("确认支付%d元", selectedDates.size() * 2));
  }
  //endregion

  //region Data
  @Override
  public void initData(Bundle savedInstanceState) {
    truckPlateNumber = getIntent().getStringExtra("truckPlateNumber");
    // The incoming list becomes the adapter's data directly, so removals made through removeDate
    // also show up in the grid.
    selectedDates = (List<SelectItemBean>) getIntent().getSerializableExtra("selectedDate");
    dateAdapter.setData(selectedDates);
    refreshSummary();
  }
  //endregion

  //region Pay Flow
  private void confirmPay(View v) {
    if (AndroidUtil.isFastDoubleClick()) {
      return;
    }
    // Nothing is sent when the date list fails the validity check.
    if (!StringUtil.isListValidate(selectedDates)) {
      return;
    }
    requestTrackPay();
  }

  public final void requestTrackPay() {
    // The dialog stays up until a response handler or a payment result hides it.
    showDialog();
    List<String> selectedDate = new ArrayList<>();
    for (SelectItemBean bean : selectedDates) {
      selectedDate.add(
          TimeUtil.formatTime(TimeUtil.parseTime(bean.getDate(), "yyyy.MM.dd"), "yyyy-MM-dd"));
    }
    String truckPlate = StringUtil.formatStr(",", selectedDate);
    // Channel "1" is sent only when the WeChat button is checked. Any other state, including no
    // choice, sends Alipay's "2".
    if (payRadioGroup.getCheckedRadioButtonId() == R.id.pay_wechat) {
      trackRequest.payTrackQuery(multiAction(Actions.TrackQuery.ACTION_TRACK_PAY_WECHAT), "1",
          truckPlateNumber, truckPlate);
    } else {
      trackRequest.payTrackQuery(multiAction(Actions.TrackQuery.ACTION_TRACK_PAY_ALIPAY), "2",
          truckPlateNumber, truckPlate);
    }
  }

  public final void startAlipayPay(AlipayOrderBean bean) {
    // payV2 blocks until the Alipay flow ends, so it runs on a pool thread. The result is passed
    // back to the UI thread.
    ThreadPoolManager.getInstance().execute(() -> payWithAlipay(bean));
  }

  private void payWithAlipay(AlipayOrderBean bean) {
    try {
      PayTask alipay = new PayTask(this);
      // The second argument asks the SDK to show its own loading indicator while it works.
      Map<String, String> result = alipay.payV2(bean.payData.ali_pay_trade_app_pay_response, true);
      runOnUiThread(() -> handleAlipayResult(result));
    } catch (Exception e) {
      hideDialog();
    }
  }

  private void handleAlipayResult(Map<String, String> result) {
    hideDialog();
    String resultStatus = result.get("resultStatus");
    String memo = result.get("memo");
    // Status "9000" starts the success path and "6001" ends quietly. Any other status is shown in
    // a toast with its code, plus the memo or a default text.
    if ("6001".equals(resultStatus) || "9000".equals(resultStatus)) {
      if ("9000".equals(resultStatus)) {
        onPaySuccess();
      }
      return;
    }
    toast("[" + resultStatus + "]" + (StringUtil.isEmpty(memo) ? "支付失败" : memo));
  }

  public final void sendWxPayRequest(WXPayOrderBean bean) {
    PayReq request = new PayReq();
    request.appId = bean.payData.appid;
    request.partnerId = bean.payData.partnerid;
    request.prepayId = bean.payData.prepayid;
    request.packageValue = bean.payData.packageX;
    request.nonceStr = bean.payData.noncestr;
    request.timeStamp = bean.payData.timestamp;
    request.sign = bean.payData.sign;
    getWxApi().sendReq(request);
  }

  public final IWXAPI getWxApi() {
    // The API is created and registered once, on first use. Later calls reuse the same instance.
    if (wxApi == null) {
      final String appId = "YOUR_WECHAT_APP_ID";
      wxApi = WXAPIFactory.createWXAPI(this, appId, true);
      wxApi.registerApp(appId);
    }
    return wxApi;
  }

  /**
   * Payment success only starts polling. The screen is not closed until a poll reports data.
   */
  public final void onPaySuccess() {
    hideDialog();
    startPayPolling();
  }
  //endregion

  //region Check Pay Polling
  public Disposable pollDisposable;

  public final void startPayPolling() {
    showDialog(getString(R.string.common_querying));
    // Any earlier subscription is disposed first, so repeated success events never leave two
    // pollers running.
    stopPayPolling();
    pollDisposable =
        Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(t -> {
              // The interval first ticks after one second and then every second after that. Ticks
              // 0, 5 and 10 fall at 1 s, 6 s and 11 s, so the server is queried every five
              // seconds. Errors are ignored.
              if (t % 5 == 0) {
                trackRequest.checkPayState(multiAction(Actions.TrackQuery.ACTION_CHECK_PAY_STATE),
                    orderId);
              }
            }, throwable -> {
            });
  }

  public final void stopPayPolling() {
    if (pollDisposable != null && !pollDisposable.isDisposed()) {
      pollDisposable.dispose();
    }
  }
  //endregion

  //region Observer & Callback
  @Override
  public boolean isStatusBarEnabled() {
    return true;
  }

  @Override
  public boolean isStatusBarDarkFont() {
    return true;
  }

  @Override
  public int[] getObserverActions() {
    // The WeChat pay result comes back through the observer system rather than an SDK callback, so
    // that action is subscribed here alongside the UI action.
    return new int[]{uiAction(), Actions.Wallet.ACTION_WECHAT_PAY_RESULT};
  }

  @Override
  public void onReceiverNotify(int action, Object obj, int type) {
    // Only type 0 carries a result object to act on. Types 3 and 4 hide the dialog and show obj as
    // a message.
    if (type == 0) {
      if (action == Actions.TrackQuery.ACTION_TRACK_PAY_WECHAT) {
        hideDialog();
        WXPayOrderBean bean = (WXPayOrderBean) obj;
        if (bean != null) {
          orderId = bean.orderId;
          sendWxPayRequest((WXPayOrderBean) obj);
        }
      } else if (action == Actions.TrackQuery.ACTION_TRACK_PAY_ALIPAY) {
        AlipayOrderBean bean = (AlipayOrderBean) obj;
        // Unlike the WeChat branch, bean is not null-checked before use here.
        orderId = bean.orderId;
        startAlipayPay(bean);
      } else if (action == Actions.Wallet.ACTION_WECHAT_PAY_RESULT) {
        onPaySuccess();
      } else if (action == Actions.TrackQuery.ACTION_CHECK_PAY_STATE) {
        PayStateBean bean = (PayStateBean) obj;
        if (bean != null) {
          // When some dates have no data, polling stops and the observer is removed before the
          // dialog opens, so no further results arrive while it is shown.
          if (StringUtil.isListValidate(bean.noData)) {
            hideDialog();
            stopPayPolling();
            ObserverManager.getInstence().removeObserver(this);
            new ReturnDialog.Builder(getContext()).setDates(bean.noData)
                .addOnDismissListener(new BaseDialog.OnDismissListener() {
                  @Override
                  public void onDismiss(BaseDialog baseDialog) {
                    // After the dialog closes, the map opens if data exists. Otherwise addListener
                    // is called and the screen stays open.
                    if (StringUtil.isListValidate(bean.dataList)) {
                      ATTrackMap.start(getContext(), truckPlateNumber,
                          bean.haveData.get(bean.haveData.size() - 1));
                      setResult(RESULT_OK);
                      finish();
                    } else {
                      addListener();
                    }
                  }
                }).show();
          } else if (StringUtil.isListValidate(bean.dataList)) {
            hideDialog();
            stopPayPolling();
            ObserverManager.getInstence().removeObserver(this);
            ATTrackMap.start(getContext(), truckPlateNumber,
                bean.haveData.get(bean.haveData.size() - 1));
            setResult(RESULT_OK);
            finish();
          }
        }
      }
    } else if (type == 3) {
      hideDialog();
      // The message is shown only when the text form of obj is not empty.
      if (!StringUtil.isEmpty(String.valueOf(obj))) {
        toast(String.valueOf(obj));
      }
    } else if (type == 4) {
      hideDialog();
      toast(obj);
    }
  }
  //endregion

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Disposing here keeps the interval from sending pay-state queries after the activity is gone.
    stopPayPolling();
  }
}
