// Stand-in for Baidu OCR SDK (vendor AAR ocr-sdk, not served): common part of OCR results (raw JSON).
package com.baidu.ocr.sdk.model;

public class ResponseResult {
    private String jsonRes;

    /**
     * Always null in this stub, unlike the SDK, which holds the service's raw JSON reply.
     */
    public String getJsonRes() {
        return jsonRes;
    }
}
