/*
 * Fetches province and city lists from the dictionary endpoint over HTTP and returns the parsed
 * CityBean lists either through the observer bus or through a caller's callback. The overloads
 * that take a BaseLogic page hand that page to HttpHelper as the response handler. The success
 * method here parses the body for the two get-city actions and forwards the result to the observer
 * bus. The callback overloads instead wrap the request in an anonymous BaseLogic that parses the
 * body itself and posts the list to the callback. All four requests build the same one-minute
 * cache policy.
 */
package app.driver.logic;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.utils.GsonHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;

public class CityLogic2 extends BaseLogic<String> {

    /**
     * The action is derived from what. On SUCCESS_CODE only the two city actions are parsed, and
     * other actions get no notification. Any other status sends getError's result whatever the
     * action.
     */
    @Override
    public void success(int status, int what, String v,Object object) {
        int msg_act = BaseLogic.getLogicAction(what);
        if (status == SUCCESS_CODE) {
            if(msg_act == Actions.Common.ACTION_GET_CITY||msg_act == Actions.Common.ACTION_GET_ALL_CITY){
                DataListResponse<CityBean> bean = GsonHelper.fromJson(v, new TypeToken<DataListResponse<CityBean>>(){}.getType());
                // A body that fails to parse gives a null bean, so observers can receive null
                // rather than an empty list.
                ObserverManager.getInstence().notifyUi(what, bean==null?null:bean.getData(), 0);
            }
        } else {
            ObserverManager.getInstence().notifyUi(what, getError(v), 3);
        }

    }

    public void getCityList(CityBean bean,BaseLogic<String>  page){
        // OkHttp may serve a cached response up to one minute old, plus up to one more minute past
        // its expiry, so repeated lookups inside that window can skip the network.
        CacheControl cache = new CacheControl.Builder().maxAge(1,TimeUnit.MINUTES).maxStale(1, TimeUnit.MINUTES).build();
        // The region id becomes the code query parameter, so bean must be non-null; a region id of
        // 42 requests GET_CITY?code=42.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, UrlConstants.Dict.GET_CITY+"?code="+bean.getRegionId(),cache, page, bean);
    }

    public void getProvinceList(BaseLogic<String>  page){
        CacheControl cache = new CacheControl.Builder().maxAge(1,TimeUnit.MINUTES).maxStale(1, TimeUnit.MINUTES).build();
        // The same endpoint without a code parameter serves the top-level province list.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, UrlConstants.Dict.GET_CITY,cache, page, null);
    }

    public void getCityList(CityBean bean,final ActivitySimpleCallBack<List<CityBean>> callBack){
        CacheControl cache = new CacheControl.Builder().maxAge(1,TimeUnit.MINUTES).maxStale(1, TimeUnit.MINUTES).build();
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, UrlConstants.Dict.GET_CITY+"?code="+bean.getRegionId(),cache, new BaseLogic<String>(){
                    @Override
                    public void success(int status, int what, String v, Object object) {
                        if (status == SUCCESS_CODE) {
                            DataListResponse<CityBean> bean = GsonHelper.fromJson(v, new TypeToken<DataListResponse<CityBean>>(){}.getType());
                            // A missing body or missing data is replaced by an empty list, so
                            // callBack never receives null.
                            final List<CityBean> list = bean != null && bean.getData() != null ? bean.getData() : new ArrayList<CityBean>();
                            // callBack runs only on SUCCESS_CODE and is delivered through
                            // ObserverManager.post, so any other status produces no call at all.
                            if (null != callBack) {
                                ObserverManager.getInstence().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.onCallBack(list);
                                    }
                                });

                            }
                        }

                    }
                }, null);
    }

    /**
     * Province counterpart of the callback getCityList, with the same parsing and delivery rules.
     */
    public void getProvinceList(final ActivitySimpleCallBack<List<CityBean>> callBack){
        CacheControl cache = new CacheControl.Builder().maxAge(1,TimeUnit.MINUTES).maxStale(1, TimeUnit.MINUTES).build();
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, UrlConstants.Dict.GET_CITY, cache,new BaseLogic<String>(){
            @Override
            public void success(int status, int what, String v, Object object) {
                if (status == SUCCESS_CODE) {
                    DataListResponse<CityBean> bean = GsonHelper.fromJson(v, new TypeToken<DataListResponse<CityBean>>(){}.getType());
                    final List<CityBean> list = bean != null && bean.getData() != null ? bean.getData() : new ArrayList<CityBean>();
                    if (null != callBack) {
                        ObserverManager.getInstence().post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onCallBack(list);
                            }
                        });

                    }
                }

            }
        }, null);
    }


}
