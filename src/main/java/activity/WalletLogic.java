/*
 * Sends wallet and payment requests for the user stored in SpUtils and routes the replies back to
 * the UI. Each public request method builds an HttpParams set, usually adding the stored user id
 * as referId or userId and carrier "0", and sends it through the shared HttpHelper with this
 * object as the callback. GET requests append the parameter string to the URL, while POST requests
 * pass the params object itself. Replies arrive in success, which checks the generic success flag
 * and then picks a branch by the action derived from the logic code. Each branch parses the body
 * into the matching entity, refreshes the SpUtils caches for balance, wallet status and bound
 * card, and notifies ObserverManager with status 0. Failures are reduced to one message and sent
 * with status 3.
 */
package activity;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.entity.BankCardBean;
import com.renlevio.transport.driver.entity.BillBean;
import com.renlevio.transport.driver.entity.VipPriceBean;
import com.renlevio.transport.driver.entity.WXPayOrder;
import com.renlevio.transport.driver.entity.WalletBalance;
import com.renlevio.transport.driver.entity.WalletStatusInfo;

import org.json.JSONObject;

public class WalletLogic extends BaseLogic<String> {

	/**
	 * Shared instance created lazily by getInstance; volatile is needed so the double-checked
	 * locking there never hands another thread a partly built object.
	 */
	public static volatile WalletLogic instance;

	/**
	 * The outer null check avoids locking once the instance exists, and the inner check under the
	 * class lock stops two threads that both saw null from each creating an instance.
	 */
	public static WalletLogic getInstance() {
		if (instance == null) {
			synchronized (WalletLogic.class) {
				if (instance == null) {
					instance = new WalletLogic();
				}
			}
		}
		return instance;
	}

	/**
	 * 账户商户账单
	 * @param requestCode
	 * @param year 年份
	 * @param month 月份
	 * @param day 天
	 * @param payCode 交易类型
	 */
	public void queryBillList(int requestCode,String year,String month,String day,String payCode) {
		// Only the date and pay-type filters go through addParamNotNull, while carrier and referId
		// are always added; SpUtils.getUserInfo() must return a user here, or getId() fails before
		// any request is sent.
		HttpParams params = new HttpParams()
				.addParamNotNull("year", year)
				.addParamNotNull("month", month)
				.addParamNotNull("day", day)
				.addParamNotNull("payCode", payCode)
				.addParam("carrier", "0")
				.addParam("referId", SpUtils.getUserInfo().getId());

		HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestCode, UrlConstants.Wallet.BILL_LIST_URL, params, this, null);
	}

	/**
	 * 绑定银行卡
	 * @param requestCode
	 * @param cardNumber 银行卡号
	 * @param cellphone 银行预留手机号
	 */
	public void bindBankCard(int requestCode, String cardNumber,String cellphone) {
		HttpParams params = new HttpParams()
				.addParam("cellphone", cellphone)
				.addParam("carrier", "0")
				.addParam("cardNumber", cardNumber)
				.addParam("referId", SpUtils.getUserInfo().getId());

		HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestCode, UrlConstants.Wallet.BIND_BANK_CARD, params, this, null);
	}

	/**
	 * 绑定银行卡 确认
	 * @param requestCode
	 * @param applyId 申请的ID
	 * @param cardNumber 银行卡号
	 * @param smsCode 短信验证码
	 */
	public void confirmBindBankCard(int requestCode, String applyId,String cardNumber,String smsCode) {

		// Call this after bindBankCard, passing the applyId from that step together with the SMS
		// code the user received.
		HttpParams params = new HttpParams()
				.addParam("smsCode", smsCode)
				.addParam("applyId", applyId)
				.addParam("carrier", "0")
				.addParam("cardNumber", cardNumber)
				.addParam("referId", SpUtils.getUserInfo().getId());
		// Unlike bindBankCard, the confirmation is sent as a GET, so every field, the SMS code
		// included, is encoded into the URL query string.
		HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestCode, UrlConstants.Wallet.BIND_BANK_CARD_CONFIRM + params.getParamString(), this, null);
		
	}

	/**
	 * 货源支付
	 * @param requestCode
	 * @param id
	 * @param truckId
	 * @param status
	 */
	public void payCargoOrder(int requestCode,String id,String truckId,int status){
		// status is turned into its decimal text, so a status of 1 is sent as "1".
		HttpParams params = new HttpParams()
				.addParam("status", String.valueOf(status))
				.addParam("truckId", truckId)
				.addParam("id", id)
				;
		HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestCode, UrlConstants.Wallet.CARGO_PAY, params, this, null);
	}

	/**
	 * 购买会员
	 * @param requestCode
	 * @param buyType
	 * @param status
	 */
	public void buyVip(int requestCode, int buyType, String status) {
		HttpParams params = new HttpParams()
				.addParam("buyType", String.valueOf(buyType))
				.addParam("status", status)
				.addParam("identity","2");

		HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestCode, UrlConstants.Wallet.BUY_VIP, params, this, null);
	}

	/**
	 * 修改支付密码
	 * @param requestCode
	 * @param payPassword 密码
	 */
	public void changePayPassword(int requestCode, String payPassword) {
		// The one password is sent as both payPassword and confirmPayPassword, so any match check
		// between the two must happen in the caller before this request.
		HttpParams params = new HttpParams()
				.addParam("payPassword", payPassword)
				.addParam("confirmPayPassword", payPassword)
				.addParam("carrier", "0")
				.addParam("referId", SpUtils.getUserInfo().getId());

		HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestCode, UrlConstants.Wallet.CHANGE_PAY_PASSWORD, params, this, null);
	}

	/**
	 * 获取钱包余额
	 * @param requestCode
	 */
	public void getWalletBalance(int requestCode) {
		HttpParams params = new HttpParams()
				.addParam("carrier", "0")
				.addParam("referId", SpUtils.getUserInfo().getId());
		// The result is cached under "myWalletBalance" when the reply reaches success.
		HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestCode, UrlConstants.Wallet.WALLET_BALANCE + params.getParamString(), this, null);

	}

	/**
	 * 查询个人绑定的银行卡
	 * @param requestCode
	 */
	public void getBindedBankCard(int requestCode) {
		HttpParams params = new HttpParams()
				.addParam("userId", SpUtils.getUserInfo().getId())
				.addParam("carrier", "0");

		// This lookup keys the user by userId rather than referId; the result replaces the
		// "myBankcard" cache in success.
		HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestCode, UrlConstants.Wallet.MY_BINDED_BANK_CARD + params.getParamString(), this, null);

	}

	/**
	 * 查询会员价格
	 * @param requestCode
	 */
	public void getVipPrice(int requestCode){
		// appType is fixed at "1", so every caller gets the same price list.
		HttpParams params = new HttpParams()
				.addParam("appType", "1");

		HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestCode, UrlConstants.Wallet.VIP_PRICE + params.getParamString(), this, null);
	}

	/**
	 * 查询钱包状态信息
	 * @param requestCode
	 */
	public void getWalletStatusInfo(int requestCode) {
		HttpParams params = new HttpParams()
				.addParam("referId", SpUtils.getUserInfo().getId())
				.addParam("carrier", "0");

		HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestCode, UrlConstants.Wallet.WALLET_STATUS_INFO + params.getParamString(), this, null);

	}

	/**
	 * 开通钱包
	 * @param requestCode
	 */
	public void openWallet(int requestCode, String identityCardName, String identityCardNum, String cardNumber,String cellphone) {

		// carrier is set from Boolean.FALSE.toString(), which gives the text "false", not "0" as
		// in the other requests.
		HttpParams params = new HttpParams()
				.addParam("cellphone", cellphone)
				.addParam("identityCardName", identityCardName)
				.addParam("identityCardNum", identityCardNum)
				.addParam("carrier", Boolean.FALSE.toString())
				.addParam("cardNumber", cardNumber)
				.addParam("referId", SpUtils.getUserInfo().getId());

		HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestCode, UrlConstants.Wallet.OPEN_WALLET, params, this, null);

	}

	/**
	 * 余额支付
	 * @param requestCode
	 * @param payAmount 金额（必填）
	 */
	public void payByBalance(int requestCode, String payAmount) {
		// paymentMethod is fixed at "1"; payAmount is passed through as text, so the caller must
		// format the amount.
		HttpParams params = new HttpParams()
				.addParam("paymentMethod", "1")
				.addParam("payAmount", payAmount)
				.addParam("referId", SpUtils.getUserInfo().getId())
				.addParam("carrier", "0");
		HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestCode, UrlConstants.Wallet.PAY_BY_BALANCE, params, this, null);
	}

	/**
	 * 货单费支付
	 * @param requestCode
	 * @param waybillNo 运单号
	 * @param status
	 */
	public void payOrder(int requestCode, String waybillNo, int status) {
		HttpParams params = new HttpParams()
				.addParam("waybillNo", waybillNo)
				.addParam("status", String.valueOf(status));
		// This is the only request that passes true as the last doPost argument; the others pass
		// null.
		HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestCode, UrlConstants.Wallet.ORDER_TO_PAY, params, this, true);
	}

	/**
	 * 余额支付（短信验证码） 确认
	 * @param requestCode
	 * @param payScene 支付场景
	 * @param paymentId 指令ID
	 * @param smsCode 短信验证码，必填
	 * @param cargoSourceId
	 */
	public void confirmPayBySmsCode(int requestCode, int payScene,String paymentId, String smsCode,String cargoSourceId) {
		// paymentId should come from the reply to startPayBySmsCode, whose success branch sends
		// the response data string to the UI.
		HttpParams params = new HttpParams()
				.addParam("paymentId", paymentId)
				.addParam("smsCode", smsCode)
				.addParam("payScene", String.valueOf(payScene))
				.addParam("referId", SpUtils.getUserInfo().getId())
				.addParam("cargoSourceId", cargoSourceId)
				.addParam("carrier", "0");
		HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestCode, UrlConstants.Wallet.PAY_BY_SMSCODE_CONFIRM, params, this, null);
	}

	/**
	 * 重发支付短信验证码
	 * @param requestCode
	 * @param applyId
	 */
	public void resendPaySmsCode(int requestCode, String applyId) {
		HttpParams params = new HttpParams()
				.addParam("applyId", applyId);
		// applyId is the only parameter, so the request does not depend on the stored user.
		HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestCode, UrlConstants.Wallet.PAY_RESEND_SMSCODE + params.getParamString(), this, null);
	}

	/**
	 * 开始已绑定卡短信验证码支付
	 * @param requestCode
	 * @param payAmount 金额（必填）
	 */
	public void startPayBySmsCode(int requestCode, String payAmount) {
		// First step of the SMS-verified payment; confirmPayBySmsCode finishes it, and
		// resendPaySmsCode can be called between the two.
		HttpParams params = new HttpParams()
				.addParam("payAmount", payAmount)
				.addParam("referId", SpUtils.getUserInfo().getId())
				.addParam("carrier", "0");
		HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestCode, UrlConstants.Wallet.START_PAY_BY_SMSCODE, params, this, null);
	}

	/**
	 * 解绑银行卡
	 * @param requestCode
	 * @param id
	 * @param payPassword
	 */
	public void unbindBankCard(int requestCode, String id, String payPassword) {
		HttpParams params = new HttpParams()
				.addParam("id", id)
				.addParam("payPassword", payPassword);
		// Once this succeeds, success clears the "myBankcard" cache so no stale card is shown.
		HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestCode, UrlConstants.Wallet.UNBIND_BANK_CARD, params, this, null);
	}

	@Override
	public void success(int requestCode, int logicCode, String response, Object extras) {
		// All branches below compare this value with the Actions.Wallet constants; logicCode
		// itself is what gets passed on to notifyUi.
		int logicAction = getLogicAction(logicCode);
		Object tag = null;

		// A first parse with an untyped payload is only used to read the success flag; each branch
		// then parses the same body again with its own entity type.
		DataResponse<Object> res = GsonHelper.fromJson(response, new TypeToken<DataResponse<Object>>() {
		}.getType());


		if (res != null && res.isSuccess()) {

			// 钱包余额
			if (logicAction == Actions.Wallet.ACTION_WALLET_BALANCE) {
				// If parsing fails, null is cached and getError(response) is sent in place of the
				// data.
				DataResponse<WalletBalance> walletBalance = GsonHelper.fromJson(response, new TypeToken<DataResponse<WalletBalance>>() {
				}.getType());
				SpUtils.putObject("myWalletBalance", walletBalance != null ? walletBalance.getData() : null);//缓存我的账户余额
				ObserverManager.getInstence().notifyUi(logicCode, walletBalance == null ? getError(response) : walletBalance.getData(), 0);
			}
			// 开通钱包
			else if (logicAction == Actions.Wallet.ACTION_OPEN_WALLET) {
				ObserverManager.getInstence().notifyUi(logicCode, response, 0);

			}
			// 修改支付密码
			else if (logicAction == Actions.Wallet.ACTION_CHANGE_PAY_PASSWORD) {
				ObserverManager.getInstence().notifyUi(logicCode, getMsg(response), 0);
			}
			// 绑定银行卡
			else if (logicAction == Actions.Wallet.ACTION_BIND_BANK_CARD) {
				// Sends the untyped data from the first parse, which callers need for the applyId
				// used in confirmBindBankCard.
				ObserverManager.getInstence().notifyUi(logicCode, res.getData(), 0);
			}
			// 解绑银行卡
			else if (logicAction == Actions.Wallet.ACTION_UNBIND_BANKCARD) {
				// The card cache is emptied at once rather than reloaded; calling
				// getBindedBankCard fills it again.
				SpUtils.putObject("myBankcard", null);//清空本地银行卡缓存
				ObserverManager.getInstence().notifyUi(logicCode, getMsg(response), 0);
			}
			// 绑定银行卡确认
			else if (logicAction == Actions.Wallet.ACTION_BIND_BANK_CARD_CONFIRM) {
				ObserverManager.getInstence().notifyUi(logicCode, getMsg(response), 0);
			}
			// 获取钱包状态
			else if (logicAction == Actions.Wallet.ACTION_WALLET_STATUS_INFO) {
				// res1 is used without a null check, unlike the other typed parses here.
				DataResponse<WalletStatusInfo> res1 = GsonHelper.fromJson(response, new TypeToken<DataResponse<WalletStatusInfo>>() {
				}.getType());
				// A null data payload leaves any cached status in place, but null is still sent to
				// the UI.
				if (res1.getData() != null) {
					SpUtils.putObject("myWalletStatus", res1.getData());/*缓存账户状态信息*/
				}
				ObserverManager.getInstence().notifyUi(logicCode, res1.getData(), 0);//钱包状态信息

			}
			//查询已绑定银行卡
			else if (logicAction == Actions.Wallet.ACTION_MY_BAND_BANKCARD) {
				DataResponse<BankCardBean> bean = GsonHelper.fromJson(response, new TypeToken<DataResponse<BankCardBean>>() {
				}.getType());
				if (bean != null) {
					// The card is cached even when data is null, which clears any card stored
					// before.
					SpUtils.putObject("myBankcard", bean.getData());/*缓存绑定银行卡数据*/
				}
				ObserverManager.getInstence().notifyUi(logicCode, bean == null ? getError(response) : bean.getData(), 0);

			}
			// 重发短信验证码
			else if (logicAction == Actions.Wallet.ACTION_RESEND_PAY_SEMECODE) {
				ObserverManager.getInstence().notifyUi(logicCode, getMsg(response), 0);
			}
			//开始余额支付（短信验证码）
			else if (logicAction == Actions.Wallet.ACTION_START_PAY_BY_SMSCODE) {
				DataResponse<String> startPay = GsonHelper.fromJson(response, new TypeToken<DataResponse<String>>() {
				}.getType());
				ObserverManager.getInstence().notifyUi(logicCode, startPay == null ? getError(response) : startPay.getData(), 0);
			}
			// 支付确认（短信验证码）
			else if (logicAction == Actions.Wallet.ACTION_PAY_BY_SMSCODE_CONFIRM) {
				ObserverManager.getInstence().notifyUi(logicCode, getMsg(response), 0);
			}
			// 余额支付
			else if (logicAction == Actions.Wallet.ACTION_PAY_BY_BALANCE) {
				ObserverManager.getInstence().notifyUi(logicCode, getMsg(response), 0);
			}
			//账户商户账单
			else if (logicAction == Actions.Wallet.ACTION_BILL_LIST) {
				DataResponse<BillBean> data = GsonHelper.fromJson(response, new TypeToken<DataResponse<BillBean>>() {
				}.getType());
				ObserverManager.getInstence().notifyUi(logicCode, data == null ? getError(response) : data.getData(), 0);

			}
			//立即购买
			else if (logicAction == Actions.Wallet.ACTION_BUYNOW) {
				ObserverManager.getInstence().notifyUi(logicCode, GsonHelper.getValue(response, "data"), 0);

			}
			//支付货物保证金，微信支付
			else if (logicAction == Actions.Wallet.ACTION_PAY_CARGODEPOSIT_BY_WECHAT) {
				// The data field is read out as a string and parsed directly as a WXPayOrder, with
				// no DataResponse wrapper.
				WXPayOrder data = GsonHelper.fromJson(GsonHelper.getValue(response, "data"), WXPayOrder.class);
				ObserverManager.getInstence().notifyUi(logicCode, data, 0);

			}

			//购买vip：alipay
			else if (logicAction == Actions.Wallet.ACTION_BUY_VIP_BY_ALIPAY) {
				// The value is read with the keys data and ali_pay_trade_app_pay_response and sent
				// as a string, with no entity parse.
				String payInfo = GsonHelper.getValue(response, "data", "ali_pay_trade_app_pay_response");
				ObserverManager.getInstence().notifyUi(logicCode, payInfo, 0);
			}

			//支付货物保证金，支付宝支付
			else if (logicAction == Actions.Wallet.ACTION_PAY_CARGODEPOSIT_BY_ALIPAY) {
				String payInfo = GsonHelper.getValue(response, "data", "ali_pay_trade_app_pay_response");
				ObserverManager.getInstence().notifyUi(logicCode, payInfo, 0);
			}
			//购买vip：wechat下单
			else if (logicAction == Actions.Wallet.ACTION_BUY_VIP_BY_WECHAT) {
				DataResponse<WXPayOrder> data = GsonHelper.fromJson(response, new TypeToken<DataResponse<WXPayOrder>>() {
				}.getType());
				// On a failed parse this branch sends null rather than getError(response), so
				// observers must handle null.
				ObserverManager.getInstence().notifyUi(logicCode, data == null ? null : data.getData(), 0);
			}
			//退会接口
			else if (logicAction == Actions.Wallet.ACTION_RETURN_VIP) {
				ObserverManager.getInstence().notifyUi(logicCode, getMsg(response), 0);
			}
			//获取价格
			else if (logicAction == Actions.Wallet.ACTION_VIP_PRICE) {
				DataResponse<VipPriceBean> price = GsonHelper.fromJson(response, new TypeToken<DataResponse<VipPriceBean>>() {
				}.getType());
				ObserverManager.getInstence().notifyUi(logicCode, price == null ? getError(response) : price.getData(), 0);
			}


		} else {
			// Failure path: covers a false success flag and a body that could not be parsed; tag
			// carries the message sent with status 3.
			String msg = null;
			try {
				JSONObject jo = new JSONObject(response);
				if (jo.has("message")) {
					msg = jo.getString("message");
					tag = msg;
					// When message is OK but the request still failed, the message is taken from
					// data instead; for example, {"message":"OK","data":"x"} gives "x", while
					// {"message":"fail"} gives "fail".
					if ("OK".equalsIgnoreCase(msg) && jo.has("data")) {
						msg = jo.getString("data");
						tag = msg;
					}
				} else if (jo.has("data")) {
					msg = jo.getString("data");
					tag = msg;
				}
				// An empty or missing message, as in {} or {"message":""}, is replaced by a fixed
				// fallback text.
				if (TextUtils.isEmpty(msg)) {
					tag = "\u8bf7\u6c42\u8d85\u65f6\uff01\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01";
				}
			} catch (Exception e) {
				// A body that is not valid JSON lands here, leaving tag null, so observers can get
				// a null message with status 3.
				e.printStackTrace();
			}
			ObserverManager.getInstence().notifyUi(logicCode, tag, 3);
		}
	}


	/**
	 * No parameters are added and the stored user is not read; the reply is handled by the
	 * ACTION_RETURN_VIP branch, which sends getMsg(response).
	 */
	public void returnVip(int requestCode) {
		HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestCode, UrlConstants.Wallet.RETURN_VIP, this, null);

	}
}
