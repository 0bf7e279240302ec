package com.dorrivik.ymsh.dialog;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import com.dorrivik.ymsh.dialog.AgreementDialog;

public class AgreementDialog$4 extends UnderlineSpan {
    public AgreementDialog$4(AgreementDialog dialog) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Same as the other agreement spans: a colored link-style text with no underline.
        ds.setColor(Color.parseColor("#FF8636"));
        ds.setUnderlineText(false);
    }
}
