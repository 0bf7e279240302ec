/*
 * Rules-and-clauses screen that lists policy entries and a pay policy entry that opens
 * ATVipAgreement. Each policy entry opens a rule page through AppBrowserActivity by an AppConfig
 * type. initData asks SignatureLogic whether a signature exists, and the answer arrives in
 * onReceiverNotify, which may reveal payPolicyView. The pay entry's visibility therefore depends
 * on that later reply and on its starting state in the layout.
 */
package com.renlevio.transport.driver.ui.settings;

import android.os.Bundle;
import android.view.View;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.SignatureBean;
import com.renlevio.transport.driver.ui.other.AppBrowserActivity;
import com.renlevio.transport.driver.ui.vip.ATVipAgreement;

import activity.SignatureLogic;

/**
 * 规定条款
 */
public class ATRuleClause extends BaseActivity {

    /**
     * Kept as a field because onReceiverNotify changes its visibility after the signature check.
     */
    public View payPolicyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rule_clause;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{
                Actions.Settings.ACTION_RULE_LSIT,
                uiAction()
        };
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The reply is matched on ACTION_IS_SIGNATURE in onReceiverNotify.
        SignatureLogic.getInstance().checkSignature(multiAction(Actions.Signature.ACTION_IS_SIGNATURE));
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        findViewById(R.id.userAgreement).setOnClickListener(v -> {
            AppBrowserActivity.showRuleByType(this, AppConfig.USERAGREEMENT);
        });
        findViewById(R.id.privacyPolicy).setOnClickListener(v -> {
            openPrivacyPolicy(v);
        });
        findViewById(R.id.walletPolicy).setOnClickListener(v -> {
            openWalletPolicy(v);
        });
        findViewById(R.id.serviceMoneyPolicy).setOnClickListener(v -> {
            openServiceMoneyPolicy(v);
        });

        payPolicyView = findViewById(R.id.payPolicy);
        payPolicyView.setOnClickListener(v -> {
            openVipAgreement(v);
        });
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int state) {
        // States 3 and 4 only show obj as a toast, leaving payPolicyView as it was.
        switch (state) {
            case 3:
            case 4: {
                toast(String.valueOf(obj));
                break;
            }
            case 0: {
                if (action == Actions.Signature.ACTION_IS_SIGNATURE) {
                    // The entry becomes visible only for state 0, ACTION_IS_SIGNATURE, a
                    // SignatureBean obj and a non-empty signature. No path hides it again.
                    if (null != obj && obj instanceof SignatureBean) {
                        SignatureBean signatureBean = (SignatureBean) obj;
                        if (!StringUtil.isEmpty(signatureBean.signature)) {
                            payPolicyView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            }
        }
    }

    private void openPrivacyPolicy(View view) {
        AppBrowserActivity.showRuleByType(this, AppConfig.PRIVACYPOLICY);
    }

    private void openWalletPolicy(View view) {
        AppBrowserActivity.showRuleByType(this, AppConfig.WALLET_POLICY);
    }

    private void openServiceMoneyPolicy(View view) {
        AppBrowserActivity.showRuleByType(this, AppConfig.SERVICE_MONEY_POLICY);
    }

    private void openVipAgreement(View view) {
        ATVipAgreement.launch(this);
    }
}
