/*
 * Shows the driver's authentication details by binding the ID card, driving licence and truck
 * views from the layout into public fields. The only wired action is the add-truck button, which
 * opens ATAddTruck. Nothing in this class loads data or fills the bound text views, and it
 * observes no actions, so onReceiverNotify never has work to do.
 */
package com.renlevio.transport.driver.ui.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.mine.ATAddTruck;

/** 认证信息展示 */
public class ATAuthInfoNew extends BaseActivity {

    // 我的卡车
    public AppCompatImageView myTruckButton;
    // 新增卡车
    public View addTruckButton;

    // 我的卡车信息
    public Group truckInfoLayout;
    public TextView plateNumberText;
    public TextView truckInfoText;

    // 司机身份卡编辑
    public AppCompatImageView idCardButton;
    public TextView idCardNoText;

    // 司机驾驶
    public AppCompatImageView driverCardButton;
    public TextView driverTypeText;
    public TextView driverCardNoText;
    public Group driverCardLayout;
    public View addDriverCardButton;
    /**
     * Bound in initView but given no click listener in this class.
     */
    public AppCompatImageView editTruckButton;
    public TextView truckSizeText;
    public TextView truckTypeText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_info_new;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        editTruckButton = findViewById(R.id.btnEditTruck);
        truckSizeText = findViewById(R.id.tvTruckSize);
        truckTypeText = findViewById(R.id.tvTruckType);


        idCardButton = findViewById(R.id.btnIDCard);
        idCardNoText = findViewById(R.id.tvIDCardNo);

        driverCardButton = findViewById(R.id.btnDriverCard);
        driverTypeText = findViewById(R.id.tvDriverType);
        driverCardNoText = findViewById(R.id.tvDirverCardNo);
        driverCardLayout = findViewById(R.id.layoutDriverCardData);

        myTruckButton = findViewById(R.id.btnMyTruck);
        plateNumberText = findViewById(R.id.tvPlateNumber);
        truckInfoText = findViewById(R.id.tvTruckInfo);
        truckInfoLayout = findViewById(R.id.layoutTruckInfoData);

        addTruckButton = findViewById(R.id.btnAddTruck);
        // Looked up here, but unlike addTruckButton it gets no click listener.
        addDriverCardButton = findViewById(R.id.btnAddDriverCard);

        // Each tap opens ATAddTruck; nothing here refreshes this screen when that screen returns.
        addTruckButton.setOnClickListener(v -> {
            // 新增卡车
            startActivity(ATAddTruck.class);
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int[] getObserverActions() {
        // An empty array subscribes to no actions, which is why onReceiverNotify below stays
        // empty.
        return new int[0];
    }

    @Override
    public void onReceiverNotify(int action, Object T, int errCode) {

    }
}
