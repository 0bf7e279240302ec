/*
 * Sends SMS verification-code requests and checks codes by POSTing the phone number with the
 * common parameters, plus the code when validating. This instance is the listener for both
 * requests. success parses the body as a DataResponse<String> and notifies the UI under the same
 * action.
 */
package com.renlevio.transport.base.logic;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.GsonHelper;

/**
 * 短信验证码：发送与校验
 */
public class SmsLogic extends BaseLogic<String> {

    /**
     * 向手机号发送验证码
     */
    public void sendSms(int actionId, String phone) {
        HttpParams params = getCommonParams().addParam("cellphone", phone);
        // The reply comes back to success on this instance; the final null is passed along as the
        // request tag.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(actionId, UrlConstants.Msg.GET_SMSCODE, params, this, null);
    }

    /**
     * 校验手机号收到的验证码
     */
    public void validateSmsCode(int actionId, String phone, String smsCode) {
        HttpParams params = getCommonParams()
                .addParam("cellphone", phone)
                .addParam("verifyNo", smsCode);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(actionId, UrlConstants.Msg.SMG_VALIDATE, params, this, null);
    }

    @Override
    public void success(int code, int action, String result, Object tag) {
        DataResponse<String> response = GsonHelper.fromJson(result, new TypeToken<DataResponse<String>>() {
        }.getType());
        // A body that fails to parse gives null and counts as a failure; on success the UI gets no
        // payload, only status 0.
        if (response != null && response.isSuccess()) {
            ObserverManager.getInstence().notifyUi(action, null, 0);
        } else {
            // 登录页从原始响应中读 code 和 message，其他界面直接显示 message
            boolean raw = getLogicAction(action) == Actions.LoginAction.ACTION_LOGIN_GET_SMS;
            // Other screens get the text extracted by getError; both failure paths use status 3.
            ObserverManager.getInstence().notifyUi(action, raw ? result : getError(result), 3);
        }
    }
}
