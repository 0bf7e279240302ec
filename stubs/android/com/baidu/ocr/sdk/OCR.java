// Stand-in for Baidu OCR SDK (vendor AAR ocr-sdk, not served): recognition is not available here, so
// every call reports an OCRError on the main thread and the user types the data in. What a card in
// front of the camera reads is a setting, as for the device's position: the system property
// baidu.ocr.idcard=name,idNumber answers the ID card's portrait side, baidu.ocr.driving=number the
// driving licence's main page, baidu.ocr.vehicle=plate,use,type,owner,vin,totalMass,loadMass,outline either page
// of a truck's licence (an empty item is not read); unset, those fail too.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

public class OCR {
    /** Error code used for "the OCR service cannot be used on this build". */
    private static final int ERROR_SERVICE_UNAVAILABLE = 283506;
    private static final String MESSAGE = "文字识别不可用，请手动填写";

    private static OCR sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OCR();
        }
        return sInstance;
    }

    /**
     * The SDK fetches its access token here; this stub never gets one, and its recognize calls do
     * not need it.
     */
    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        fail(listener);
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        fail(listener);
    }

    public void recognizeBankCard(BankCardParams params, OnResultListener<BankCardResult> listener) {
        fail(listener);
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        // This reads the property, never the image in params that the SDK would send; "A,B"
        // answers name A and idNumber B, while one item, three items or the back side fails.
        String[] card = System.getProperty("baidu.ocr.idcard", "").split(",");
        if (card.length != 2 || !IDCardParams.ID_CARD_SIDE_FRONT.equals(params.getIdCardSide())) {
            fail(listener);
            return;
        }
        JsonObject result = new JsonObject();
        result.add("name", word(card[0]));
        result.add("idNumber", word(card[1]));
        answer(listener, new Gson().fromJson(result, IDCardResult.class));
    }

    public void recognizeDrivingLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        String number = System.getProperty("baidu.ocr.driving");
        if (number == null) {
            fail(listener);
            return;
        }
        JsonObject words = new JsonObject();
        words.add("证号", word(number));
        answer(listener, reading(words));
    }

    /** A licence's reading: its words under words_result, as JSON text. */
    private static OcrResponseResult reading(JsonObject words) {
        JsonObject json = new JsonObject();
        json.add("words_result", words);
        JsonObject result = new JsonObject();
        result.addProperty("jsonRes", json.toString());
        return new Gson().fromJson(result, OcrResponseResult.class);
    }

    private static JsonObject word(String words) {
        JsonObject word = new JsonObject();
        word.addProperty("words", words);
        return word;
    }

    private <T> void answer(final OnResultListener<T> listener, final T result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }

    public void recognizeVehicleLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        String licence = System.getProperty("baidu.ocr.vehicle");
        if (licence == null) {
            fail(listener);
            return;
        }
        String[] names = {"号牌号码", "使用性质", "车辆类型", "所有人", "车辆识别代号", "总质量", "核定载质量", "外廓尺寸"};
        // The -1 limit keeps empty items, so "P1,,T1" gives plate and vehicle type but no use, and
        // items past the eighth are dropped.
        String[] read = licence.split(",", -1);
        JsonObject words = new JsonObject();
        for (int i = 0; i < names.length && i < read.length; i++) {
            if (!read[i].isEmpty()) {
                words.add(names[i], word(read[i]));
            }
        }
        answer(listener, reading(words));
    }

    public void release() {
    }

    private void fail(final OnResultListener<?> listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new OCRError(ERROR_SERVICE_UNAVAILABLE, MESSAGE));
            }
        });
    }
}
