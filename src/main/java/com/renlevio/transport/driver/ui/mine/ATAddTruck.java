/*
 * Drives the screen for adding or editing a truck: photos of the vehicle licence pages go through
 * OCR to fill the form, and transport licence, truck-head and owner photos are attached as files.
 * initView binds the views and listeners, then initData fills the form from a passed TruckBean;
 * capturePhoto leads to handleCaptureResult and the fill methods, which revalidate quietly. The
 * confirm button runs validateBasicFields, validateWeightFields and the plateColor check before
 * submit sends one addTruck request, or two when a trailer licence was captured. onReceiverNotify
 * counts pendingRequests down and closes the screen once every request has succeeded.
 */
package com.renlevio.transport.driver.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.RegexEditText;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.TruckBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.enums.PlateColor;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.logic.TruckLogic;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.dialog.MessageDialog2;
import com.renlevio.transport.base.ui.dialog.SelectPhotoDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StorageUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.king.keyboard.KingKeyboard;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import app.plate.PlateValidator;

import activity.UserLogic;

import ocr.BankCardOcr;
import ocr.CameraIntentHelper;

import java.util.ArrayList;

/**
 * @Description 新增货车
 */
public class ATAddTruck extends BaseActivity {

    /**
     * Record being edited, read from the "data" extra; null means a new truck. submit creates one
     * when null and otherwise writes the form values into this same object, so an existing id is
     * kept and isNewTruck can tell add from edit.
     */
    public TruckBean truckBean;
    public ViewGroup keyboardContainer;
    public TruckLogic truckLogic = new TruckLogic();
    /**
     * Bound to keyboardContainer and registered on plateNoEdit in bindListeners; onResume and
     * onDestroy forward the activity lifecycle to it.
     */
    public KingKeyboard keyboard;
    /**
     * Length of the plate text just before each edit, set in beforeTextChanged so onTextChanged
     * can tell a first character typed into an empty field (length 0 to 1) from other edits.
     */
    public int textLength = 0;
    public ImageView drivingLicenseMainImage;
    public ImageView drivingLicenseBackImage;
    public RegexEditText plateNoEdit;
    public EditText usedToEdit;
    public EditText truckTypeEdit;
    public EditText truckOwnerEdit;
    public EditText truckCodeEdit;
    public RegexEditText totalWeightEdit;
    public RegexEditText weightEdit;
    public Group backInfoGroup;
    public Group mainInfoGroup;
    public ImageView transportLicenseMainImage;
    public ImageView transportLicenseBackImage;
    public ImageView truckHeaderPhoto;
    public ImageView truckOwnerPhoto;
    public NestedScrollView scrollView;
    public TextView errorPlateNo;
    public TextView errorUsedTo;
    public TextView errorTruckType;
    public TextView errorTruckOwner;
    public TextView errorTruckCode;
    public TextView errorTotalWeight;
    public TextView errorWeight;
    public View totalWeightLine;
    public View weightLine;
    public View guaLayout;
    public View truckSizeLayout;
    public Button confirmButton;
    public ImageView plateImage;
    public RadioButton largeRadio;
    public RadioButton smallRadio;
    public RadioGroup sizeRadioGroup;
    /**
     * Each attachment field is null until an image exists; it holds a local capture or gallery
     * path, or a remote path flagged uploaded in fillFromTruckBean. The two driving licence files
     * gate the validators.
     */
    public AttachFileBean drivingLicenseMainFile; //行驶证主页
    public AttachFileBean drivingLicenseBackFile; //行驶证副页
    public AttachFileBean transportLicenseMainFile; //运输证主页
    public AttachFileBean transportLicenseBackFile; //运输证副页
    public AttachFileBean truckHeaderFile; //车头照
    public AttachFileBean truckOwnerFile; //车主照
    /**
     * Full OCR response text, including its "words_result" wrapper, kept to be sent with the
     * addTruck request next to the image.
     */
    public String drivingLicenseMainJson;
    public String drivingLicenseBackJson;
    /**
     * Shows the trailer licence back page: bound to R.id.drivingLicenseBack2 and captured as type
     * 5.
     */
    public ImageView drivingLicenseBack2Image;
    public AttachFileBean guaLicenseMainFile;
    public AttachFileBean guaLicenseBackFile;
    /**
     * When either trailer JSON is non-empty, submit requires both and sends a second truck record;
     * fillDrivingLicenseFromOcr clears both when the truck type is not a tractor.
     */
    public String guaLicenseMainJson;
    public String guaLicenseBackJson;
    /**
     * Null until set by a size radio button or by OCR of the licence back page; the confirm button
     * refuses to submit while it is null.
     */
    public PlateColor plateColor;
    /**
     * Number of addTruck requests still waiting for a success reply: 1 for a single truck, 2 when
     * a trailer is sent too.
     */
    public int pendingRequests;
    public ImageView guaLicenseMainImage;

    /**
     * Passing a null truckBean opens the screen in add mode; a bean with an id opens it for
     * editing.
     */
    public static void start(Context context, TruckBean truckBean) {
        Intent intent = new Intent(context, ATAddTruck.class);
        intent.putExtra("data", truckBean);
        context.startActivity(intent);
    }

    /**
     * Sends the plate number and plate colour name as a truck lookup; onReceiverNotify submits
     * when no truck with an id comes back and otherwise opens ATTruckInfo. plateColor must be
     * non-null here.
     */
    public void queryTruckInfo() {
        String plateNo = plateNoEdit.getText().toString();
        truckLogic.truckInfo(multiAction(Actions.Truck.ACTION_TRUCK_INFO), plateNo, plateColor.getName());
    }

    /**
     * Must run after the image and edit views are found, since it dereferences each of them;
     * initView calls it at that point.
     */
    public void bindListeners() {
        // Tapping a unit label puts the cursor at the end of the matching weight field, so typing
        // continues after the number.
        findViewById(R.id.tvWeightUnit).setOnClickListener(this::moveCursorToEndWeight);
        findViewById(R.id.tvTotalWeightUnit).setOnClickListener(this::moveCursorToEndTotalWeight);
        drivingLicenseMainImage.setOnClickListener(this::onDrivingLicenseMainClick);
        drivingLicenseBackImage.setOnClickListener(this::onDrivingLicenseBackClick);
        transportLicenseMainImage.setOnClickListener(this::onTransportLicenseMainClick);
        transportLicenseBackImage.setOnClickListener(this::onTransportLicenseBackClick);
        guaLicenseMainImage.setOnClickListener(this::onGuaLicenseMainClick);
        drivingLicenseBack2Image.setOnClickListener(this::onGuaLicenseBackClick);
        truckHeaderPhoto.setOnClickListener(this::onTruckHeaderClick);
        truckOwnerPhoto.setOnClickListener(this::onTruckOwnerPhotoClick);

        //车牌键盘类型为1028
        keyboard = new KingKeyboard(this, keyboardContainer);
        keyboard.register(plateNoEdit, 1028);
        // On regaining focus with the cursor past position 0 and the keyboard on type 1028, sends
        // the same key -2 that onTextChanged sends after the first character, so a field with
        // content puts the keyboard back in the state it reaches once typing has begun.
        plateNoEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && plateNoEdit.getSelectionStart() > 0) {
                    if (keyboard.getKeyboardType() == 1028) {
                        keyboard.sendKey(-2);
                    }
                }
            }
        });
        plateNoEdit.addTextChangedListener(new SimpleTextWatcher() {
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
                if (TextUtils.isEmpty(s) || s.length() == 0) {
                    if (keyboard.getKeyboardType() != 1028) {
                        keyboard.sendKey(-102);
                    }
                } else if (!TextUtils.isEmpty(s) && s.length() == 1 && textLength == 0) {
                    if (keyboard.getKeyboardType() == 1028) {
                        keyboard.sendKey(-2);
                    }
                }
            }
        });
        // These watchers only clear errors: once a field has text they hide its error label and
        // drop the selected state that validateBasicFields set. Showing errors happens only in the
        // validators.
        plateNoEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() > 0) {
                    errorPlateNo.setVisibility(View.GONE);
                    plateNoEdit.setSelected(false);
                }
            }
        });
        usedToEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() > 0) {
                    errorUsedTo.setVisibility(View.GONE);
                    usedToEdit.setSelected(false);
                }
            }
        });

        truckTypeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() > 0) {
                    errorTruckType.setVisibility(View.GONE);
                    truckTypeEdit.setSelected(false);
                }
            }
        });
        truckOwnerEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() > 0) {
                    errorTruckOwner.setVisibility(View.GONE);
                    truckOwnerEdit.setSelected(false);
                }
            }
        });
        truckCodeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() > 0) {
                    errorTruckCode.setVisibility(View.GONE);
                    truckCodeEdit.setSelected(false);
                }
            }
        });
        // The weight fields have no selected state; their underline goes back to the hint colour,
        // undoing the red set by validateWeightFields.
        totalWeightEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() > 0) {
                    errorTotalWeight.setVisibility(View.GONE);
                    totalWeightLine.setBackgroundResource(R.color.textcolorHint);
                }
            }
        });
        weightEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() > 0) {
                    weightLine.setBackgroundResource(R.color.textcolorHint);
                    errorWeight.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sums the view's top with each ancestor's top up to scrollView to get its offset in the
     * scrolled content, e.g. top 40 inside a layout at 300 scrolls to 340.
     */
    public void scrollToView(View view) {
        int top = view.getTop();
        ViewGroup parent = (ViewGroup) view.getParent();
        // The view must sit inside scrollView; the loop stops only when it reaches it.
        while (parent != scrollView) {
            top += parent.getTop();
            parent = (ViewGroup) parent.getParent();
        }
        scrollView.scrollTo(0, top);
    }

    /*
     * 校验必填字段（基本信息）
     */
    public boolean validateBasicFields(boolean scrollToView) {
        // Without the licence front page no field is checked or marked; the form scrolls to the
        // top, where the photo is, and validation fails at once.
        if (drivingLicenseMainFile == null) {
            toastShort("请上传行驶证正面");
            scrollView.scrollTo(0, 0);
            return false;
        }
        // Every empty field is marked, but only the first one found is scrolled to: isValid is
        // still true only for that one. With plate filled and use and type empty, both get errors
        // and the view scrolls to the use field.
        boolean isValid = true;
        //车牌号
        if (StringUtil.isEmpty(plateNoEdit.getText().toString())) {
            plateNoEdit.setSelected(true);
            errorPlateNo.setVisibility(View.VISIBLE);
            if (scrollToView) {
                scrollToView(plateNoEdit);
            }
            isValid = false;
        }
        //使用性质
        if (StringUtil.isEmpty(usedToEdit.getText().toString())) {
            usedToEdit.setSelected(true);
            errorUsedTo.setVisibility(View.VISIBLE);
            if (isValid && scrollToView) {
                scrollToView(usedToEdit);
            }
            isValid = false;
        }
        //车辆类型
        if (StringUtil.isEmpty(truckTypeEdit.getText().toString())) {
            truckTypeEdit.setSelected(true);
            errorTruckType.setVisibility(View.VISIBLE);
            if (isValid && scrollToView) {
                scrollToView(truckTypeEdit);
            }
            isValid = false;
        }
        //车主
        if (StringUtil.isEmpty(truckOwnerEdit.getText().toString())) {
            truckOwnerEdit.setSelected(true);
            errorTruckOwner.setVisibility(View.VISIBLE);
            if (isValid && scrollToView) {
                scrollToView(truckOwnerEdit);
            }
            isValid = false;
        }
        //车辆识别号
        if (StringUtil.isEmpty(truckCodeEdit.getText().toString())) {
            truckCodeEdit.setSelected(true);
            errorTruckCode.setVisibility(View.VISIBLE);
            if (isValid && scrollToView) {
                scrollToView(truckCodeEdit);
            }
            isValid = false;
        }
        return isValid;
    }

    /**
     * 校验必填字段（重量字段）
     */
    public boolean validateWeightFields(boolean scrollToView) {
        // Same gate as the front page: without the back page photo the weight fields are not
        // checked.
        if (drivingLicenseBackFile == null) {
            toastShort("请上传行驶证副面");
            scrollView.scrollTo(0, 0);
            return false;
        }
        boolean isValid = true;
        //总质量
        if (StringUtil.isEmpty(totalWeightEdit.getText().toString())) {
            errorTotalWeight.setVisibility(View.VISIBLE);
            totalWeightLine.setBackgroundResource(R.color.red);
            if (scrollToView) {
                scrollToView(totalWeightEdit);
            }
            isValid = false;
        }
        //核定载质量
        if (StringUtil.isEmpty(weightEdit.getText().toString())) {
            errorWeight.setVisibility(View.VISIBLE);
            weightLine.setBackgroundResource(R.color.red);
            if (isValid && scrollToView) {
                scrollToView(weightEdit);
            }
            isValid = false;
        }
        return isValid;
    }

    /**
     * Runs after validation has passed; plateColor must be non-null because its name and code are
     * copied. The counter is rebuilt from zero for each submit.
     */
    public void submit() {
        pendingRequests = 0;
        if (truckBean == null) {
            truckBean = new TruckBean();
        }
        // Every submission sends employed as 0 with an empty employer name, whatever the bean held
        // before.
        truckBean.setEmployed(0);
        truckBean.setEmployedToName("");
        truckBean.setOwner(truckOwnerEdit.getText().toString());
        truckBean.setPlateColor(plateColor.getName());
        truckBean.setPlateColorId(plateColor.getCode());
        truckBean.setPlateNumber(plateNoEdit.getText().toString());
        truckBean.setSizeType(truckTypeEdit.getText().toString());
        truckBean.setFunctionN(usedToEdit.getText().toString());
        truckBean.setVehicleIdenNum(truckCodeEdit.getText().toString());
        truckBean.setTotalMass(totalWeightEdit.getText().toString());
        truckBean.setLoadQuality(weightEdit.getText().toString());

        //挂车行驶证
        if (!StringUtil.isEmpty(guaLicenseMainJson) || !StringUtil.isEmpty(guaLicenseBackJson)) {
            if (StringUtil.isEmpty(guaLicenseMainJson)) {
                toastShort("请上传挂车行驶证正面");
                return;
            }
            if (StringUtil.isEmpty(guaLicenseBackJson)) {
                toastShort("请上传挂车行驶证副面");
                return;
            }
            // The progress dialog is hidden by the first success or error reply from
            // onReceiverNotify.
            showDialog();

            //获取外廓尺寸，判断车牌颜色（>4.2M，为黄牌；其他，为蓝牌）
            String sizeStr = GsonHelper.getValue(guaLicenseBackJson, "words_result", "外廓尺寸", "words");
            PlateColor color = PlateColor.YELLOW;
            if (!StringUtil.isEmpty(sizeStr)) {
                String[] arrays = sizeStr.split("X");
                if (arrays != null && arrays.length > 0) {
                    float size = StringUtil.parseInt(arrays[0], 0) / 1000f;
                    if (size > 4.2) {
                        color = PlateColor.YELLOW;
                    } else {
                        color = PlateColor.BLUE;
                    }
                }
            }

            // The trailer record takes only the owner from the form; its plate, type, use, VIN and
            // weights all come from the trailer OCR JSON.
            TruckBean guaTruckBean = new TruckBean();
            guaTruckBean.setEmployed(0);
            guaTruckBean.setEmployedToName("");
            guaTruckBean.setOwner(truckOwnerEdit.getText().toString());
            guaTruckBean.setPlateColor(color.getName());
            guaTruckBean.setPlateColorId(color.getCode());
            guaTruckBean.setPlateNumber(GsonHelper.getValue(guaLicenseMainJson, "words_result", "号牌号码", "words"));
            guaTruckBean.setSizeType(GsonHelper.getValue(guaLicenseMainJson, "words_result", "车辆类型", "words"));
            guaTruckBean.setFunctionN(GsonHelper.getValue(guaLicenseMainJson, "words_result", "使用性质", "words"));
            guaTruckBean.setVehicleIdenNum(GsonHelper.getValue(guaLicenseMainJson, "words_result", "车辆识别代号", "words"));
            //总质量
            String totalMass = GsonHelper.getValue(guaLicenseBackJson, "words_result", "总质量", "words");
            if (!StringUtil.isEmpty(totalMass) && totalMass.contains("kg")) {
                totalMass = totalMass.replace("kg", "");
            }
            //核定载质量
            String quality = GsonHelper.getValue(guaLicenseBackJson, "words_result", "核定载质量", "words");
            if (!StringUtil.isEmpty(quality) && quality.contains("kg")) {
                quality = quality.replace("kg", "");
            }
            guaTruckBean.setTotalMass(totalMass);
            guaTruckBean.setLoadQuality(quality);
            // The trailer request carries only the two trailer licence pages and their JSON; the
            // transport licence and photo slots are null. The counter goes up right after the
            // call.
            UserLogic.getInstance().addTruck(Actions.User.ACTION_ADD_TRUCK, guaTruckBean, guaLicenseMainFile, guaLicenseBackFile, null, null, null, null,
                    guaLicenseMainJson, guaLicenseBackJson);
            pendingRequests++;
        }

        //货车行驶证
        showDialog();
        pendingRequests++;
        UserLogic.getInstance().addTruck(Actions.User.ACTION_ADD_TRUCK, truckBean,
                drivingLicenseMainFile, drivingLicenseBackFile, transportLicenseMainFile, transportLicenseBackFile,
                truckHeaderFile, truckOwnerFile, drivingLicenseMainJson, drivingLicenseBackJson);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // CameraIntentHelper must be initialised here before capturePhoto builds any capture
        // intent.
        CameraIntentHelper.init(this);
        truckBean = (TruckBean) getParcelable("data");
        if (truckBean == null && savedInstanceState != null) {
            truckBean = savedInstanceState.getParcelable("data");
        }
        // fillFromTruckBean writes into views found in initView, so initView must already have
        // run.
        fillFromTruckBean();
        // Posting defers the hide until the current work on the main thread finishes, so a
        // keyboard brought up by focus or by setText during setup is hidden afterwards.
        plateNoEdit.post(new Runnable() {
            @Override
            public void run() {
                keyboard.hide();
            }
        });
        BaseLogic.clickListener("MENU_000257");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        scrollView = findViewById(R.id.scrollView);
        confirmButton = findViewById(R.id.btnConfirm);
        keyboardContainer = findViewById(R.id.keyboardView);
        guaLayout = findViewById(R.id.layoutGua);
        sizeRadioGroup = findViewById(R.id.radioGroup);
        truckSizeLayout = findViewById(R.id.layoutTruckSize);
        largeRadio = findViewById(R.id.truckSizeLarge);
        smallRadio = findViewById(R.id.truckSizeSmall);
        plateImage = findViewById(R.id.ivPlate);
        // Checks run in a fixed order, basic fields, then weights, then size, and stop at the
        // first failing group, so only one group's errors appear per tap.
        confirmButton.setOnClickListener(view -> {
            // A fast repeat tap, as judged by AndroidUtil.isFastDoubleClick, is dropped so one tap
            // sequence does not submit twice.
            if (AndroidUtil.isFastDoubleClick()) return;

            //校验必填字段（基本信息）
            if (!validateBasicFields(true)) {
                return;
            }
            //校验必填字段（重量字段）
            if (!validateWeightFields(true)) {
                return;
            }
            //校验车长
            if (plateColor == null) {
                toastShort("请选择车长");
                scrollToView(truckSizeLayout);
                return;
            }

            BaseLogic.clickListener("MENU_000288");
            submit();
        });
        drivingLicenseMainImage = findViewById(R.id.drivingLicenseMain);
        drivingLicenseBackImage = findViewById(R.id.drivingLicenseBack);
        guaLicenseMainImage = findViewById(R.id.drivingLicenseMain2);
        drivingLicenseBack2Image = findViewById(R.id.drivingLicenseBack2);
        plateNoEdit = findViewById(R.id.etPlateNo);
        errorPlateNo = findViewById(R.id.errorPlateNo);
        usedToEdit = findViewById(R.id.etUsedTo);
        errorUsedTo = findViewById(R.id.errorUseTo);
        truckTypeEdit = findViewById(R.id.etTruckType);
        errorTruckType = findViewById(R.id.errorTruckType);
        truckOwnerEdit = findViewById(R.id.etTruckOwner);
        errorTruckOwner = findViewById(R.id.errorTruckOwner);
        truckCodeEdit = findViewById(R.id.etTruckCode);
        errorTruckCode = findViewById(R.id.errorTruckCode);
        totalWeightEdit = findViewById(R.id.etTruckTotalWeight);
        totalWeightLine = findViewById(R.id.totalWeightLine);
        errorTotalWeight = findViewById(R.id.errorTruckTotalWeight);
        weightEdit = findViewById(R.id.etTruckWeight);
        weightLine = findViewById(R.id.weightLine);
        errorWeight = findViewById(R.id.errorTruckWeight);
        backInfoGroup = findViewById(R.id.groupBack);
        mainInfoGroup = findViewById(R.id.groupMain);
        transportLicenseMainImage = findViewById(R.id.transportLicenseMain);
        transportLicenseBackImage = findViewById(R.id.transportLicenseBack);
        truckHeaderPhoto = findViewById(R.id.truckHeaderPhoto);
        truckOwnerPhoto = findViewById(R.id.truckOwnerPhoto);
        bindListeners();

        // Rewrites the plate text to what PlateValidator.validPrefix accepts and moves the cursor
        // to the end. Comparing first stops the loop: setText fires this watcher again, and the
        // second pass sees equal text and does nothing.
        plateNoEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                super.afterTextChanged(s);
                String origin = plateNoEdit.getText().toString();
                String inputText = PlateValidator.validPrefix(origin);
                if (!origin.equals(inputText)) {
                    plateNoEdit.setText(inputText);
                    plateNoEdit.setSelection(inputText.length());
                }
            }
        });
        // Checking either size radio, by hand, from OCR or from fillFromTruckBean, sets plateColor
        // and the plate image to match: large gives YELLOW, small gives BLUE.
        sizeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (largeRadio.isChecked()) {
                    plateColor = PlateColor.YELLOW;
                    plateImage.setImageResource(R.drawable.ic_truckinfo_plate_yellow);
                }
                if (smallRadio.isChecked()) {
                    plateColor = PlateColor.BLUE;
                    plateImage.setImageResource(R.drawable.ic_truckinfo_plate_blue);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (drivingLicenseMainFile == null &&
                drivingLicenseBackFile == null &&
                transportLicenseMainFile == null &&
                transportLicenseBackFile == null &&
                truckHeaderFile == null &&
                truckOwnerFile == null) {
            super.onBackPressed();
            return;
        }
        new MessageDialog2.Builder(this)
                .setTitle("提示")
                .setMessage("退出后，车辆认证相关信息不会进行保存！您确认退出吗？")
                .setCancel("取消")
                .setConfirm("确认")
                .setListener(new MessageDialog2.OnListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        MessageDialog2.OnListener.super.onCancel(dialog);
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        ATAddTruck.super.onBackPressed();
                    }
                }).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the plate keyboard together with the activity.
        keyboard.onDestroy();
    }

    @Override
    public void onReceiverNotify(int action, Object msg, int status) {
        switch (status) {
            case 0:
                if (action == Actions.Truck.ACTION_TRUCK_INFO) {
                    DataResponse dataResponse = (DataResponse) msg;
                    // A reply with no truck, or a truck whose id is null or not positive, means no
                    // record exists for that plate, so the form is submitted; otherwise the found
                    // truck is opened in ATTruckInfo.
                    if (dataResponse == null || dataResponse.getData() == null || ((TruckBean) dataResponse.getData()).getId() == null || ((TruckBean) dataResponse.getData()).getId() <= 0) {
                        submit();
                    } else {
                        hideDialog();
                        ATTruckInfo.start(this, (TruckBean) dataResponse.getData());
                    }
                } else if (action == Actions.User.ACTION_ADD_TRUCK) {
                    // Each success reply counts one request off; the screen closes with RESULT_OK
                    // only when the count reaches 0, e.g. with a trailer after the second of two
                    // replies.
                    hideDialog();
                    setResult(RESULT_OK);
                    pendingRequests--;
                    if (pendingRequests == 0) {
                        if (isNewTruck()) {
                            toastSuccess("添加成功");
                        } else {
                            toastSuccess("编辑成功");
                        }
                        // Asks for the user's info again before closing so the change shows up;
                        // its reply is not handled here.
                        UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
                        finish();
                    }
                }
                break;
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(msg));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After returning, for example from the camera, the plate keyboard is hidden if it was
        // showing.
        keyboard.onResume();
        if (keyboard.isShow()) {
            keyboard.hide();
        }
    }

    /**
     * Edit mode needs a truckBean whose id is set and positive; anything else counts as adding.
     */
    public boolean isNewTruck() {
        return truckBean == null || truckBean.getId() == null || truckBean.getId() == null || truckBean.getId() <= 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_truck;
    }

    @Override
    public int[] getObserverActions() {
        // Names the actions whose replies reach onReceiverNotify.
        return new int[]{uiAction(), Actions.User.ACTION_ADD_TRUCK};
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    private void moveCursorToEndWeight(View v) {
        weightEdit.setSelection(weightEdit.getText().length());
    }

    /**
     * Truck-head and owner photos come from the photo picker, not the camera, and get no OCR.
     */
    private void onTruckOwnerPhotoClick(View view) {
        pickFromGallery(false);
    }

    private void moveCursorToEndTotalWeight(View v) {
        totalWeightEdit.setSelection(totalWeightEdit.getText().length());
    }

    /**
     * Capture types used by handleCaptureResult: 0 and 1 licence front and back, 2 and 3 transport
     * licence main and back, 4 and 5 trailer licence front and back.
     */
    private void onDrivingLicenseMainClick(View v) {
        capturePhoto(drivingLicenseMainImage, 0);
    }

    private void onDrivingLicenseBackClick(View v) {
        capturePhoto(drivingLicenseBackImage, 1);
    }

    private void onTransportLicenseMainClick(View v) {
        capturePhoto(transportLicenseMainImage, 2);
    }

    private void onTransportLicenseBackClick(View v) {
        capturePhoto(transportLicenseBackImage, 3);
    }

    private void onGuaLicenseMainClick(View v) {
        capturePhoto(guaLicenseMainImage, 4);
    }

    private void onGuaLicenseBackClick(View v) {
        capturePhoto(drivingLicenseBack2Image, 5);
    }

    private void onTruckHeaderClick(View v) {
        pickFromGallery(true);
    }

    /**
     * 处理拍照返回结果
     */
    private void handleCaptureResult(int type, String imgPath, ImageView imageView, int resultCode, Intent data) {
        // A cancelled capture leaves the earlier photo and data as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        //保存运输证照片
        if (type == 2) {
            transportLicenseMainFile = new AttachFileBean(imgPath);
        } else if (type == 3) {
            transportLicenseBackFile = new AttachFileBean(imgPath);
        }

        // Transport licence photos are only stored and shown; OCR runs only for licence types 0,
        // 1, 4 and 5.
        if (type == 2 || type == 3) {
            LoadImageUitl.loadRoundCornerImage(imgPath, imageView, R.color.transparent);
            return;
        }

        //OCR识别行驶证照片信息
        showDialog();
        // Passes true for the two front-page types, 0 and 4, and false for the back pages 1 and 5.
        BankCardOcr.recognize(this, imgPath, type == 0 || type == 4, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                hideDialog();
                // A missing or empty JSON result, an OCR error, and a result without a plate
                // number all end the same way: a toast, with the photo and data left unchanged.
                boolean isDrivingLicense = result != null && !StringUtil.isEmpty(result.getJsonRes());
                if (!isDrivingLicense) {
                    toast("未能识别到行驶证，请重新上传！");
                    return;
                }
                String plateNo = GsonHelper.getValue(result.getJsonRes(), "words_result", "号牌号码", "words");
                if (StringUtil.isEmpty(plateNo)) {
                    toast("未能识别到行驶证，请重新上传！");
                    return;
                }

                // The fill methods get only the "words_result" object, so they read keys such as
                // "号牌号码" directly, while the stored JSON keeps the full response.
                String json = GsonHelper.getValue(result.getJsonRes(), "words_result");
                // The file is set before the fill method runs, because the fill ends in a
                // validator that fails without it.
                if (type == 0) {
                    drivingLicenseMainJson = result.getJsonRes();
                    drivingLicenseMainFile = new AttachFileBean(imgPath);
                    fillDrivingLicenseFromOcr(json);
                    LoadImageUitl.loadRoundCornerImage(imgPath, imageView, R.color.transparent);
                } else if (type == 1) {
                    drivingLicenseBackJson = result.getJsonRes();
                    drivingLicenseBackFile = new AttachFileBean(imgPath);
                    fillWeightsFromOcr(json);
                    LoadImageUitl.loadRoundCornerImage(imgPath, imageView, R.color.transparent);
                } else if (type == 4) {
                    // A trailer page counts only when its plate contains 挂; other licences are
                    // refused and nothing is stored.
                    boolean isGuaLicense = plateNo.contains("挂");
                    if (!isGuaLicense) {
                        toast("请上传挂车行驶证！");
                        return;
                    }
                    LoadImageUitl.loadRoundCornerImage(imgPath, imageView, R.color.transparent);
                    guaLicenseMainJson = result.getJsonRes();
                    guaLicenseMainFile = new AttachFileBean(imgPath);
                } else if (type == 5) {
                    boolean isGuaLicense = plateNo.contains("挂");
                    if (!isGuaLicense) {
                        toast("请上传挂车行驶证！");
                        return;
                    }
                    LoadImageUitl.loadRoundCornerImage(imgPath, imageView, R.color.transparent);
                    guaLicenseBackFile = new AttachFileBean(imgPath);
                    guaLicenseBackJson = result.getJsonRes();
                }
            }

            @Override
            public void onError(OCRError error) {
                hideDialog();
                toast("未能识别到行驶证，请重新上传！");
            }
        });
    }

    public void capturePhoto(ImageView imageView, int type) {
        // Each capture gets a fresh cache file path; the callback keeps this path, the type and
        // the target view for handleCaptureResult.
        String imgPath = StorageUtil.getImageCacheFile(this).getAbsolutePath();
        startActivityForResult(
                CameraIntentHelper.createCaptureIntent(this, imgPath),
                (resultCode, data) -> handleCaptureResult(type, imgPath, imageView, resultCode, data)
        );
    }

    public void pickFromGallery(boolean isTruckHead) {
        new SelectPhotoDialog.Builder(getContext()).open(1, false, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // Only the first picked item is used; an empty or null result changes nothing.
                if (StringUtil.isListValidate(result)) {
                    String imgPath = AndroidUtil.getPathFromMedia(result.get(0));
                    if (isTruckHead) {
                        truckHeaderFile = new AttachFileBean(imgPath);
                        LoadImageUitl.loadRoundCornerImage(imgPath, truckHeaderPhoto, R.color.transparent);
                    } else {
                        truckOwnerFile = new AttachFileBean(imgPath);
                        LoadImageUitl.loadRoundCornerImage(imgPath, truckOwnerPhoto, R.color.transparent);
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 回填行驶证副页数据
     */
    public void fillWeightsFromOcr(String json) {
        // Reveals the weight fields and the size choice once the back page has been read.
        backInfoGroup.setVisibility(View.VISIBLE);
        truckSizeLayout.setVisibility(View.VISIBLE);
        //总质量
        String totalMass = GsonHelper.getValue(json, "总质量", "words");
        if (!StringUtil.isEmpty(totalMass) && totalMass.contains("kg")) {
            totalMass = totalMass.replace("kg", "");
        }
        totalWeightEdit.setText(totalMass);
        //核定载质量
        String quality = GsonHelper.getValue(json, "核定载质量", "words");
        if (!StringUtil.isEmpty(quality) && quality.contains("kg")) {
            quality = quality.replace("kg", "");
        }
        weightEdit.setText(quality);
        //车长，判断车牌颜色（>6M，为黄牌；其他，为蓝牌）
        String sizeStr = GsonHelper.getValue(json, "外廓尺寸", "words");
        if (!StringUtil.isEmpty(sizeStr)) {
            String[] arrays = sizeStr.split("X");
            if (arrays != null && arrays.length > 0) {
                float size = StringUtil.parseInt(arrays[0], 0) / 1000f;
                if (size > 6) {
                    plateColor = PlateColor.YELLOW;
                    largeRadio.setChecked(true);
                } else {
                    plateColor = PlateColor.BLUE;
                    smallRadio.setChecked(true);
                }
            }
        }
        //校验必填字段（重量字段）
        validateWeightFields(false);
    }

    /**
     * 回填行驶证（正面）数据
     */
    public void fillDrivingLicenseFromOcr(String json) {
        // Each field is overwritten with the OCR value, so a new front-page capture replaces any
        // earlier typed text.
        mainInfoGroup.setVisibility(View.VISIBLE);
        String typeStr = GsonHelper.getValue(json, "车辆类型", "words");
        plateNoEdit.setText(GsonHelper.getValue(json, "号牌号码", "words"));
        usedToEdit.setText(GsonHelper.getValue(json, "使用性质", "words"));
        truckTypeEdit.setText(typeStr);
        truckOwnerEdit.setText(GsonHelper.getValue(json, "所有人", "words"));
        truckCodeEdit.setText(GsonHelper.getValue(json, "车辆识别代号", "words"));
        // A vehicle type containing 牵引 shows the trailer section; any other type hides it.
        boolean isGua = !StringUtil.isEmpty(typeStr) && typeStr.contains("牵引");
        if (isGua) {
            guaLayout.setVisibility(View.VISIBLE);
        } else {
            // Hiding the section also drops any trailer photos and JSON, because submit decides on
            // a trailer record only from those JSON fields, which would otherwise still be set.
            guaLayout.setVisibility(View.GONE);
            guaLicenseMainFile = null;
            guaLicenseBackFile = null;
            guaLicenseMainJson = null;
            guaLicenseBackJson = null;
            drivingLicenseBack2Image.setImageResource(R.color.transparent);
            guaLicenseMainImage.setImageResource(R.color.transparent);
        }
        // Marks empty fields without scrolling; drivingLicenseMainFile is already set, so the gate
        // passes.
        validateBasicFields(false);
    }

    /**
     * Does nothing in add mode. Otherwise it shows every section and fills fields, size and photos
     * from the bean; the photos become attachments with remote paths.
     */
    public void fillFromTruckBean() {
        if (truckBean == null) return;

        truckSizeLayout.setVisibility(View.VISIBLE);
        mainInfoGroup.setVisibility(View.VISIBLE);
        //回填行驶证基本信息
        plateNoEdit.setText(truckBean.getPlateNumber());
        usedToEdit.setText(truckBean.getFunctionN());
        truckTypeEdit.setText(truckBean.getSizeType());
        truckOwnerEdit.setText(truckBean.getOwner());
        truckCodeEdit.setText(truckBean.getVehicleIdenNum());
        //回填行驶证总质量核定载质量
        backInfoGroup.setVisibility(View.VISIBLE);
        totalWeightEdit.setText(truckBean.getTotalMass());
        weightEdit.setText(truckBean.getLoadQuality());
        //回填车身长度
        if (PlateColor.YELLOW.getCode().equals(truckBean.getPlateColorId())) {
            largeRadio.setChecked(true);
            plateImage.setImageResource(R.drawable.ic_truckinfo_plate_yellow);
        } else {
            smallRadio.setChecked(true);
            plateImage.setImageResource(R.drawable.ic_truckinfo_plate_blue);
        }
        //回填证件照
        int roundCorner = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        if (!StringUtil.isEmpty(truckBean.getDrivingLicenseMain())) {
            LoadImageUitl.loadRoundCornerImage(truckBean.getDrivingLicenseMain(), roundCorner, drivingLicenseMainImage, R.color.transparent);
            // Built from a remote path and flagged uploaded, unlike files made from camera or
            // gallery paths.
            drivingLicenseMainFile = new AttachFileBean();
            drivingLicenseMainFile.setPath(truckBean.getDrivingLicenseMain());
            drivingLicenseMainFile.uploaded = true;
        }
        if (!StringUtil.isEmpty(truckBean.getDrivingLicenseSecond())) {
            LoadImageUitl.loadRoundCornerImage(truckBean.getDrivingLicenseSecond(), roundCorner, drivingLicenseBackImage, R.color.transparent);
            drivingLicenseBackFile = new AttachFileBean();
            drivingLicenseBackFile.setPath(truckBean.getDrivingLicenseSecond());
            drivingLicenseBackFile.uploaded = true;
        }
        if (!StringUtil.isEmpty(truckBean.getTransport())) {
            String transport = truckBean.getTransport();
            // The transport value is split on commas: the first part is the main page and a second
            // part, when present and non-empty, is the back page.
            String[] transports = transport.split(",");
            if (!StringUtil.isEmpty(transports[0])) {
                transportLicenseMainFile = new AttachFileBean();
                transportLicenseMainFile.setPath(transports[0]);
                transportLicenseMainFile.uploaded = true;
                LoadImageUitl.loadRoundCornerImage(transports[0], roundCorner, transportLicenseMainImage, R.color.transparent);
            }
            if (transports.length > 1 && !StringUtil.isEmpty(transports[1])) {
                transportLicenseBackFile = new AttachFileBean();
                transportLicenseBackFile.setPath(transports[1]);
                transportLicenseBackFile.uploaded = true;
                LoadImageUitl.loadRoundCornerImage(transports[1], roundCorner, transportLicenseBackImage, R.color.transparent);
            }
        }
        // A separate reverse-page value replaces any back page taken from the comma list.
        if (!StringUtil.isEmpty(truckBean.getTransportReverse())) {
            transportLicenseBackFile = new AttachFileBean();
            transportLicenseBackFile.setPath(truckBean.getTransportReverse());
            transportLicenseBackFile.uploaded = true;
            LoadImageUitl.loadRoundCornerImage(truckBean.getTransportReverse(), roundCorner, transportLicenseBackImage, R.color.transparent);
        }
        // Only the first truck image and the first other image are restored, as the truck-head and
        // owner photos.
        if (StringUtil.isListValidate(truckBean.getTruckImgList())) {
            truckHeaderFile = new AttachFileBean();
            truckHeaderFile.setPath(truckBean.getTruckImgList().get(0));
            truckHeaderFile.uploaded = true;
            LoadImageUitl.loadRoundCornerImage(truckBean.getTruckImgList().get(0), roundCorner, truckHeaderPhoto, R.color.transparent);
        }
        if (StringUtil.isListValidate(truckBean.getOtherImgList())) {
            truckOwnerFile = new AttachFileBean();
            truckOwnerFile.setPath(truckBean.getOtherImgList().get(0));
            truckOwnerFile.uploaded = true;
            LoadImageUitl.loadRoundCornerImage(truckBean.getOtherImgList().get(0), roundCorner, truckOwnerPhoto, R.color.transparent);
        }
    }
}
