// Stand-in for Baidu OCR SDK (vendor AAR ocr-sdk, not served): request with the image file to read.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class OcrRequestParams {
    private File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }
}
