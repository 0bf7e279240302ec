// Stand-in for Baidu OCR SDK (vendor AAR ocr-sdk, not served): bank card number as recognised.
package com.baidu.ocr.sdk.model;

public class BankCardResult extends ResponseResult {
    private String bankCardNumber;

    /**
     * Always null in this stub, while the SDK returns the recognised card number.
     */
    public String getBankCardNumber() {
        return bankCardNumber;
    }
}
