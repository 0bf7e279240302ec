// Stand-in for Baidu OCR SDK (vendor AAR ocr-sdk, not served): one recognised field of a card.
package com.baidu.ocr.sdk.model;

public class Word {
    private String words;

    /**
     * Always null in this stub, while the SDK holds the recognised text.
     */
    public String getWords() {
        return words;
    }
}
