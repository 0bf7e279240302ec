package com.dorrivik.ymsh.dialog;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import com.dorrivik.ymsh.dialog.AgreementDialog;

public class AgreementDialog$5 extends UnderlineSpan {
    public AgreementDialog$5(AgreementDialog dialog) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Colors the text and explicitly turns the inherited underline off.
        ds.setColor(Color.parseColor("#FF8636"));
        ds.setUnderlineText(false);
    }
}
