/*
 * Wallet-opening screen. It shows the user's identity details and takes a bank card number, typed
 * or read by camera OCR, plus a phone number; the agreement must be ticked. Submission runs a
 * chain of steps: a captcha screen, then an SMS code sent to the account's stored phone, then the
 * open-wallet request. A successful open triggers a wallet-status query, and the answer decides
 * which wallet screen replaces this one.
 */
package com.renlevio.transport.driver.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.widget.view.DrawableTextView;
import com.hjq.widget.view.SubmitButton;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StorageUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.UserAuthBean;
import com.renlevio.transport.driver.entity.WalletStatusInfo;
import com.renlevio.transport.driver.ui.other.AppBrowserActivity;
import com.renlevio.transport.driver.ui.security.ATCaptcha;
import com.renlevio.transport.driver.ui.security.ATSendSmsCode;

import ocr.BankCardOcr;
import ocr.CameraIntentHelper;

import activity.UserLogic;
import activity.WalletLogic;

public class ATOpenWallet extends BaseActivity {

    public ShapeImageView idCardFrontView;
    public ShapeImageView idCardBackView;
    public TextView nameView;
    public TextView idNoView;
    public EditText cardNoEdit;
    public AppCompatImageButton cameraButton;
    public EditText mobileEdit;
    public SubmitButton submitButton;
    /**
     * A text view used as a checkbox. Its selected state is the agreement flag, and part of its
     * text is a link to the policy.
     */
    public DrawableTextView protocolCheckbox;

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_wallet;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    /**
     * Filled only from the server reply, since no cached copy is read here; it stays null until
     * that reply arrives.
     */
    public UserAuthBean authInfo;

    private void onProtocolClick(View view){
        int start = protocolCheckbox.getSelectionStart();
        int end = protocolCheckbox.getSelectionEnd();
        // When a text selection exists (start or end not -1), as LinkMovementMethod can leave
        // after the policy link is tapped, the click does not toggle the box. Only a plain tap
        // flips the selected state.
        if (start != -1 || end != -1)return;
        protocolCheckbox.setSelected(!protocolCheckbox.isSelected());
    }

    private void onPolicyClick(View view){
        AppBrowserActivity.showRuleByType(this, AppConfig.WALLET_POLICY);
    }

    private void onCameraClick(View view){
        // The path is held in a local so the result lambda runs OCR on the same file the camera
        // was told to write.
        String cameraCacheFile = StorageUtil.getImageCacheFile(this).getAbsolutePath();
        startActivityForResult(CameraIntentHelper.createCameraIntent(this, cameraCacheFile), (resultCode, data) -> onOcrResult(cameraCacheFile, resultCode, data));
    }

    public final void submitOpen() {
        // Checks run in order: agreement ticked, auth info loaded, card number of 16 to 21
        // characters, valid phone. The first failure shows a message and stops.
        if (!protocolCheckbox.isSelected()){
            toast("请勾选《用户协议》");
            return;
        }
        if (authInfo == null){
            UserLogic.getInstance().getUserInfo(multiAction(Actions.User.ACTION_GET_AUTH_INFO));
            toast("未获取到您的认证信息");
            return;
        }

        String cardNo = cardNoEdit.getText().toString();
        String mobile = mobileEdit.getText().toString();

        if (StringUtil.isEmpty(cardNo) || cardNo.length() < 16 || cardNo.length() > 21){
            toast("请输入正确的银行卡号");
            return;
        }

        if (!StringUtil.isPhoneNumber(mobile)){
            toast("请输入正确的手机号");
            return;
        }

        // Each step continues only on RESULT_OK, so backing out of the captcha or SMS screen
        // abandons the open without sending a request.
        startActivityForResult(new Intent(this, ATCaptcha.class), new OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                if (resultCode != RESULT_OK)return;
                // The SMS code goes to the phone stored in the user profile, not the number typed
                // into mobileEdit; the typed number is only sent with the open request.
                startActivityForResult(ATSendSmsCode.createIntent(ATOpenWallet.this,
                        SpUtils.getUserInfo().getCellphone()), new OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        if (resultCode != RESULT_OK) {
                            return;
                        }
                        showDialog();
                        // Name and id number come from authInfo as it is at this moment. cardNo
                        // and mobile are the values validated before the captcha.
                        WalletLogic.getInstance().openWallet(
                                multiAction(Actions.Wallet.ACTION_OPEN_WALLET),
                                getAuthInfo(ATOpenWallet.this).getIdentityCardName(),
                                getAuthInfo(ATOpenWallet.this).getIdentityCardNum(),
                                cardNo,
                                mobile);
                    }
                });

            }
        });
    }

    public void showAuthInfo() {
        if (authInfo == null)return;
        nameView.setText(authInfo.getIdentityCardName());
        // The id number is shown masked here, while ATBindBankCard shows it in full.
        idNoView.setText(StringUtil.hideIdNo(authInfo.getIdentityCardNum()));
        LoadImageUitl.loadRoundCornerImage(authInfo.getIdentityCardPathFront(), idCardFrontView, R.color.solid_color);
        LoadImageUitl.loadRoundCornerImage(authInfo.getIdentityCardPathBack(), idCardBackView, R.color.solid_color);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        CameraIntentHelper.register(this);
        // No cached auth info is read, so the views stay blank until this request's reply reaches
        // onReceiverNotify.
        UserLogic.getInstance().getUserInfo(multiAction(Actions.User.ACTION_GET_AUTH_INFO));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        idCardFrontView = findViewById(R.id.idCardFront);
        idCardBackView = findViewById(R.id.idCardBack);
        nameView = findViewById(R.id.etName);
        idNoView = findViewById(R.id.etID);
        cardNoEdit = findViewById(R.id.etCardNo);
        cameraButton = findViewById(R.id.btnCamera);
        mobileEdit = findViewById(R.id.etMobile);
        submitButton = findViewById(R.id.btnConfirm);
        protocolCheckbox = findViewById(R.id.tvPrivacy);
        submitButton.setOnClickListener(v -> {
            submitOpen();
        });
        // The policy title inside the text becomes a clickable span that opens the wallet policy.
        // LinkMovementMethod is what lets the span receive taps.
        String text = protocolCheckbox.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        StringUtil.setTextClick(text, builder, "《电子钱包服务协议》", this::onPolicyClick);
        protocolCheckbox.setText(builder);
        protocolCheckbox.setMovementMethod(LinkMovementMethod.getInstance());
        protocolCheckbox.setOnClickListener(this::onProtocolClick);
        cameraButton.setOnClickListener(this::onCameraClick);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CameraIntentHelper.unregister(this);
    }


    /**
     * These static accessors return the given activity's field as is; submitOpen's callbacks use
     * getAuthInfo.
     */
    public static UserAuthBean getAuthInfo(ATOpenWallet openWallet) {
        return openWallet.authInfo;
    }

    public static EditText getCardNoEdit(ATOpenWallet wallet){
        return wallet.cardNoEdit;
    }

    @Override
    public void onReceiverNotify(int action, Object data, int resultStatus) {
        // 0: success; 3 and 4: failure
        if (resultStatus == 0) {
            // A successful open shows no message yet. The dialog stays up while the wallet status
            // is fetched.
            if (action == Actions.Wallet.ACTION_OPEN_WALLET){
                WalletLogic.getInstance().getWalletStatusInfo(multiAction(Actions.Wallet.ACTION_WALLET_STATUS_INFO));
                return;
            }
            if (action == Actions.User.ACTION_GET_AUTH_INFO){
                // The field is assigned before the null check, so a null reply clears any auth
                // info loaded earlier.
                authInfo = (UserAuthBean) data;
                if (authInfo == null) return;
                //update data
                showAuthInfo();
                return;
            }
            if (action == Actions.Wallet.ACTION_WALLET_STATUS_INFO){
                hideDialog();
                WalletStatusInfo status = (WalletStatusInfo) data;
                // An opened wallet goes to ATBankCard when bind status is 0 or 2 and to ATWallet
                // otherwise. A wallet that is not opened goes to ATNoWallet, and any other account
                // status goes to ATWalletAuthIng. Every branch finishes this screen.
                if (status.getAccountStatus() == WalletStatusInfo.WALLET_STATUS_OPENED) {
                    if (status.getBindStatus() == 0 || status.getBindStatus() == 2) {
                        startActivity(ATBankCard.class);
                        finish();
                    } else {
                        startActivity(ATWallet.class);
                        finish();
                    }
                }else if (status.getAccountStatus() == WalletStatusInfo.WALLET_STATUS_NO_OPENED){
                    startActivity(ATNoWallet.class);
                    finish();
                }else {
                    startActivity(ATWalletAuthIng.class);
                    finish();
                }
            }
            return;
        } else if (resultStatus == 3 || resultStatus == 4) {
            // Reaching a status query means the open itself succeeded, so success is still
            // reported when only the status query fails.
            if (action == Actions.Wallet.ACTION_WALLET_STATUS_INFO){
                toastSuccess("开通成功");
                hideDialog();
                finish();
                return;
            }
            // Any other failure closes the screen without a message, including a failed open or a
            // failed auth fetch.
            hideDialog();
            finish();
        }
    }


    /**
     * Follows the same flow as the bind screen: only a RESULT_OK capture is recognised, spaces are
     * stripped from the number, and errors are only logged.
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
                    AppLog.printD(error.toString());
                }
            });
        }
    }
}
