/*
 * Static wrappers that each build an SDK request pointing at one image file and hand it, with the
 * caller's listener, to the OCR singleton for the given context. Results and errors arrive only
 * through that listener. Recognition relies on the access token that CameraIntentHelper.init
 * requests.
 */
package ocr;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import java.io.File;

/**
 * 证件照片文字识别（银行卡、身份证、驾驶证、行驶证），结果回调在主线程
 */
public final class BankCardOcr {

    /**
     * Private constructor: the class only holds static methods and is never instantiated.
     */
    private BankCardOcr() {
    }

    /** 识别银行卡 */
    public static void recognize(Context context, String filePath, OnResultListener<BankCardResult> listener) {
        BankCardParams params = new BankCardParams();
        // filePath must be non-null, because new File(null) throws NullPointerException before any
        // request is made.
        params.setImageFile(new File(filePath));
        OCR.getInstance(context).recognizeBankCard(params, listener);
    }

    /** 识别行驶证，isFront 为主页，否则为副页 */
    public static void recognize(Context context, String filePath, boolean isFront, OnResultListener<OcrResponseResult> listener) {
        OcrRequestParams params = new OcrRequestParams();
        params.setImageFile(new File(filePath));
        OCR.getInstance(context).recognizeVehicleLicense(params, listener);
    }

    /** 识别驾驶证 */
    public static void recognizeDrivingLicense(Context context, String filePath, OnResultListener<OcrResponseResult> listener) {
        OcrRequestParams params = new OcrRequestParams();
        params.setImageFile(new File(filePath));
        OCR.getInstance(context).recognizeDrivingLicense(params, listener);
    }

    /** 识别身份证，isFront 为人像面，否则为国徽面 */
    public static void recognizeIdCard(Context context, boolean isFront, String filePath, OnResultListener<IDCardResult> listener) {
        IDCardParams params = new IDCardParams();
        params.setImageFile(new File(filePath));
        // true selects the front-side constant and false the back-side constant, so the caller has
        // to know which side was photographed.
        params.setIdCardSide(isFront ? IDCardParams.ID_CARD_SIDE_FRONT : IDCardParams.ID_CARD_SIDE_BACK);
        OCR.getInstance(context).recognizeIDCard(params, listener);
    }
}
