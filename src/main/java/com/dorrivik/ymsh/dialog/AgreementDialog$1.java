package com.dorrivik.ymsh.dialog;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import com.dorrivik.ymsh.dialog.AgreementDialog;

public class AgreementDialog$1 extends UnderlineSpan {
    public AgreementDialog$1(AgreementDialog dialog) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Keeps the span colored but drops the underline UnderlineSpan would normally draw.
        ds.setColor(Color.parseColor("#424242"));
        ds.setUnderlineText(false);
    }
}
