/*
 * Implements TextWatcher with empty bodies for all three callbacks, so a subclass can override
 * only the text change methods it needs.
 */
package com.renlevio.transport.base.observer;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;

public class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(@NonNull Editable s) {

    }


}
