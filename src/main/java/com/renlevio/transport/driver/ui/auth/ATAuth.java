/*
 * Collects identity-card and driving-licence photos plus one or more truck rows, then validates
 * them and submits a real-name authentication request. Photos are captured through
 * CameraIntentHelper into cache files. Front-side photos go through OCR: the ID card result fills
 * the name and number fields and the address, ethnic, birthday and gender fields, and the licence
 * result fills ocrJson. Back-side photos are only stored as AttachFileBean fields. Truck rows are
 * AuthTruckInfo views inside truckLayout that call back here so the total count and delete buttons
 * stay current; submitAuth sends everything after a confirm dialog, and onReceiverNotify handles
 * the upload reply.
 */
package com.renlevio.transport.driver.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SubmitButton;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.ui.dialog.MessageDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StorageUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.authInfo.ATAddCompanyInfo;
import com.renlevio.transport.driver.ui.authInfo.ATAddDriverInfo;
import com.renlevio.transport.driver.ui.authInfo.ATAddTruckOwnerInfo;

import ocr.BankCardOcr;
import ocr.CameraIntentHelper;

import activity.UserLogic;

/**
 * 实名认证
 */
public class ATAuth extends BaseActivity {


    public ImageView idCardFrontView;
    public ImageView idCardBackView;
    public EditText nameEdit;
    public EditText idNumberEdit;
    public ImageView drivingLicenseView;
    public ImageView drivingLicenseBackView;
    public LinearLayoutCompat truckLayout;
    public TextView truckCountView;
    public SubmitButton submitButton;
    /**
     * Each of the four image beans stays null until its capture is accepted; submitAuth and
     * isAllInfoComplete both treat null as "not uploaded".
     */
    public AttachFileBean idCardFrontBean;
    public AttachFileBean idCardBackBean;
    /**
     * Set only after licence OCR finds a licence number, so a front photo that OCR rejects leaves
     * the previous value in place.
     */
    public AttachFileBean drivingLicenseBean;
    public AttachFileBean drivingLicenseBackBean;
    /**
     * Raw JSON of the last licence OCR that found a licence number; it is sent with the upload as
     * is and is still null if no such OCR has run.
     */
    public String ocrJson;
    public TextView skipView;

    /**
     * These four are filled from front ID-card OCR only when the matching field was recognised;
     * otherwise they stay null and are passed to the upload as null.
     */
    public String address;
    public String ethnic;
    public String birthday;
    public String gender;

    /**
     * Picks the follow-up screen from the cached identity status: 1 opens truck-owner info, 2
     * company info and 3 driver info. Any other status opens nothing.
     */
    public static void openAuthByIdentity(BaseActivity mActivity) {
        if (SpUtils.getUserInfo().getIdentityStatus() == 1) {
            mActivity.startActivity(ATAddTruckOwnerInfo.class);
        } else if (SpUtils.getUserInfo().getIdentityStatus() == 2) {
            mActivity.startActivity(ATAddCompanyInfo.class);
        } else if (SpUtils.getUserInfo().getIdentityStatus() == 3) {
            mActivity.startActivity(ATAddDriverInfo.class);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Refreshes the cached user info on entry. The camera helper set up here is released again
        // in onDestroy.
        UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
        CameraIntentHelper.init(this);
        // The skip link changes visibility only when the launch intent carries a "type" extra;
        // without one it keeps its layout default.
        if (getIntent() != null && getIntent().hasExtra("type")) {
            boolean showSkip = getBoolean("type", false);
            skipView.setVisibility(showSkip ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        submitButton = findViewById(R.id.btnConfirm);
        submitButton.setOnClickListener(v -> submitAuth());
        skipView = findViewById(R.id.tvSkip);
        skipView.setOnClickListener(this::onSkipClick);
        idCardFrontView = findViewById(R.id.idCardFront);
        idCardBackView = findViewById(R.id.idCardBack);
        idCardBackView.setOnClickListener(this::onIdCardBackClick);
        idCardFrontView.setOnClickListener(this::onIdCardFrontClick);
        nameEdit = findViewById(R.id.etName);
        idNumberEdit = findViewById(R.id.etID);
        drivingLicenseView = findViewById(R.id.drivingLicense);
        drivingLicenseView.setOnClickListener(this::onDrivingLicenseClick);
        drivingLicenseBackView = findViewById(R.id.drivingLicenseBack);
        drivingLicenseBackView.setOnClickListener(this::onDrivingLicenseBackClick);
        truckLayout = findViewById(R.id.layoutTruck);
        truckCountView = findViewById(R.id.tvTruckCount);
        findViewById(R.id.btnAdd).setOnClickListener(this::onAddTruckClick);
        // Starts the screen with one empty truck row. The layout is still empty at this point, so
        // the validation loop in addTruckInfo has nothing to reject.
        addTruckInfo();
    }

    public void submitAuth() {
        // Drops rapid repeat taps so one submit cannot open two confirm dialogs.
        if (AndroidUtil.isFastDoubleClick()) return;

        hideKeyboard(this);
        final String name = nameEdit.getText().toString();
        final String idNumber = idNumberEdit.getText().toString();
        // Checks run in screen order and stop at the first missing item, so the user sees exactly
        // one toast for the earliest gap.
        if (idCardFrontBean == null) {
            toastShort("请上传身份证正面");
            return;
        }
        if (idCardBackBean == null) {
            toastShort("请上传身份正反面");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            toastShort("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(idNumber)) {
            toastShort("请输入身份证号");
            return;
        }
        if (drivingLicenseBean == null) {
            toastShort("请上传驾驶证正面");
            return;
        }
        if (drivingLicenseBackBean == null) {
            toastShort("请上传驾驶证副面");
            return;
        }
        // Fills three parallel arrays with one slot per truck row, so index i of the type, length
        // and count arrays describes the same row. Each array is then passed to
        // StringUtil.formatStr with a comma separator. If any row fails validate, the submit stops
        // here without a toast of its own.
        String[] truckLengths = new String[truckLayout.getChildCount()];
        String[] truckTypes = new String[truckLayout.getChildCount()];
        String[] truckCounts = new String[truckLayout.getChildCount()];
        for (int i = 0; i < truckLayout.getChildCount(); i++) {
            AuthTruckInfo info = (AuthTruckInfo) truckLayout.getChildAt(i);
            if (!info.validate()) {
                return;
            }
            truckLengths[i] = info.getTruckLength();
            truckTypes[i] = info.getTruckType();
            truckCounts[i] = info.getCount() + "";
        }
        final String typeStr = StringUtil.formatStr(",", truckTypes);
        final String lengthStr = StringUtil.formatStr(",", truckLengths);
        final String countStr = StringUtil.formatStr(",", truckCounts);
        // The dialog quotes the total from truckCountView. Only the confirm button starts the
        // upload, and its reply comes back through onReceiverNotify under the
        // multiAction(ACTIOIN_AUTH) id.
        new BaseDialog.Builder<>(this)
                .setContentView(R.layout.dialog_auth_confirm)
                .setText(R.id.tvMsg, String.format("您共上传了%s辆车辆信息", truckCountView.getText().toString()))
                .setOnClickListener(R.id.btnCancel, new BaseDialog.OnClickListener<View>() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {
                        dialog.dismiss();
                    }
                }).setOnClickListener(R.id.btnConfirm, new BaseDialog.OnClickListener<View>() {
            @Override
            public void onClick(BaseDialog dialog, View view) {
                dialog.dismiss();
                // Loading indicator; every branch of onReceiverNotify for this reply hides it
                // again.
                showDialog();
                UserLogic.getInstance().uploadIdentityAuth(multiAction(Actions.User.ACTIOIN_AUTH), idCardFrontBean, idCardBackBean, idNumber, name, drivingLicenseBean, drivingLicenseBackBean, ocrJson, typeStr, lengthStr, countStr, address, ethnic, birthday, gender);
            }
        }).show();
    }

    /**
     * Modal notice whose only button closes this screen and posts ACTION_OPEN_HOME to observers,
     * so showing it ends the auth flow.
     */
    public final void showErrorDialog(String error) {
        new MessageDialog.Builder(this)
                .setMessage(error)
                .setTitle("温馨提示")
                .setButtonText("确定")
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                        finish();
                        ObserverManager.getInstence().notifyUi(Actions.User.ACTION_OPEN_HOME, null, 0);
                    }
                })
                .show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    /**
     * Records the skip in preferences, then returns result code 0 with a "data" extra of true to
     * the caller before closing.
     */
    private void onSkipClick(View v) {
        SpUtils.putBoolean("skip_auth", true);
        Intent intent = new Intent();
        intent.putExtra("data", true);
        setResult(0, intent);
        finish();
    }

    private void onIdCardBackClick(View v) {
        pickIdCardImage(false);
    }

    private void onIdCardFrontClick(View v) {
        pickIdCardImage(true);
    }

    private void onDrivingLicenseClick(View v) {
        pickDrivingLicenseImage(true);
    }

    private void onDrivingLicenseBackClick(View v) {
        pickDrivingLicenseImage(false);
    }

    private void onAddTruckClick(View v) {
        addTruckInfo();
    }

    /**
     * A new row is appended only when every existing row passes validate, so incomplete rows
     * cannot pile up.
     */
    public void addTruckInfo() {
        for (int i = 0; i < truckLayout.getChildCount(); i++) {
            AuthTruckInfo info = (AuthTruckInfo) truckLayout.getChildAt(i);
            if (!info.validate()) {
                return;
            }
        }
        final AuthTruckInfo truckInfo = new AuthTruckInfo(this);
        truckInfo.setChangeListener(new AuthTruckInfo.OnTruckInfoChangeListener() {
            @Override
            public boolean validate(int index, String typeStr, String lengthStr) {
                boolean hasS = false;
                for (int i = 0; i < truckLayout.getChildCount(); i++) {
                    AuthTruckInfo info = (AuthTruckInfo) truckLayout.getChildAt(i);
                    if (truckInfo != info && TextUtils.equals(typeStr, info.getTruckType()) && TextUtils.equals(lengthStr, info.getTruckLength())) {
                        hasS = true;
                        break;
                    }
                }
                if (hasS) {
                    toast("不能选择重复的车长车型");
                    return true;
                }
                return false;
            }

            @Override
            public void onRemove(int index) {
                onStateChanged();
            }

            @Override
            public void onChange() {
                updateTruckCount();
            }
        });
        // Gives each row a full-width, wrap-content slot with dp_15 margins above and below.
        LinearLayout.LayoutParams params = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_15);
        params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_15);
        truckLayout.addView(truckInfo, params);
        // Recomputes the total and delete-button visibility now that the row count has changed.
        updateTruckCount();
    }

    /**
     * Delete buttons are shown only while more than one row exists, so the last row cannot be
     * removed. The label holds the sum of the per-row counts; for example, rows with counts 2 and
     * 3 show 5, and the confirm dialog quotes that text.
     */
    public void updateTruckCount() {
        boolean canDelete = truckLayout.getChildCount() > 1;
        int count = 0;
        for (int i = 0; i < truckLayout.getChildCount(); i++) {
            AuthTruckInfo info = (AuthTruckInfo) truckLayout.getChildAt(i);
            info.setDeleteVisible(canDelete);
            count += info.getCount();
        }
        truckCountView.setText(String.valueOf(count));
        onStateChanged();
    }

    // Hook called whenever the entered auth data changes; nothing to do here.
    public void onStateChanged() {

    }

    /**
     * True only when all four images are set and every row reports truck info. The name and ID
     * text fields are not checked here.
     */
    public boolean isAllInfoComplete() {
        if (idCardBackBean == null
                || idCardFrontBean == null
                || drivingLicenseBackBean == null
                || drivingLicenseBean == null) {
            return false;
        }
        for (int i = 0; i < truckLayout.getChildCount(); i++) {
            AuthTruckInfo info = (AuthTruckInfo) truckLayout.getChildAt(i);
            if (!info.hasTruckInfo()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Releases the camera helper after the base teardown, pairing with init in initData.
        super.onDestroy();
        CameraIntentHelper.release(this);
    }

    @Override
    public void onReceiverNotify(int actionId, Object data, int type) {
        switch (type) {
            // Type 4 hides the loading dialog and shows the data as text.
            case 4:
                hideDialog();
                toast(String.valueOf(data));
                break;
            // For the auth reply, type 3 reads code and message from the JSON body. Other action
            // ids just toast the data.
            case 3:
                hideDialog();
                if (actionId == Actions.User.ACTIOIN_AUTH) {
                    String json = (String) data;
                    String code = GsonHelper.getValue(json, "code");
                    String message = GsonHelper.getValue(json, "message");
                    // Code 500300 gets the blocking dialog that leaves for home; any other code
                    // only shows its message as a toast.
                    if ("500300".equals(code)) {
                        showErrorDialog(message);
                    } else {
                        toast(message);
                    }
                    return;
                }
                toast(String.valueOf(data));
                break;
            // Type 0 for the auth reply marks the cached user with auth status 1 before opening
            // the identity-specific screen, because openAuthByIdentity reads that same cache. It
            // then refreshes user info and closes. For other action ids, type 0 only hides the
            // dialog.
            case 0:
                hideDialog();
                if (actionId == Actions.User.ACTIOIN_AUTH) {
                    SpUtils.getUserInfo().setAuthStatus(1);
                    openAuthByIdentity(this);
                    UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
                    finish();
                    return;
                }
                break;
        }
    }

    /**
     * Captures a licence photo into a new cache file each time. A back-side capture is stored and
     * shown right away. A front-side capture becomes drivingLicenseBean only after OCR finds the
     * "证号" words entry in words_result, and that JSON is kept in ocrJson.
     */
    public void pickDrivingLicenseImage(boolean isFront) {
        final String imagePath = StorageUtil.getImageCacheFile(this).getAbsolutePath();
        startActivityForResult(CameraIntentHelper.getDrivingLicenseIntent(this, imagePath), (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                // Back side: the bean is stored and the inner block shows the image and returns,
                // so OCR runs only for the front.
                if (!isFront) {
                    drivingLicenseBackBean = new AttachFileBean(imagePath);
                }
                {
                    if (!isFront) {
                        LoadImageUitl.loadRoundCornerImage(imagePath, DensityUtils.dip2px(ATAuth.this, 4), isFront ? drivingLicenseView : drivingLicenseBackView, R.color.common_line_color);
                        onStateChanged();
                        return;
                    }
                }
                // Shown while OCR runs; both OCR callbacks hide it.
                showDialog();
                BankCardOcr.recognizeDrivingLicense(this, imagePath, new OnResultListener<OcrResponseResult>() {
                    @Override
                    public void onResult(OcrResponseResult result) {
                        hideDialog();
                        // An empty OCR result leaves the existing bean and image as they were and
                        // asks for a new photo.
                        if (result == null || StringUtil.isEmpty(result.getJsonRes())) {
                            toast("未能识别到驾驶证，请重新上传！");
                            onStateChanged();
                            return;
                        }
                        String value = GsonHelper.getValue(result.getJsonRes(), "words_result", "证号", "words");
                        if (StringUtil.isEmpty(value)) {
                            toast("未能识别到驾驶证，请重新上传！");
                            onStateChanged();
                            return;
                        }
                        ocrJson = result.getJsonRes();
                        drivingLicenseBean = new AttachFileBean(imagePath);
                        LoadImageUitl.loadRoundCornerImage(imagePath, DensityUtils.dip2px(ATAuth.this, 4), isFront ? drivingLicenseView : drivingLicenseBackView, R.color.common_line_color);
                        onStateChanged();
                    }

                    @Override
                    public void onError(OCRError error) {
                        hideDialog();
                        toast("未能识别到驾驶证，请重新上传！");
                    }
                });
            }
        });
    }


    /**
     * Captures an ID-card photo. The back side is accepted without OCR. The front side is accepted
     * only when OCR returns a recognised name, which also fills the form fields.
     */
    public void pickIdCardImage(boolean isFront) {
        final String imagePath = StorageUtil.getImageCacheFile(this).getAbsolutePath();

        startActivityForResult(CameraIntentHelper.getIdCardIntent(this, isFront, imagePath), (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {

                // Back side is stored and shown at once and returns before OCR is called.
                if (!isFront) {
                    idCardBackBean = new AttachFileBean(imagePath);
                    LoadImageUitl.loadRoundCornerImage(imagePath, DensityUtils.dip2px(ATAuth.this, 4), idCardBackView, R.drawable.ic_upload_idcard_back);
                    onStateChanged();
                    return;
                }
                // No loading dialog is shown around this OCR call, unlike the licence path.
                BankCardOcr.recognizeIdCard(this, isFront, imagePath, new OnResultListener<IDCardResult>() {
                    @Override
                    public void onResult(IDCardResult result) {
                        if (result == null) {
                            toast("未能识别到身份证，请重新上传");
                            onStateChanged();
                            return;
                        }
                        // For the front side a name is required; the ID number and other details
                        // are copied only when recognised, so a missing field keeps its earlier
                        // value.
                        if (isFront) {
                            if (result.getName() == null) {
                                toast("未能识别到身份证，请重新上传");
                                onStateChanged();
                                return;
                            }
                            // Reveals the section holding the name and ID number fields once OCR
                            // has filled them.
                            findViewById(R.id.detailInfo).setVisibility(View.VISIBLE);
                            nameEdit.setText(result.getName().getWords());
                            idCardFrontBean = new AttachFileBean(imagePath);
                            LoadImageUitl.loadRoundCornerImage(imagePath, DensityUtils.dip2px(ATAuth.this, 4), idCardFrontView, R.drawable.ic_upload_idcard_front);
                            if (result.getIdNumber() != null) {
                                idNumberEdit.setText(result.getIdNumber().getWords());
                            }
                            if (result.getAddress() != null) {
                                address = result.getAddress().getWords();
                            }
                            if (result.getEthnic() != null) {
                                ethnic = result.getEthnic().getWords();
                            }
                            if (result.getBirthday() != null) {
                                birthday = result.getBirthday().getWords();
                            }
                            if (result.getGender() != null) {
                                gender = result.getGender().getWords();
                            }
                            onStateChanged();
                            return;
                        }
                        if (result.getExpiryDate() == null) {
                            onStateChanged();
                            return;
                        }
                        LoadImageUitl.loadRoundCornerImage(imagePath, DensityUtils.dip2px(ATAuth.this, 4), idCardBackView, R.drawable.ic_upload_idcard_back);
                        String expiryWords = result.getExpiryDate().getWords();
                        String expiryDate = TimeUtil.formatTime(TimeUtil.parseTime(expiryWords, "yyyyMMdd"), "yyyy-MM-dd");
                        onStateChanged();
                    }

                    @Override
                    public void onError(OCRError error) {
                        // Logs the OCR error as JSON. The front bean and image stay unchanged, so
                        // the user must capture again.
                        AppLog.printD("身份证识别失败:" + GsonHelper.toJson(error));
                        toast("未能识别到身份证，请重新上传");
                    }
                });
            }
        });
    }

    @Override
    public boolean keyboardEnable() {
        return true;
    }

}
