/*
 * Signature capture screen: the user draws on a LinePathView, and confirming saves the drawing to
 * a new image cache file. The file's absolute path goes back to the caller in the "data" extra
 * with RESULT_OK. The draw listener keeps the reset and confirm buttons enabled only while
 * something is drawn, and switches the hint and canvas background to match.
 */
package com.renlevio.transport.driver.ui.vip;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.LinePathView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.utils.StorageUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;

import java.io.IOException;

public class ATSign extends BaseActivity {

    public AppCompatImageView closeButton;
    public ShapeTextView resetButton;
    public AppCompatTextView confirmButton;
    public LinePathView signView;
    public View tipView;

    public String price;
    public String signaturePath;

    public void initView(Bundle savedInstanceState) {
        signView = (LinePathView) findViewById(R.id.lineView);
        ImmersionBar.setTitleBar(this, findViewById(R.id.titleLayout));

        tipView = findViewById(R.id.tvTip);
        closeButton = (AppCompatImageView) findViewById(R.id.btnClose);
        resetButton = (ShapeTextView) findViewById(R.id.btnReset);
        confirmButton = (AppCompatTextView) findViewById(R.id.btnConfirm);

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Intent intent = getIntent();
        price = intent.getStringExtra("price");

        // onSigned and onCleared are exact opposites: button state, hint visibility and background
        // colour switch together, so an empty pad offers no confirm.
        signView.setOnSignListener(new LinePathView.OnSignListener() {
            @Override
            public void onSigned() {
                resetButton.setEnabled(true);
                confirmButton.setEnabled(true);
                tipView.setVisibility(View.GONE);
                signView.setBackColor(Color.WHITE);
            }

            @Override
            public void onCleared() {
                resetButton.setEnabled(false);
                confirmButton.setEnabled(false);
                tipView.setVisibility(View.VISIBLE);
                signView.setBackColor(Color.TRANSPARENT);
            }
        });
        signView.setPaintColor(getColor(R.color.textcolorPrimaryDark));
        signView.setPaintWidth(getResources().getDimensionPixelOffset(R.dimen.dp_5));
        // Reset only clears the pad; this handler never touches the buttons or hint itself,
        // leaving that to the OnSignListener callbacks.
        resetButton.setOnClickListener(this::clearSignature);
        confirmButton.setOnClickListener(this::saveSignature);
    }

    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int type) {
        // Only types 3 and 4 are handled. Both close the progress dialog and show obj as a toast,
        // and type 3 skips the toast when obj's text is empty.
        switch (type) {
            case 3:
                hideDialog();
                if (!StringUtil.isEmpty(String.valueOf(obj))) {
                    toast(String.valueOf(obj));
                }
                break;
            case 4:
                hideDialog();
                toast(obj);
                break;
        }
    }

    @Override
    public int[] getObserverActions() {
        // Subscribes to this screen's uiAction() notifications only, which onReceiverNotify then
        // splits by type.
        return new int[]{uiAction()};
    }

    private void clearSignature(View v) {
        signView.clear();
    }

    /**
     * Each save asks StorageUtil for a fresh cache file path. On IOException no result is set, the
     * stack trace is printed and the screen stays open.
     */
    private void saveSignature(View v) {
        String cachePath = StorageUtil.getImageCacheFile(this).getAbsolutePath();
        signaturePath = cachePath;
        try {
            signView.save(signaturePath, false, 30);
            Intent intent = new Intent();
            intent.putExtra("data", signaturePath);
            setResult(RESULT_OK, intent);
            finish();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign;
    }
}
