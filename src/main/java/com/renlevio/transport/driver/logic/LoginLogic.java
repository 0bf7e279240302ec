/*
 * Sends login requests for several methods (password, verification code, one-key crypto, and
 * unionid-based calls), and turns the server replies into a stored token and a UI notification.
 * Each request goes through HttpHelper with this object as the callback and the caller's actionId
 * as the request id. success() maps that id back to a login action with getLogicAction and handles
 * the reply in the matching branch. Every branch parses a DataResponse<String>; on success it
 * saves the data under "access_token" in SpUtils, then notifies observers through ObserverManager
 * with status 0, or with 3 on failure.
 */
package com.renlevio.transport.driver.logic;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;

/**
 * @Description: 业务逻辑处理
 */
public class LoginLogic extends BaseLogic<String> {

	/**
	 * The application context outlives any screen that creates this logic, so pending requests
	 * don't keep an Activity alive.
	 */
	public Context appContext;

	public LoginLogic(Context context) {
		super();
		this.appContext = context.getApplicationContext();
	}


	/*
	 * 登录操作
	 */
	public void loginWechat(int actionId,String phone,String openId,String verifyNo) {
		final HttpParams params = getCommonParams()
				.addParam("unionid",openId)
				.addParam("verifyNo", verifyNo)
				.addParam("cellphone", phone)
				.addParam("source", "Android");

		// Sends a GET with the parameters appended to the URL, and passes openId as the extra
		// object that success() later receives as ext.
		HttpHelper.getInstance(appContext).doGet(actionId, UrlConstants.User.LOGIN_WECHAT + params.getParamString(), this,openId);
	}
	/*
	 * 登录操作
	 */
	public void loginOnekey(int actionId,String crypto) {
		final HttpParams params = getCommonParams();
		params.addParam("cryptoGraph",crypto);
		params.addParam("source", "APP");
		// Sends a POST with no extra object, so ext is null when the reply arrives.
		HttpHelper.getInstance(appContext).doPost(actionId, UrlConstants.User.ONKEY_LOGIN, params, this,null);
	}


	/*
	 * 登录操作
	 */
	public void loginPassword(int actionId,String phone,String verifyPassword) {
		final HttpParams params = getCommonParams()
		.addParam("password", verifyPassword)
		.addParam("cellphone", phone)
		.addParam("source", "APP");
		// Uses the same endpoint as loginVerifyCode; the server can tell the two apart only
		// because one sends password and the other sends verifyNo.
		HttpHelper.getInstance(appContext).doPost(actionId, UrlConstants.User.LOGIN, params, this,null);
	}

	/*
	 * 登录操作
	 */
	public void loginVerifyCode(int actionId,String phone,String verifyCode) {
		final HttpParams params = getCommonParams()
				.addParam("verifyNo", verifyCode)
				.addParam("cellphone", phone)
				.addParam("source", "APP");
		HttpHelper.getInstance(appContext).doPost(actionId, UrlConstants.User.LOGIN, params, this,null);
	}

	/*
	 * 登录操作
	 */
	public void checkWechatLogin(int actionId,String openId) {
		final HttpParams params = getCommonParams()
				.addParam("unionid",openId);

		// Uses the same URL as loginWechat but sends only unionid. Which branch of success()
		// handles the reply depends on the actionId the caller passes.
		HttpHelper.getInstance(appContext).doGet(actionId, UrlConstants.User.LOGIN_WECHAT + params.getParamString(), this,openId);
	}
	@Override
	public void success(int serviceType, int id, String result, Object ext) {
		// Ids that map to none of the three actions below are dropped silently, and no observer is
		// notified.
		int action = getLogicAction(id);
		if (action == Actions.LoginAction.ACTION_LOGIN) {
			DataResponse<String> response = (DataResponse<String>) GsonHelper.fromJson(result,
					new TypeToken<DataResponse<String>>() {
					}.getType());
			if (response != null && response.isSuccess()) {
				// The token is stored before observers are notified, so a screen that reacts to
				// status 0 can already read it.
				SpUtils.putString("access_token", response.getData());
				ObserverManager.getInstence().notifyUi(id, null, 0);
			} else {
				// On failure this branch passes the raw JSON reply, while the other branches pass
				// only the server message.
				ObserverManager.getInstence().notifyUi(id, result, 3);
			}
		} else  if (action == Actions.LoginAction.ACTION_LOGIN_WECHAT) {
			DataResponse<String> response = (DataResponse<String>) GsonHelper.fromJson(result,
					new TypeToken<DataResponse<String>>() {
					}.getType());
			if (response != null && response.isSuccess()) {
				SpUtils.putString("access_token",response.getData());
				ObserverManager.getInstence().notifyUi(id, "", 0);
			} else {
				// Code 301022 is reported with status 0, like a success, but the payload is ext
				// (the openId handed to the request) and no token is stored. For example,
				// loginWechat(id, phone, "abc", code) answered with 301022 notifies observers with
				// "abc".
				if (response != null && 301022 == response.getCode()){
					ObserverManager.getInstence().notifyUi(id, ext, 0);
				}else {
					// An unparseable reply yields an empty message rather than a null one.
					ObserverManager.getInstence().notifyUi(id, response != null ? response.getMsg() : "", 3);
				}
			}
		} else  if (action == Actions.LoginAction.ACTION_BIND_PHONE) {
			DataResponse<String> response = (DataResponse<String>) GsonHelper.fromJson(result,
					new TypeToken<DataResponse<String>>() {
					}.getType());
			if (response != null && response.isSuccess()) {
				SpUtils.putString("access_token",response.getData());
				ObserverManager.getInstence().notifyUi(id, "", 0);
			} else {
				ObserverManager.getInstence().notifyUi(id, response != null ?response.getMsg() : "", 3);
			}
		}
	}
}
