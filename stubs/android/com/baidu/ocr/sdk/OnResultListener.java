// Stand-in for Baidu OCR SDK (vendor AAR ocr-sdk, not served): result callback of every OCR call.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
