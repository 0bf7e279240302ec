/*
 * Pass-through launcher that, on creation, opens BaseActivity2 through ATStartFragment with two
 * null arguments and then finishes itself at once.
 */
package com.renlevio.transport.driver.service;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renlevio.transport.base.ui.ATStartFragment;

import service.BaseActivity2;

public class ATServiceMain extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ATStartFragment.start(this, BaseActivity2.class,null,null);
        finish();
    }
}
