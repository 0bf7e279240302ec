/*
 * Screen where the driver binds a bank card. It shows the stored identity details and lets the
 * card number be typed or filled in by photographing the card and running bank-card OCR. It checks
 * the card number and phone before asking the wallet layer to bind. Cached auth info from SpUtils
 * is shown first and then refreshed from the user service, and replies come back through
 * onReceiverNotify, keyed by action. A successful bind reply carries a bind id, which is passed
 * with the phone and card number to ATBindBankCardConfirm; when that screen returns RESULT_OK,
 * this one also finishes with RESULT_OK.
 */
package com.renlevio.transport.driver.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.widget.view.RegexEditText;
import com.hjq.widget.view.SubmitButton;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StorageUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.UserAuthBean;

import ocr.BankCardOcr;
import ocr.CameraIntentHelper;

import activity.UserLogic;
import activity.WalletLogic;

public class ATBindBankCard extends BaseActivity {

    public ShapeImageView idCardFrontView;
    public ShapeImageView idCardBackView;
    public TextView nameView;
    public TextView idNoView;
    public EditText cardNoEdit;
    public AppCompatImageButton cameraButton;
    public AppCompatTextView bankNameView;
    public RegexEditText mobileEdit;
    public SubmitButton submitButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_bank_card;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    /**
     * Identity details needed before binding. It is null until loaded from the cache or the user
     * service, and submitBind will not proceed while it is null.
     */
    public UserAuthBean authInfo;

    public void submitBind() {
        // Without auth info the bind is not attempted. A fresh fetch is started so that a later
        // tap can succeed, and the user is told the info is missing.
        if (authInfo == null){
            UserLogic.getInstance().getUserInfo(multiAction(Actions.User.ACTION_GET_AUTH_INFO));
            toast("未获取到您的认证信息");
            return;
        }

        String cardNo = cardNoEdit.getText().toString();
        String mobile = mobileEdit.getText().toString();

        // Accepts 16 to 21 characters inclusive, so a 19-character number passes while 15 or 22
        // characters are rejected. The content is not checked for digits here.
        if (StringUtil.isEmpty(cardNo) || cardNo.length() < 16 || cardNo.length() > 21){
            toast("请输入正确的银行卡号");
            return;
        }

        if (!StringUtil.isPhoneNumber(mobile)){
            toast("请输入正确的手机号");
            return;
        }
        // The progress dialog stays up until onReceiverNotify hides it, either on success or on
        // status 3 or 4.
        showDialog();
        WalletLogic.getInstance().bindBankCard(multiAction(Actions.Wallet.ACTION_BIND_BANK_CARD), cardNo, mobile);
    }

    public void openCamera(){
        // The path is held in a local so the result lambda runs OCR on the same file the camera
        // was told to write.
        String cameraCacheFile = StorageUtil.getImageCacheFile(this).getAbsolutePath();
        startActivityForResult(CameraIntentHelper.createCameraIntent(this, cameraCacheFile), (resultCode, data) -> onOcrResult(cameraCacheFile, resultCode, data));
    }

    public void showAuthInfo(){
        // Nothing is drawn while auth info is absent, so the views keep their layout defaults.
        if (authInfo == null)return;
        LoadImageUitl.loadRoundCornerImage(authInfo.getIdentityCardPathFront(), idCardFrontView, R.color.solid_color);
        LoadImageUitl.loadRoundCornerImage(authInfo.getIdentityCardPathBack(), idCardBackView, R.color.solid_color);

        nameView.setText(authInfo.getIdentityCardName());
        idNoView.setText(authInfo.getIdentityCardNum());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Cached auth info is shown at once, then fresh data is requested from the server and
        // replaces it in onReceiverNotify.
        authInfo = SpUtils.getObject("myAuthInfo", UserAuthBean.class);
        showAuthInfo();
        requestAuthInfo();
        // Paired with the unregister call in onDestroy.
        CameraIntentHelper.register(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        idCardFrontView = findViewById(R.id.idCardFront);
        idCardBackView = findViewById(R.id.idCardBack);
        nameView = findViewById(R.id.etName);
        idNoView = findViewById(R.id.etID);
        cardNoEdit = findViewById(R.id.etCardNo);
        cameraButton = findViewById(R.id.btnCamera);
        bankNameView = findViewById(R.id.tvBankName);
        mobileEdit = findViewById(R.id.etMobile);
        submitButton = findViewById(R.id.btnConfirm);
        cameraButton.setOnClickListener(v ->  openCamera());
        submitButton.setOnClickListener(v-> submitBind());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CameraIntentHelper.unregister(this);
    }

    /**
     * Only a RESULT_OK capture is sent to OCR, and a cancelled capture leaves the card field
     * untouched. Spaces are stripped from the recognised number, so "1234 5678" becomes "12345678"
     * and the length check in submitBind counts the characters without spaces.
     */
    private void onOcrResult(String filePath, int resultCode, Intent data){
        if (resultCode == RESULT_OK) {
            BankCardOcr.recognize(this, filePath, new OnResultListener<BankCardResult>() {
                @Override
                public void onResult(BankCardResult result) {
                    if (result != null &&  result.getBankCardNumber() != null){
                        cardNoEdit.setText(result.getBankCardNumber().replace(" ", ""));
                    }
                }
                @Override
                public void onError(OCRError error) {
                    // OCR failures are only logged; the user sees no message and can still type
                    // the number.
                    AppLog.printD(error.toString());
                }
            });
        }
    }

    @Override
    public void onReceiverNotify(int action, Object data, int resultStatus) {
        // 0: success; 3 and 4: failure
        if (resultStatus == 0) {
            if (action == Actions.User.ACTION_GET_AUTH_INFO){
                UserAuthBean authInfo = (UserAuthBean) data;
                // A null payload keeps whatever auth info is already shown.
                if (authInfo == null) return;
                this.authInfo = authInfo;
                //update data
                showAuthInfo();
            }else if (action == Actions.Wallet.ACTION_BIND_BANK_CARD){
                //绑卡成功，跳转确认
                hideDialog();
                // The bind reply's data, converted to text, becomes the bind id used for
                // confirmation.
                goToConfirm(String.valueOf(data));
            }
        } else if (resultStatus == 3 || resultStatus == 4) {
            hideDialog();
            toast(String.valueOf(data));
        }
    }

    /**
     * Field contents are read at call time rather than at submission, so edits made while the bind
     * request was pending are what the confirm screen receives.
     */
    public void goToConfirm(String bindId){
        ATBindBankCardConfirm.startConfirm(this, bindId, mobileEdit.getText().toString(), cardNoEdit.getText().toString(), new OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                // Only a confirmed bind closes this screen and reports RESULT_OK to its caller. A
                // cancelled confirmation leaves the user here to retry.
                if (resultCode == RESULT_OK){
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    public void requestAuthInfo(){
        // The reply arrives in onReceiverNotify as ACTION_GET_AUTH_INFO.
        UserLogic.getInstance().getUserInfo(multiAction(Actions.User.ACTION_GET_AUTH_INFO));
    }
}
