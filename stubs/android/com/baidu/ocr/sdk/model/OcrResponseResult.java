// Stand-in for Baidu OCR SDK (vendor AAR ocr-sdk, not served): generic OCR result (licences), read as raw JSON.
package com.baidu.ocr.sdk.model;

public class OcrResponseResult extends ResponseResult {
}
