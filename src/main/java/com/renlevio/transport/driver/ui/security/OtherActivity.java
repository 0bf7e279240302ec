/*
 * Two-row menu that opens MembershipActivity with "type" set to "1" for the VIP row or "2" for the
 * ordinary row. initListener wires the rows after initView has found them, and a tap is dropped
 * when AndroidUtil flags a fast double click. It observes no actions and loads no data.
 */
package com.renlevio.transport.driver.ui.security;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.widget.MulitSettingBar;
import com.renlevio.transport.driver.R;

public class OtherActivity extends BaseActivity {

    public MulitSettingBar vipBar;
    public MulitSettingBar ordinaryBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_other;
    }

    @Override
    public int[] getObserverActions() {
        return new int[0];
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        vipBar = findViewById(R.id.layout_vip);
        ordinaryBar = findViewById(R.id.layout_ordinary);

        initListener();
    }

    /**
     * Must run after both bars are assigned in initView, or the setOnClickListener calls hit null
     * fields.
     */
    public final void initListener() {
        vipBar.setOnClickListener(view -> onVipClick(view));
        ordinaryBar.setOnClickListener(view -> onOrdinaryClick(view));
    }

    @Override
    public void onReceiverNotify(int action, Object bean, int status) {

    }

    private void onVipClick(View view) {
        if (AndroidUtil.isFastDoubleClick())
            return;
        startActivity(new Intent(this, MembershipActivity.class).putExtra("type","1"));
    }

    private void onOrdinaryClick(View view) {
        if (AndroidUtil.isFastDoubleClick())
            return;
        // Any value other than "1" selects the ordinary layout in MembershipActivity, so "2" only
        // has to differ from "1".
        startActivity(new Intent(this, MembershipActivity.class).putExtra("type","2"));
    }
}
