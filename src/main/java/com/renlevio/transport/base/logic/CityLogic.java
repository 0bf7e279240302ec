/*
 * Loads province and city lists from the region endpoint, either for a caller-supplied BaseLogic
 * or for a callback. The callback overloads send the request with an anonymous BaseLogic. That
 * listener parses the reply into CityBean items and hands them to the callback through
 * ObserverManager.post. success serves the other path, where a CityLogic is passed as the
 * listener: it parses city replies and notifies observers under the request action. Each request
 * accepts a cached reply up to one minute old and up to one minute stale.
 */
package com.renlevio.transport.base.logic;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.utils.GsonHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;

public class CityLogic extends BaseLogic<String> {

    @Override
    public void success(int code, int action, String result, Object tag) {
        // The action may have been packed by multiAction, so only its logic half is compared.
        int logicAction = getLogicAction(action);
        if (code == SUCCESS_CODE) {
            // Code-200 replies for any other logic action are ignored and notify nobody.
            if (logicAction == Actions.Common.ACTION_GET_CITY || logicAction == Actions.Common.ACTION_GET_ALL_CITY) {
                DataListResponse basebean = GsonHelper.fromJson(result, new TypeToken<DataListResponse<CityBean>>() {
                }.getType());
                // Observers get the parsed CityBean list, or null when parsing failed, with state
                // 0.
                ObserverManager.getInstence().notifyUi(action, basebean == null ? null : basebean.getData(), 0);
            }
        } else {
            // Any other code sends the text chosen by getError, with state 3.
            ObserverManager.getInstence().notifyUi(action, getError(result), 3);
        }
    }
    /**
     * Requests the children of the bean's region: the region id goes in the code query parameter
     * and bean becomes the request tag. bean must not be null, and the given logic receives the
     * reply.
     */
    public void getCityList(CityBean bean, BaseLogic<String> logic) {
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        cacheBuilder.maxAge(1, TimeUnit.MINUTES);
        cacheBuilder.maxStale(1, TimeUnit.MINUTES);

        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, UrlConstants.Dict.GET_CITY + "?code=" + bean.getRegionId(), cacheBuilder.build(), logic, bean);

    }

    /**
     * Requests the top-level list from the same endpoint, without a code parameter or a tag.
     */
    public void getProvinceList(BaseLogic<String> logic) {
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        cacheBuilder.maxAge(1, TimeUnit.MINUTES);
        cacheBuilder.maxStale(1, TimeUnit.MINUTES);

        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, UrlConstants.Dict.GET_CITY, cacheBuilder.build(), logic, null);
    }
    /**
     * Callback form of getCityList. The listener gets null on failure, and on success a list that
     * is empty when the reply has no data, so only null marks a failed request.
     */
    public void getCityList(CityBean bean, ActivitySimpleCallBack<List<CityBean>> listener) {
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        cacheBuilder.maxAge(1, TimeUnit.MINUTES);
        cacheBuilder.maxStale(1, TimeUnit.MINUTES);

        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, UrlConstants.Dict.GET_CITY + "?code=" + bean.getRegionId(), cacheBuilder.build(), new BaseLogic<String>() {

            @Override
            public void onFailure(int action, int tag, String result, Object object) {
                // Calling super keeps the BaseLogic failure notice to observers, which is sent
                // before the callback runs.
                super.onFailure(action, tag, result, object);
                if (listener != null) {
                    // The callback is run through ObserverManager.post, not directly inside this
                    // HTTP callback.
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCallBack(null);
                        }
                    });
                }
            }

            @Override
            public void success(int action, int tag, String result, Object object) {
                DataListResponse<CityBean> basebean = GsonHelper.fromJson(result, new TypeToken<DataListResponse<CityBean>>() {
                }.getType());
                // A parse failure or missing data becomes an empty list, never null. The reply
                // code is not checked here.
                List<CityBean> stringDataList = basebean == null || basebean.getData() == null ? new ArrayList<>() : basebean.getData();
                if (listener != null) {
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCallBack(stringDataList);
                        }
                    });
                }
            }
        }, null);
    }


    /**
     * Same as the callback form of getCityList, but for the top-level list with no region code.
     */
    public void getProvinceList(ActivitySimpleCallBack<List<CityBean>> listener) {
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        cacheBuilder.maxAge(1, TimeUnit.MINUTES);
        cacheBuilder.maxStale(1, TimeUnit.MINUTES);

        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, UrlConstants.Dict.GET_CITY, cacheBuilder.build(), new BaseLogic<String>() {

            @Override
            public void onFailure(int action, int tag, String result, Object object) {
                super.onFailure(action, tag, result, object);
                if (listener != null) {
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCallBack(null);
                        }
                    });
                }
            }

            @Override
            public void success(int action, int tag, String result, Object object) {
                DataListResponse<CityBean> basebean = GsonHelper.fromJson(result, new TypeToken<DataListResponse<CityBean>>() {
                }.getType());
                List<CityBean> stringDataList = basebean == null || basebean.getData() == null ? new ArrayList<>() : basebean.getData();
                if (listener != null) {
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCallBack(stringDataList);
                        }
                    });
                }
            }
        }, null);
    }


}
