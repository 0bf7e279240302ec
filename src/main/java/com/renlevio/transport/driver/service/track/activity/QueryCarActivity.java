/*
 * Lets a driver enter a truck plate and, once it has seven characters, asks TrackQueryLogic for
 * the plate's network status. It then collects driving-permit photos, query dates and agreement
 * consent before submitting. Requests go out under multiAction ids, and their results come back
 * into onReceiverNotify, which hides the progress dialog and moves the screen on. Any plate edit
 * drops the chosen dates and the calendar dialog, so dates follow the current plate. Permit images
 * sit in the two AttachFileBean fields, which come either from a camera photo accepted by OCR or
 * from server paths in a network result.
 */
package com.renlevio.transport.driver.service.track.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.driver.logic.TrackQueryLogic;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.ui.BrowserActivity;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StorageUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.service.track.bean.QueryIsNetworkBean;
import com.renlevio.transport.driver.service.track.bean.SelectItemBean;
import com.renlevio.transport.driver.service.track.bean.SubmitInfoBean;
import com.king.keyboard.KingKeyboard;

import ocr.BankCardOcr;
import ocr.CameraIntentHelper;
import app.select.SelectDateAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import resources.R;

public class QueryCarActivity extends BaseActivity {

    /**
     * Custom plate keyboard drawn into keyboardView. It is created in initKeyboard, and this
     * activity forwards its onResume and onDestroy calls to it.
     */
    public KingKeyboard keyboard;
    public FrameLayout keyboardView;
    public EditText plateEdit;
    public LinearLayout notNetworkLayout;
    public LinearLayout networkLayout;
    public ImageView frontImage;
    public ImageView backImage;
    public RelativeLayout selectDateLayout;
    public RecyclerView dateRecycler;
    public TextView agreementText;
    public RelativeLayout bottomLayout;
    public CheckBox agreeCheck;
    public TextView submitText;
    /**
     * Length of the plate text just before each edit. beforeTextChanged records it so
     * onTextChanged can tell when the field goes from empty to one character.
     */
    public int textLength = 0;
    /**
     * Set when a permit side has an image, either from an OCR-accepted photo or from a server path
     * in handleNetworkResult. It is cleared when the server returns no path for that side.
     */
    public boolean frontUploaded = false;
    public boolean backUploaded = false;

    /**
     * Sends both the network query and the submit; each reports back through onReceiverNotify
     * under its own action.
     */
    public final TrackQueryLogic trackQuery = new TrackQueryLogic();

    //行驶证正面
    public AttachFileBean drivingPermitFront;
    //行驶证反面
    public AttachFileBean drivingPermitVerso;


    /**
     * Dates picked in the calendar dialog. It stays null until the first plate edit or calendar
     * callback, and every plate edit replaces it with a new empty list.
     */
    public List<SelectItemBean> selectedDates;

    public SelectDateAdapter dateAdapter;
    /**
     * Cached calendar dialog for one plate; null means the next date-picker click builds a new
     * one.
     */
    public MultiCalendarDialogs.MultiCalendarBuilder calendarDialog;


    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_query_car;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }


    /**
     * Subscribes this screen to uiAction(), the channel through which results of the multiAction
     * requests reach onReceiverNotify.
     */
    @Override
    public int[] getObserverActions() {
        return new int[]{
                uiAction()
        };
    }


    /**
     * Uses the views, keyboard and adapter that initView sets up. Setting the plate text below
     * fires both text watchers, which touch dateAdapter and the keyboard and may start a network
     * query.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        CameraIntentHelper.init(this);
        // The hide is posted to the plate field's queue, so it runs after the current setup work
        // instead of immediately.
        plateEdit.post(new Runnable() {
            @Override
            public void run() {
                keyboard.hide();
            }
        });

        // A plate passed in by the caller is filled in; a seven-character one starts the network
        // query at once through the text watcher.
        String plateNumber = getIntent().getStringExtra("truckPlateNumber");
        if (!TextUtils.isEmpty(plateNumber)) {
            plateEdit.setText(plateNumber);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        plateEdit = findViewById(R.id.et_plate_number);
        notNetworkLayout = findViewById(R.id.ll_not_network);
        networkLayout = findViewById(R.id.ll_network);
        frontImage = findViewById(R.id.iv_driving_license_homepage);
        backImage = findViewById(R.id.iv_driving_license_back);
        selectDateLayout = findViewById(R.id.rl_select_date);
        bottomLayout = findViewById(R.id.rl_bottom);
        agreeCheck = findViewById(R.id.cb_select);
        agreementText = findViewById(R.id.tv_agreement);
        submitText = findViewById(R.id.tv_submit);

        keyboardView = findViewById(R.id.key_board_view);
        dateRecycler = findViewById(R.id.rec_select_date);

        initDateRecycler();
        initKeyboard();
        bindListeners();
    }

    /**
     * Enables the submit text only when the agreement box is checked and at least one date is
     * chosen. Otherwise the text is made unclickable and given the disabled background.
     */
    public final void updateSubmitButton() {
        if (agreeCheck.isChecked() && StringUtil.isListValidate(selectedDates)) {
            submitText.setClickable(true);
            submitText.setEnabled(true);
            submitText.setBackgroundResource(R.drawable.btn_accent_selector);
        } else {
            submitText.setClickable(false);
            submitText.setEnabled(false);
            submitText.setBackgroundResource(R.drawable.ser_shape_button_disabled_bg);
        }
    }

    /**
     * Builds the request from two fixed code values and the trimmed plate, then hands over both
     * permit beans. Either bean is null when handleNetworkResult found no server image and no
     * photo was taken since. The outcome returns in onReceiverNotify under ACTION_SUBMIT_INFO.
     */
    public final void submitInfo() {
        showDialog();
        SubmitInfoBean submitInfoBean = new SubmitInfoBean();
        submitInfoBean.userIdentity = "2";
        submitInfoBean.truckPlateNumber = plateEdit.getText().toString().trim();
        submitInfoBean.truckPlateColour = "2";
        trackQuery.uploadAndSubmitInfo(multiAction(Actions.TrackQuery.ACTION_SUBMIT_INFO), submitInfoBean,
                drivingPermitFront, drivingPermitVerso);
    }

    @SuppressLint("NewApi")
    public final void initKeyboard() {
        keyboard = new KingKeyboard(this, keyboardView);
        // Binds the plate field to keyboard type 1028, the same type checked in the focus and text
        // listeners.
        keyboard.register(plateEdit, 1028);
        plateEdit.setOnFocusChangeListener(this::onPlateFocusChanged);
        // Touches on the root or the scroll view hide the keyboard. Returning false leaves the
        // event unconsumed, so taps and scrolling still reach their views.
        findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                keyboard.hide();
                return false;
            }
        });
        findViewById(R.id.scrollView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                keyboard.hide();
                return false;
            }
        });
    }

    /**
     * On gaining focus with the cursor past the first position while the keyboard is in type 1028,
     * sends key -2. That is the same key the text watcher sends after a first character is typed,
     * so a field that already holds text opens the keyboard in that state.
     */
    private void onPlateFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            if (plateEdit.getSelectionStart() > 0 && keyboard.getKeyboardType() == 1028) {
                keyboard.sendKey(-2);
            }
        }
    }

    /**
     * Lays out the chosen dates in a two-column grid and routes each item's remove callback to
     * removeDate.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void initDateRecycler() {
        int spacing = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        RecyclerView.ItemDecoration spaceItemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every side of every item gets the dp_8 offset, so neighbouring items sit two
                // offsets apart, e.g. 8 plus 8 pixels when the dimension resolves to 8.
                outRect.set(spacing, spacing, spacing, spacing);
            }
        };

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        dateRecycler.setLayoutManager(layoutManager);
        dateAdapter = new SelectDateAdapter();
        dateRecycler.setAdapter(dateAdapter);
        dateRecycler.addItemDecoration(spaceItemDecoration);
        dateAdapter.setListener(this::removeDate);
    }

    /**
     * Removes the date at the given adapter position from selectedDates, then redraws the whole
     * list.
     */
    private void removeDate(View view, int position) {
        selectedDates.remove(position);
        dateAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        keyboard.onDestroy();
    }

    @Override
    public void onReceiverNotify(int action, Object vObj, int errCode) {
        switch (errCode) {
            case 0:
                if (action == Actions.TrackQuery.ACTION_QUERY_IS_NETWORK) {
                    hideDialog();
                    handleNetworkResult((QueryIsNetworkBean) vObj);
                } else if (action == Actions.TrackQuery.ACTION_SUBMIT_INFO) {
                    hideDialog();
                    // Collects the chosen dates not yet bought. Example: dates A (bought) and B
                    // (not bought) leave [B] here with isAllBuy false, so the cashier opens with B
                    // only.
                    ArrayList<SelectItemBean> selectedBuies = new ArrayList<>();
                    boolean isAllBuy = true;
                    for (int i = 0; i < selectedDates.size(); i++) {
                        if (!selectedDates.get(i).isHasBuy()) {
                            selectedBuies.add(selectedDates.get(i));
                            isAllBuy = false;
                        }
                    }
                    if (isAllBuy) {
                        // With every date bought, the track map opens for the plate and only the
                        // first chosen date.
                        ATTrackMap.start(getContext(), plateEdit.getText().toString(), selectedDates.get(0).getDate());
                    } else {
                        startActivityForResult(
                                new Intent(this, CashierActivity.class)
                                        .putExtra("truckPlateNumber", plateEdit.getText().toString())
                                        .putExtra("selectedDate", selectedBuies),
                                new OnActivityCallback() {
                                    @Override
                                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                                        // A RESULT_OK from the cashier closes this screen as well.
                                        if (resultCode == Activity.RESULT_OK) {
                                            finish();
                                        }
                                    }
                                });
                    }
                }
                break;
            case 3:
                hideDialog();
                toast(String.valueOf(vObj));
                break;
            case 4:
                hideDialog();
                toast(vObj);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        keyboard.onResume();
    }

    /**
     * Starts the camera on a path from StorageUtil. The lambda keeps that path and the side (0
     * front, 1 back), so the result handler knows which file to check and which field to fill.
     */
    public final void openCamera(int frontOrBack) {
        File external = StorageUtil.getImageCacheFile(this);
        // 设置拍摄照片保存路径
        String path = external.getAbsolutePath();
        startActivityForResult(
                CameraIntentHelper.createCameraIntent(this, path),
                (resultCode, data) -> handleOcrResult(path, frontOrBack, resultCode, data));
    }

    /**
     * Only a RESULT_OK capture is checked, and the OCR call is told it is the front side when
     * frontOrBack is 0. A non-null result stores the local photo as that side's AttachFileBean,
     * marks it uploaded and shows it. A null result or an error keeps the previous image and shows
     * the retry toast.
     */
    private void handleOcrResult(String path, int frontOrBack, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            showDialog();
            // 调用行驶证识别服务
            BankCardOcr.recognize(this, path,
                    frontOrBack == 0,
                    new OnResultListener<OcrResponseResult>() {
                        @Override
                        public void onResult(OcrResponseResult result) {
                            hideDialog();
                            if (result != null) {
                                if (frontOrBack == 0) {
                                    drivingPermitFront = new AttachFileBean(path);
                                    frontUploaded = true;
                                } else {
                                    drivingPermitVerso = new AttachFileBean(path);
                                    backUploaded = true;
                                }
                                LoadImageUitl.loadRoundCornerImage(path, frontOrBack == 0 ? frontImage : backImage, R.color.transparent);
                            } else {
                                toast("未能识别到行驶证，请重新上传！");
                            }
                        }

                        @Override
                        public void onError(OCRError error) {
                            hideDialog();
                            toast("未能识别到行驶证，请重新上传！");
                        }
                    });

        }
    }

    public final void bindListeners() {
        // Records the length before each edit and switches the keyboard state between an empty
        // field and one holding its first character.
        plateEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                if (TextUtils.isEmpty(s)) {
                    textLength = 0;
                } else {
                    textLength = s.length();
                }
            }

            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Example: deleting the last character leaves the field empty and sends -102,
                // unless the keyboard is already in type 1028. Typing one character into an empty
                // field gives length 1 with textLength 0, and in type 1028 sends -2.
                if (TextUtils.isEmpty(s) || s.length() == 0) {
                    if (keyboard.getKeyboardType() != 1028) {
                        keyboard.sendKey(-102);
                    }
                } else if (!TextUtils.isEmpty(s) && s.length() == 1
                        && textLength == 0 && keyboard.getKeyboardType() == 1028) {
                    keyboard.sendKey(-2);
                }
            }
        });
        // Any plate change drops the calendar dialog and the chosen dates, so dates picked for one
        // plate never carry over to another.
        plateEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                super.afterTextChanged(s);
                calendarDialog = null;
                selectedDates = new ArrayList<>();
                dateAdapter.setData(selectedDates);
                // Only a plate of exactly seven characters is queried; six or eight characters,
                // for example, hide all three result layouts instead.
                if (TextUtils.isEmpty(s) || s.length() != 7) {
                    notNetworkLayout.setVisibility(View.GONE);
                    networkLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    showDialog();
                    trackQuery.queryIsNetwork(multiAction(Actions.TrackQuery.ACTION_QUERY_IS_NETWORK),
                            s.toString());
                }
            }
        });
        frontImage.setOnClickListener(this::onFrontImageClick);
        backImage.setOnClickListener(this::onBackImageClick);
        findViewById(R.id.layoutAgreeon).setOnClickListener(this::onAgreeClick);
        selectDateLayout.setOnClickListener(this::showDatePicker);
        agreementText.setOnClickListener(this::onAgreementClick);
        submitText.setOnClickListener(this::onSubmitClick);
    }

    /**
     * A null response changes nothing. isNet 0 shows only the not-network layout. Any other value
     * shows the network and bottom layouts and loads each permit side from its server path, or
     * clears that side and shows the placeholder when the path is empty.
     */
    public final void handleNetworkResult(QueryIsNetworkBean response) {
        if (response == null) {
            return;
        }
        if (response.isNet == 0) {
            notNetworkLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            notNetworkLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(response.drivingPermitFront)) {
                LoadImageUitl.loadRoundCornerImage(response.drivingPermitFront, frontImage, R.color.transparent);
                // A server image is kept as an AttachFileBean holding only its path, so submitInfo
                // sends it in the same field as a newly taken photo.
                drivingPermitFront = new AttachFileBean();
                drivingPermitFront.setPath(response.drivingPermitFront);
                frontUploaded = true;
            } else {
                drivingPermitFront = null;
                frontUploaded = false;
                LoadImageUitl.loadRoundCornerImage(null, frontImage, R.drawable.ser_shape_permit_placeholder);
            }
            if (!TextUtils.isEmpty(response.drivingPermitVerso)) {
                LoadImageUitl.loadRoundCornerImage(response.drivingPermitVerso, backImage, R.color.transparent);
                drivingPermitVerso = new AttachFileBean();
                drivingPermitVerso.setPath(response.drivingPermitVerso);
                backUploaded = true;
            } else {
                drivingPermitVerso = null;
                backUploaded = false;
                LoadImageUitl.loadRoundCornerImage(null, backImage, R.drawable.ser_shape_permit_placeholder);
            }
        }
    }

    private void onFrontImageClick(View view) {
        // The fast double-click guard keeps a quick second tap from launching the camera twice.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        openCamera(0);
    }

    private void onBackImageClick(View view) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        openCamera(1);
    }

    private void showDatePicker(View view) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        // Built with the plate current at open; a plate edit drops the dialog so the next open
        // builds a new one.
        if (calendarDialog == null) {
            calendarDialog = new MultiCalendarDialogs.MultiCalendarBuilder(getContext(), plateEdit.getText().toString());
            calendarDialog.setCallback(new ActivitySimpleCallBack<List<SelectItemBean>>() {
                @Override
                public void onCallBack(List<SelectItemBean> datas) {
                    selectedDates = datas;
                    dateAdapter.setData(selectedDates);
                }
            });
        }
        calendarDialog.show();
    }

    /**
     * Tapping anywhere in the agreement row toggles the checkbox.
     */
    private void onAgreeClick(View view) {
        agreeCheck.toggle();
    }

    /**
     * Fetches the agreement entry from the data dictionary with action -1 and opens the first
     * entry's value in BrowserActivity. A response with no entries only hides the dialog, and no
     * page opens.
     */
    private void onAgreementClick(View view) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        showDialog();
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(
                -1,
                UrlConstants.DriverRecruit.GET_DATA_DICTIONARY + "type=agreeon",
                new BaseLogic<String>() {
                    @Override
                    public void success(int action, int errCode, String data, Object extra) {
                        // After a successful fetch, the work is posted through ObserverManager
                        // before it touches the dialog and starts the browser. A failure hides the
                        // dialog directly.
                        ObserverManager.getInstence().post(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                DataListResponse<DictBean> response =
                                        GsonHelper.fromJson(data, new TypeToken<DataListResponse<DictBean>>() {}.getType());
                                if (response != null && StringUtil.isListValidate(response.getData())) {
                                    BrowserActivity.start(QueryCarActivity.this,
                                            "使用说明及授权说明",
                                            response.getData().get(0).getValue());
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int action, int errCode, String data, Object extra) {
                        hideDialog();
                    }
                }, null);
    }

    private void onSubmitClick(View view) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        handleSubmit();
    }

    /**
     * Needs at least one date and the agreement checkbox; otherwise it shows a toast and returns.
     */
    public final void handleSubmit() {
        if (!StringUtil.isListValidate(selectedDates)) {
            toastShort("请选择查询日期");
            return;
        }
        if (!agreeCheck.isChecked()) {
            toastShort("请同意授权说明");
            return;
        }
        // Copies only the bought dates into selectedBuies. If all or none of the dates are bought,
        // it submits at once; with a mix it asks first. Example: three dates with one bought give
        // sizes 1 and 3, so the dialog names 3 - 1 = 2 unbought days and submits only if the user
        // chooses to buy.
        List<SelectItemBean> selectedBuies = new ArrayList<>();
        for (int i = 0; i < selectedDates.size(); i++) {
            SelectItemBean bean = new SelectItemBean();
            if (selectedDates.get(i).isHasBuy()) {
                bean.setDate(selectedDates.get(i).getDate());
                selectedBuies.add(bean);
            }
        }
        if (selectedBuies.size() == selectedDates.size() || selectedBuies.size() == 0) {
            submitInfo();
        }else {
            new BuyHintDialog.Builder(this)
                    .setMessage("您查询的数据包含" + (selectedDates.size() - selectedBuies.size()) + "天未购买的日期，\n是否去购买")
                    .setCallback(new BuyHintDialog.BuyCallback() {
                        @Override
                        public void onBuy() {
                            submitInfo();
                        }
                    }).show();
        }
    }

}
