/*
 * Requests the truck length and type dictionaries and truck records, and turns the JSON replies
 * into UI notifications. Methods that take an action id send their reply to this instance's
 * success, which picks the reply shape from the logical action. The listener overloads go through
 * getDictList instead, which parses the list itself and calls the caller's BaseLogic directly
 * without notifying observers.
 */
package com.renlevio.transport.base.logic;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.bean.TruckBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.GsonHelper;

import java.util.List;

/**
 * 车辆：车长、车型字典与车辆信息查询
 */
public class TruckLogic extends BaseLogic<String> {

    /**
     * 车长列表，结果以 List&lt;DictBean&gt; 通知界面
     */
    public void truckSize(int actionId) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(actionId, UrlConstants.Dict.TRUCK_SIZE, this, null);
    }

    /**
     * 车型列表，结果以 List&lt;DictBean&gt; 通知界面
     */
    public void truckType(int actionId) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(actionId, UrlConstants.Dict.TRUCK_TYPE, this, null);
    }

    public void truckType(BaseLogic<List<DictBean>> listener) {
        // Same endpoint as truckType(int), but the list is delivered to listener rather than
        // through ObserverManager.
        getDictList(UrlConstants.Dict.TRUCK_TYPE, listener);
    }

    public void truckSizeNew(BaseLogic<List<DictBean>> listener) {
        // Uses TRUCK_SIZE_NEW, a different endpoint from the one truckSize(int) calls.
        getDictList(UrlConstants.Dict.TRUCK_SIZE_NEW, listener);
    }

    /**
     * 按车牌号和车牌颜色查询已登记的车辆
     */
    public void truckInfo(int actionId, String plateNo, String plateColor) {
        HttpParams params = getCommonParams()
                .addParam("plateNo", plateNo)
                .addParam("plateColor", plateColor);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(actionId, UrlConstants.Truck.TRUCK_INFO, params, this, null);
    }

    /**
     * 按车辆 id 查询车辆详情
     */
    public void truckInfo(int actionId, String truckId) {
        // The text id= and truckId are appended to the constant unchanged, with no separator or
        // encoding added here.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(actionId, UrlConstants.Truck.TRUCK_DETAIL_INFO + "id=" + truckId, this, null);
    }

    /**
     * 字典列表直接交给调用方的回调
     */
    private void getDictList(String url, final BaseLogic<List<DictBean>> listener) {
        // -1 is passed as the action id, so listener receives -1 as its action.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, url, new BaseLogic<String>() {
            @Override
            public void success(int code, int action, String result, Object tag) {
                DataListResponse<DictBean> response = GsonHelper.fromJson(result, new TypeToken<DataListResponse<DictBean>>() {
                }.getType());
                // A successful reply passes the list, which is null when data is absent; an
                // unparsable or non-200 body goes to onFailure with getError's text.
                if (response != null && response.isSuccess()) {
                    listener.success(code, action, response.getData(), tag);
                } else {
                    listener.onFailure(code, action, getError(result), tag);
                }
            }

            @Override
            public void onFailure(int code, int action, String result, Object tag) {
                // Transport-level failures are forwarded unchanged.
                listener.onFailure(code, action, result, tag);
            }
        }, null);
    }

    @Override
    public void success(int code, int action, String result, Object tag) {
        // Only the comparison uses the mapped logical action; notifyUi always receives the
        // original action.
        int logicAction = getLogicAction(action);
        // Both dictionary actions share the list parsing; every other action is parsed as a single
        // TruckBean.
        if (logicAction == Actions.Truck.ACTION_TRUCK_SIZE || logicAction == Actions.Truck.ACTION_TRUCK_TYPE) {
            DataListResponse<DictBean> response = GsonHelper.fromJson(result, new TypeToken<DataListResponse<DictBean>>() {
            }.getType());
            if (response != null && response.isSuccess()) {
                ObserverManager.getInstence().notifyUi(action, response.getData(), 0);
            } else {
                ObserverManager.getInstence().notifyUi(action, getError(result), 3);
            }
        } else {
            DataResponse<TruckBean> response = GsonHelper.fromJson(result, new TypeToken<DataResponse<TruckBean>>() {
            }.getType());
            // Any failure, including a body Gson cannot parse, is reported with status 3 before
            // the action-specific branches.
            if (response == null || !response.isSuccess()) {
                ObserverManager.getInstence().notifyUi(action, getError(result), 3);
            } else if (logicAction == Actions.Truck.ACTION_TRUCK_INFO) {
                // 查询结果整体交给界面，界面据 data 判断车辆是否已登记
                ObserverManager.getInstence().notifyUi(action, response, 0);
            } else {
                // All remaining actions get only the TruckBean from data, which may be null.
                ObserverManager.getInstence().notifyUi(action, response.getData(), 0);
            }
        }
    }
}
