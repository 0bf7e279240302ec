// Stand-in for Baidu OCR SDK (vendor AAR ocr-sdk, not served): ID card fields (front: name..gender, back: expiry).
package com.baidu.ocr.sdk.model;

public class IDCardResult extends ResponseResult {
    private Word name;
    private Word idNumber;
    private Word address;
    private Word ethnic;
    private Word birthday;
    private Word gender;
    private Word expiryDate;

    /**
     * Every getter here returns null in this stub, while the SDK fills in the fields it
     * recognised.
     */
    public Word getName() {
        return name;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getAddress() {
        return address;
    }

    public Word getEthnic() {
        return ethnic;
    }

    public Word getBirthday() {
        return birthday;
    }

    public Word getGender() {
        return gender;
    }

    public Word getExpiryDate() {
        return expiryDate;
    }
}
