/*
 * Builds the HTTP requests for the recharge-order list, the phone-number lookup and recharge
 * submission, and turns each reply into a UI notification. Each request passes this object as its
 * callback, so every reply reaches success. That method checks the envelope's success flag first.
 * It then uses the action derived from the request code to choose how to parse the body. Results
 * go out through ObserverManager.notifyUi with status 0 on success, or status 3 with the error
 * text on failure.
 */
package app.driver.logic;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.driver.service.recharge.bean.PhoneBelongingToBean;
import com.renlevio.transport.driver.service.recharge.bean.RechargeOrderBean;
import com.renlevio.transport.driver.entity.WXPayOrder;

/**
 * 预付款充值逻辑层
 */
public class PrepaidRechargeLogic extends BaseLogic<String> {


    /**
     * 充值订单查询
     *
     * @param rechargeStatus 充值状态
     */
    public void queryRechargeOrders(int requestCode, int rechargeStatus, int pageNumber, int pageSize) {
        // All three paging values are sent as decimal strings; the params object is joined to the
        // URL by string concatenation, so its toString form supplies the query part.
        HttpParams params = new HttpParams()
                .addParam("rechargeStatus", String.valueOf(rechargeStatus))
                .addParam("pageNumber", String.valueOf(pageNumber))
                .addParam("pageSize", String.valueOf(pageSize));

        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(requestCode, UrlConstants.PrepaidRecharge.RECHARGE_ORDER + params, this, null);
    }


    /**
     * 查询手机号归属地
     *
     * @param rechargePhone 充值手机号
     */
    public void queryPhoneBelonging(int requestCode, String rechargePhone) {
        HttpParams params = new HttpParams()
                .addParam("rechargePhone", rechargePhone);

        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(requestCode, UrlConstants.PrepaidRecharge.PHONE_BELONGING_TO + params, this, null);
    }


    /**
     * 预付款充值
     *
     * @param requestCode         请求码
     * @param payType             支付方式
     * @param rechargeProductId   充值产品id
     * @param rechargePhone       充值手机号
     * @param againReMakeOrderIds 重复充值的订单id
     */
    public void submitRecharge(int requestCode, String payType, int rechargeProductId, String rechargePhone, String againReMakeOrderIds) {
        // appType is fixed at "0"; payType does not choose how the reply is parsed, because
        // success branches on the action in requestCode, so a WeChat payType needs a request code
        // that maps to the WeChat action.
        HttpParams params = new HttpParams()
                .addParam("payType", payType)
                .addParam("rechargeProductId", String.valueOf(rechargeProductId))
                .addParam("rechargePhone", rechargePhone)
                .addParam("appType", "0")
                .addParam("againOrderId", againReMakeOrderIds);

        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doPost(requestCode, UrlConstants.PrepaidRecharge.RECHARGE, params, this, null);
    }

    @Override
    public void success(int action, int requestCode, String url, Object result) {
        // Each branch below depends on the caller having encoded the matching action in the
        // request code.
        int actionForLogic = BaseLogic.getLogicAction(requestCode);
        // The string passed as url is the JSON body; this untyped parse only reads the envelope so
        // that failures are reported before any typed parse runs.
        DataResponse response = GsonHelper.fromJson(url, new TypeToken<DataResponse<Object>>() {
        }.getType());
        if (response != null && response.isSuccess()){
            // A successful reply whose action matches none of these four branches sends no
            // notification at all.
            if (actionForLogic == Actions.PrepaidRecharge.ACTION_PHONE_BELONGING_TO){
                DataResponse<PhoneBelongingToBean> mResponse = GsonHelper.fromJson(url,
                        new TypeToken<DataResponse<PhoneBelongingToBean>>() {
                        }.getType());
                // If the typed parse returns null, the UI still gets a notification, with null
                // data and status 0.
                ObserverManager.getInstence().notifyUi(requestCode, mResponse != null ? mResponse.getData() : null, 0);
            }else if (actionForLogic == Actions.PrepaidRecharge.ACTION_RECHARGE_WECHAT){
                DataResponse<WXPayOrder> mResponse = GsonHelper.fromJson(url,
                        new TypeToken<DataResponse<WXPayOrder>>() {
                        }.getType());
                ObserverManager.getInstence().notifyUi(requestCode, mResponse != null ? mResponse.getData() : null, 0);
            }else if (actionForLogic == Actions.PrepaidRecharge.ACTION_RECHARGE_ALIPAY){
                // For Alipay only the nested data.ali_pay_trade_app_pay_response value is pulled
                // out, and it is sent as a raw string rather than a parsed bean.
                String str = GsonHelper.getValue(url, "data", "ali_pay_trade_app_pay_response");
                ObserverManager.getInstence().notifyUi(requestCode, str, 0);
            }else if (actionForLogic == Actions.PrepaidRecharge.ACTION_RECHARGE_ORDER){
                // The order list keeps its paging envelope, so the whole response object is sent,
                // not just its data.
                DataPagerListResponse<RechargeOrderBean.ListBean> mResponse = GsonHelper.fromJson(url,
                        new TypeToken<DataPagerListResponse<RechargeOrderBean.ListBean>>() {
                        }.getType());
                ObserverManager.getInstence().notifyUi(requestCode, mResponse, 0);
            }
        } else {
            ObserverManager.getInstence().notifyUi(requestCode, BaseLogic.getError(url), 3);
        }
    }
}
