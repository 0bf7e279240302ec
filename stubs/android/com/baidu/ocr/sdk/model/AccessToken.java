// Stand-in for Baidu OCR SDK (vendor AAR ocr-sdk, not served): the licence token initAccessToken would return.
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private String accessToken;

    /**
     * Always null in this stub, because nothing sets it; the SDK fills it in when init succeeds.
     */
    public String getAccessToken() {
        return accessToken;
    }
}
