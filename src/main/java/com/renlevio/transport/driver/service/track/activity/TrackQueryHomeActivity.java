/*
 * Lets a driver query a truck's track by plate number, typed with a custom keyboard, or by tapping
 * one of the earlier queries loaded on every resume. A history tap fetches the newest track and
 * opens either the track map or the car query screen. When the typed text reaches 7 characters,
 * the server is asked whether the truck is networked. The reply sets isNetwork, which switches
 * query() between a plain network check and a date-based submit. Networked trucks need dates,
 * picked through a calendar dialog into selectedDates, and a ticked agreement box. After the
 * submit reply, the map opens if every date is bought, and otherwise the cashier opens with the
 * unbought dates. All server replies arrive in onReceiverNotify, keyed by action.
 */
package com.renlevio.transport.driver.service.track.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.driver.logic.TrackQueryLogic;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.ui.BrowserActivity;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.service.entity.TrackBean;
import com.renlevio.transport.driver.service.track.bean.QueryIsNetworkBean;
import com.renlevio.transport.driver.service.track.bean.SelectItemBean;
import com.renlevio.transport.driver.service.track.bean.TrackQueryHistoryBean;
import com.king.keyboard.KingKeyboard;

import java.util.ArrayList;
import java.util.List;

import app.select.SelectDateAdapter;
import app.select.TruckHistoryAdapter;

import res.R;

public class TrackQueryHomeActivity extends BaseActivity {

    public EditText plateNumberEdit;
    public RecyclerView historyList;
    public RelativeLayout queryLayout;
    public RelativeLayout historyLayout;
    public LinearLayout notNetworkLayout;
    public TruckHistoryAdapter historyAdapter;
    public List<TrackQueryHistoryBean> historyData;
    public String truckPlateNumber;
    public KingKeyboard keyboard;
    public FrameLayout keyboardContainer;
    public LinearLayout networkLayout;
    public LinearLayout agreementLayout;
    public CheckBox agreementCheckBox;
    public TextView agreementText;
    public RecyclerView selectDateList;
    public RelativeLayout selectDateLayout;
    public SelectDateAdapter selectDateAdapter;
    public List<SelectItemBean> selectedDates;
    public MultiCalendarDialogs.MultiCalendarBuilder calendarBuilder;
    /**
     * Plate number the current calendarBuilder was created for; onSelectDateClick compares against
     * it to decide whether the builder can be reused.
     */
    private String calendarPlateNumber;
    /**
     * Set only by handleNetworkState and cleared whenever the field leaves 7 characters; query()
     * branches on it.
     */
    public boolean isNetwork = false;
    /**
     * Shared instance used for the network check and the submit; the history and newest-track
     * requests each create a fresh TrackQueryLogic.
     */
    public final TrackQueryLogic trackQueryLogic = new TrackQueryLogic();
    /**
     * Length of the text before the current edit, written in beforeTextChanged and read in
     * onTextChanged of the first watcher.
     */
    public int previousLength = 0;

    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_track_query_home;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        historyList = findViewById(R.id.rec_track_query);
        queryLayout = findViewById(R.id.rl_track_query);
        historyLayout = findViewById(R.id.rl_query_history);

        plateNumberEdit = findViewById(R.id.et_plate_number);
        notNetworkLayout = findViewById(R.id.ll_not_network);
        keyboardContainer = findViewById(R.id.key_board_view);
        networkLayout = findViewById(R.id.ll_network);
        agreementLayout = findViewById(R.id.ll_agreement_show);
        agreementCheckBox = findViewById(R.id.cb_select);
        agreementText = findViewById(R.id.tv_agreement);
        selectDateLayout = findViewById(R.id.rl_select_date);
        selectDateList = findViewById(R.id.rec_select_date);

        // The adapters and the keyboard must exist before bindListeners, because the text watchers
        // call keyboard and selectDateAdapter as soon as the text changes.
        initHistoryList();
        initDateList();
        initKeyboard();
        bindListeners();
    }

    public final void bindListeners() {
        plateNumberEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                if (TextUtils.isEmpty(s)) {
                    previousLength = 0;
                } else {
                    previousLength = s.length();
                }
            }

            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // When the field becomes empty and the keyboard is not type 1028, key -102 is
                // sent. When exactly one character appears in a field that was empty while the
                // keyboard is type 1028, key -2 is sent. For example, typing "A" into an empty
                // field gives previousLength 0 and length 1, so -2 is sent; the next character
                // finds previousLength 1 and sends nothing.
                if (TextUtils.isEmpty(s) || s.length() == 0) {
                    if (keyboard.getKeyboardType() != 1028) {
                        keyboard.sendKey(-102);
                    }
                } else {
                    if (!TextUtils.isEmpty(s) && s.length() == 1 && previousLength == 0 && keyboard.getKeyboardType() == 1028) {
                        keyboard.sendKey(-2);
                    }
                }
            }
        });

        // Only an exact length of 7 starts the network check. Any other length, including deleting
        // one character from a 7-character plate, hides all three state layouts, resets isNetwork
        // and empties the chosen dates. The guard avoids clearing a list that may still be null,
        // but the adapter refresh always runs.
        plateNumberEdit.addTextChangedListener(new SimpleTextWatcher() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                super.afterTextChanged(s);
                if (!TextUtils.isEmpty(s) && s.length() == 7) {
                    queryIsNetwork(s.toString());
                } else {
                    notNetworkLayout.setVisibility(View.GONE);
                    networkLayout.setVisibility(View.GONE);
                    agreementLayout.setVisibility(View.GONE);
                    isNetwork = false;
                    if (StringUtil.isListValidate(selectedDates)) {
                        selectedDates.clear();
                    }
                    selectDateAdapter.notifyDataSetChanged();
                }
            }
        });

        findViewById(R.id.ll_agreement).setOnClickListener(this::onAgreementToggle);
        agreementText.setOnClickListener(this::onAgreementClick);

        selectDateLayout.setOnClickListener(this::onSelectDateClick);

        queryLayout.setOnClickListener(this::onQueryClick);
    }

    @SuppressLint("NewApi")
    public final void initKeyboard() {
        keyboard = new KingKeyboard(this, keyboardContainer);
        // The plate field is bound to the keyboard as type 1028, the same value the text watchers
        // and the focus handler compare against.
        keyboard.register(plateNumberEdit, 1028);

        plateNumberEdit.setOnFocusChangeListener(this::onPlateFocusChanged);

        // Touches on the root or the scroll view hide the custom keyboard; returning false lets
        // the touch go on to normal handling.
        findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboard.hide();
                return false;
            }
        });

        findViewById(R.id.scrollView).setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboard.hide();
                return false;
            }
        });
    }

    private void onPlateFocusChanged(View v, boolean hasFocus) {
        // On regaining focus with the cursor past the start, the same -2 key is sent as after
        // typing the first character, but only while the keyboard is type 1028.
        if (hasFocus && plateNumberEdit.getSelectionStart() > 0) {
            if (keyboard.getKeyboardType() == 1028) {
                keyboard.sendKey(-2);
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void initDateList() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        selectDateList.setLayoutManager(layoutManager);
        selectDateAdapter = new SelectDateAdapter();
        selectDateList.setAdapter(selectDateAdapter);

        // Every side of every cell gets the same offset, so neighbouring cells end up two gaps
        // apart, while the outer edges get one gap.
        int gap = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        selectDateList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(gap, gap, gap, gap);
            }
        });

        selectDateAdapter.setListener(this::removeSelectDate);
    }

    /**
     * The position reported by the adapter is used as an index into selectedDates, so both must
     * hold the same order.
     */
    private void removeSelectDate(View v, int position) {
        selectedDates.remove(position);
        selectDateAdapter.notifyDataSetChanged();
    }

    public final void handleNetworkState(QueryIsNetworkBean bean) {
        // A null reply leaves isNetwork and the layouts as they were.
        if (bean == null) return;

        // An isNet of 0 means not networked; any other value is treated as networked and reveals
        // the date and agreement sections.
        if (bean.isNet == 0) {
            isNetwork = false;
            notNetworkLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
            agreementLayout.setVisibility(View.GONE);
        } else {
            isNetwork = true;
            notNetworkLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            agreementLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void initHistoryList() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        historyList.setLayoutManager(layoutManager);
        historyAdapter = new TruckHistoryAdapter();
        historyList.setAdapter(historyAdapter);

        // Same all-sides spacing as the date grid, with the smaller dp_4 gap.
        int gap = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        historyList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(gap, gap, gap, gap);
            }
        });

        historyAdapter.setListener(this::onHistoryItemClick);
    }

    @Override
    public void onReceiverNotify(int action, Object notifyResult, int status) {
        if (status == 0) {
            if (action == Actions.TrackQuery.ACTION_TRACK_QUERY_HISTORY) {
                hideDialog();
                // Kept in a field because onHistoryItemClick indexes into it; a null or empty
                // result hides the whole history section.
                historyData = (List<TrackQueryHistoryBean>) notifyResult;
                if (historyData != null && historyData.size() != 0) {
                    historyLayout.setVisibility(View.VISIBLE);
                    historyAdapter.setData(historyData);
                } else {
                    historyLayout.setVisibility(View.GONE);
                }
            } else if (action == Actions.TrackQuery.ACTION_QUERY_NEWEST_TRACK) {
                hideDialog();
                TrackBean bean = (TrackBean) notifyResult;
                // The finish time must have exactly 19 characters to be used; otherwise, or when
                // there is no track, the car query screen opens instead of the map.
                if (bean == null || StringUtil.isEmpty(bean.getFinishTime()) || bean.getFinishTime().length() != 19) {
                    startActivity(new Intent(this, QueryCarActivity.class)
                            .putExtra("truckPlateNumber", truckPlateNumber));
                } else {
                    // The first 10 characters of the finish time become the begin date for the
                    // map.
                    String beginDate = StringUtil.cutString(bean.getFinishTime(), 10);
                    ATTrackMap.start(getContext(), truckPlateNumber, beginDate);
                }
            } else if (action == Actions.TrackQuery.ACTION_QUERY_IS_NETWORK) {
                hideDialog();
                QueryIsNetworkBean bean = (QueryIsNetworkBean) notifyResult;
                handleNetworkState(bean);
            } else if (action == Actions.TrackQuery.ACTION_SUBMIT_INFO) {
                hideDialog();
                // Splits the chosen dates into bought and unbought at the time the submit reply
                // arrives, not at the time of the click.
                ArrayList<SelectItemBean> hasNotientities = new ArrayList<>();
                boolean hasBuy = true;
                for (int i = 0; i < selectedDates.size(); i++) {
                    if (!selectedDates.get(i).isHasBuy()) {
                        hasBuy = false;
                        hasNotientities.add(selectedDates.get(i));
                    }
                }

                if (hasBuy) {
                    // selectedDates is non-empty here, since query() only submits after checking
                    // it; the map opens at the first chosen date.
                    ATTrackMap.start(getContext(), plateNumberEdit.getText().toString(), selectedDates.get(0).getDate());
                } else {
                    // Only the unbought dates go to the cashier; a RESULT_OK from it closes this
                    // screen as well.
                    startActivityForResult(new Intent(this, CashierActivity.class)
                            .putExtra("truckPlateNumber", plateNumberEdit.getText().toString())
                            .putExtra("selectedDate", hasNotientities), new OnActivityCallback() {
                        @Override
                        public void onActivityResult(int resultCode, @Nullable Intent data) {
                            if (RESULT_OK == resultCode) {
                                finish();
                            }
                        }
                    });
                }
            }
        } else if (status == 3 || status == 4) {
            // On status 3 or 4 the loading dialog is closed and notifyResult is shown as a toast;
            // other statuses are ignored.
            hideDialog();
            toast(notifyResult);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        keyboard.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        keyboard.onResume();
        // History is reloaded on every resume, so it also refreshes after returning from the map
        // or the cashier.
        loadHistory();
    }

    private void onHistoryItemClick(View v, int position) {
        // The plate number is stored in a field because the newest-track reply reads it again to
        // build the next screen.
        truckPlateNumber = historyData.get(position).truckPlateNumber;
        queryNewestTrack();
    }

    public final void queryNewestTrack() {
        showDialog();
        new TrackQueryLogic().queryNewestTrack(multiAction(Actions.TrackQuery.ACTION_QUERY_NEWEST_TRACK), truckPlateNumber);
    }

    public final void queryIsNetwork(String truckPlateNumber) {
        showDialog();
        trackQueryLogic.queryIsNetwork(multiAction(Actions.TrackQuery.ACTION_QUERY_IS_NETWORK), truckPlateNumber);
    }

    private void onQueryClick(View v) {
        // Repeated fast taps are dropped so the same request is not sent twice.
        if (AndroidUtil.isFastDoubleClick()) return;
        query();
    }

    public final void query() {
        String plateNumber = plateNumberEdit.getText().toString();
        // Before the truck is known to be networked, the query button only validates the text and
        // re-runs the network check. Fewer than 7 characters are rejected, while longer text
        // passes here, even though the watcher fires only at exactly 7.
        if (!isNetwork) {
            if (TextUtils.isEmpty(plateNumber)) {
                toastShort("请输入车牌号");
                return;
            }
            if (plateNumber.length() < 7) {
                toastShort("请输入正确的车牌号");
                return;
            }
            queryIsNetwork(plateNumber);
        } else {
            if (!StringUtil.isListValidate(selectedDates)) {
                toastShort("请选择查询日期");
                return;
            }
            if (!agreementCheckBox.isChecked()) {
                toastShort("请同意授权说明");
                return;
            }
            // Counts the bought dates; each copy carries only the date. For example, with 3 chosen
            // dates of which 1 is bought, the dialog reports 2 unbought days and submits only if
            // the user agrees. With 0 or all 3 bought, the submit happens directly.
            List<SelectItemBean> hasBuyList = new ArrayList<>();
            for (int i = 0; i < selectedDates.size(); i++) {
                SelectItemBean bean = new SelectItemBean();
                if (selectedDates.get(i).isHasBuy()) {
                    bean.setDate(selectedDates.get(i).getDate());
                    hasBuyList.add(bean);
                }
            }
            if (hasBuyList.size() != selectedDates.size() && hasBuyList.size() != 0) {
                BuyHintDialog.Builder builder = new BuyHintDialog.Builder(this);
                builder.setMessage("您查询的数据包含" + (selectedDates.size() - hasBuyList.size()) + "天未购买的日期，\n是否去购买")
                        .setCallback(new BuyHintDialog.BuyCallback() {
                            @Override
                            public void onBuy() {
                                submitInfo();
                            }
                        })
                        .show();
            } else {
                submitInfo();
            }
        }
    }

    public final void submitInfo() {
        showDialog();
        // Only the plate number is sent; the chosen dates are checked against their bought flags
        // when the reply arrives.
        trackQueryLogic.submitPlateNumber(multiAction(Actions.TrackQuery.ACTION_SUBMIT_INFO), plateNumberEdit.getText().toString());
    }

    private void onAgreementClick(View v) {
        if (AndroidUtil.isFastDoubleClick()) return;
        showDialog();
        // Fetches the dictionary entries of type agreeon and opens the first entry's value in the
        // browser screen. Success is handled through ObserverManager.post, while failure calls
        // hideDialog directly. A null or empty response only closes the loading dialog.
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(-1, UrlConstants.DriverRecruit.GET_DATA_DICTIONARY + "type=agreeon", new BaseLogic<String>() {
                    @Override
                    public void success(int controlId, int opCode, String opLogo, Object backInfo) {
                        ObserverManager.getInstence().post(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                DataListResponse<DictBean> response = GsonHelper.fromJson(opLogo, new TypeToken<DataListResponse<DictBean>>() {
                                }.getType());
                                if (response != null && StringUtil.isListValidate(response.getData())) {
                                    BrowserActivity.start(TrackQueryHomeActivity.this, "使用说明及授权说明", response.getData().get(0).getValue());
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int controlId, int opCode, String msg, Object backInfo) {
                        hideDialog();
                    }
                }, null);
    }

    private void onSelectDateClick(View v) {
        if (AndroidUtil.isFastDoubleClick()) return;

        // The builder is reused while the plate number stays the same, and created again when
        // the field holds a different plate.
        String plateNumber = plateNumberEdit.getText().toString();
        if (calendarBuilder == null || !plateNumber.equals(calendarPlateNumber)) {
            calendarPlateNumber = plateNumber;
            calendarBuilder = new MultiCalendarDialogs.MultiCalendarBuilder(getContext(), plateNumber);
            calendarBuilder.setCallback(new ActivitySimpleCallBack<List<SelectItemBean>>() {
                @Override
                public void onCallBack(List<SelectItemBean> data) {
                    // The dialog's list becomes selectedDates, and that same list object is handed
                    // to the adapter, so later removals and clears act on the list the adapter was
                    // given.
                    selectedDates = data;
                    selectDateAdapter.setData(selectedDates);
                }
            });
        }
        calendarBuilder.show();
    }

    public final void loadHistory() {
        showDialog();
        // Uses multiAction for the history action, unlike the raw action used by the truck
        // selection dialog.
        new TrackQueryLogic().queryTrackQueryHistory(multiAction(Actions.TrackQuery.ACTION_TRACK_QUERY_HISTORY));
    }

    private void onAgreementToggle(View v) {
        // Tapping anywhere on the agreement row toggles the box; query() reads only isChecked.
        agreementCheckBox.toggle();
    }
}
