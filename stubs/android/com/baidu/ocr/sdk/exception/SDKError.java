// Stand-in for Baidu OCR SDK (vendor AAR ocr-sdk, not served): base error with an error code.
package com.baidu.ocr.sdk.exception;

public class SDKError extends Exception {
    protected int errorCode;

    public SDKError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
