/*
 * Receives the payment result that WeChat delivers through an intent, turns it into one UI
 * notification and closes at once without showing a screen of its own.
 */
package com.renlevio.transport.driver.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.observer.ObserverManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Where WeChat hands back the result of a payment (its SDK looks for this class in the app's
 * package): the paying screens hear it as ACTION_WECHAT_PAY_RESULT, state 0 when paid, 3 with a
 * message otherwise.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(getIntent(), this);
        // finish is called right after the intent is handed over, so the activity never stays on
        // screen.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are reported; all other response types are ignored.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            ObserverManager.getInstence().notifyUi(Actions.Wallet.ACTION_WECHAT_PAY_RESULT, null, 0);
        } else {
            // A user cancellation gets its own message; every other error code gets the generic
            // failure text.
            ObserverManager.getInstence().notifyUi(Actions.Wallet.ACTION_WECHAT_PAY_RESULT,
                    resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付已取消" : "支付失败", 3);
        }
    }
}
