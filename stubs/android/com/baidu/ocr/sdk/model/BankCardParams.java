// Stand-in for Baidu OCR SDK (vendor AAR ocr-sdk, not served): bank card request (image file).
package com.baidu.ocr.sdk.model;

import java.io.File;

public class BankCardParams {
    private File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }
}
