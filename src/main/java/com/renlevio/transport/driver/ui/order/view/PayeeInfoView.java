/*
 * Payee details card that shows a name and can show or hide two labels, an ID number and an
 * account. collapseImage's state-change listener drives the visibility of those four detail views,
 * while the name view stays visible in both states.
 */
package com.renlevio.transport.driver.ui.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.widget.layout.CustomViewStub;
import com.renlevio.transport.base.widget.CollpaseImageView;
import com.renlevio.transport.driver.R;

public final class PayeeInfoView extends CustomViewStub {

    public TextView nameView;
    public TextView labelView1, labelView2;    // 标签
    public TextView idCodeView, accountView;  // 身份证号和账号
    public CollpaseImageView collapseImage;   // 收拢状态图标

    public PayeeInfoView(Context context) {
        this(context, null);
    }

    public PayeeInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayeeInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PayeeInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setStubLayout(R.layout.layout_payee_info);
    }

    /**
     * Applies one visibility to all four detail views. Showing gives VISIBLE and hiding gives
     * GONE, so the hidden views take no space.
     */
    private void setDetailsVisible(boolean visible) {
        int state = visible ? VISIBLE : GONE;
        labelView1.setVisibility(state);
        labelView2.setVisibility(state);

        idCodeView.setVisibility(state);
        accountView.setVisibility(state);
    }

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
        nameView = findViewById(R.id.tvName);
        labelView1 = findViewById(R.id.label1);
        labelView2 = findViewById(R.id.label2);

        idCodeView = findViewById(R.id.tvIDCode);
        accountView = findViewById(R.id.tvAccount);

        collapseImage = findViewById(R.id.btnCollpase);
        // The listener is registered before open() is called, so any state change that open()
        // reports reaches setDetailsVisible.
        collapseImage.setOnStateChangedListener(visible -> {
            setDetailsVisible(visible);
        });

        collapseImage.open();
    }
}
