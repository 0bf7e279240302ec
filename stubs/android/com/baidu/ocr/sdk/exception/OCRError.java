// Stand-in for Baidu OCR SDK (vendor AAR ocr-sdk, not served): the error handed to OnResultListener.onError.
package com.baidu.ocr.sdk.exception;

public class OCRError extends SDKError {
    public OCRError(int errorCode, String message) {
        super(errorCode, message);
    }

    @Override
    public String toString() {
        return "OCRError[" + errorCode + "] " + getMessage();
    }
}
