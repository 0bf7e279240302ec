// Stand-in for the Tencent LBS search SDK's TencentSearch (com.tencent.lbssearch). No network: every request is
// answered by HttpProvider from the place file pois.json next to this class (see PoiStore). Results go to the
// listener on the main thread: onSuccess(200, result) with result.status 0 (or 347 when a geocode finds
// nothing), onFailure(-1, message, null) when privacy consent is missing or a required parameter is empty.
package com.tencent.lbssearch;

import android.content.Context;

import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.ParamObject;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;

/**
 * 腾讯位置检索：地点检索、输入提示、地址解析、逆地址解析、驾车路线。
 */
public class TencentSearch {

    static final String URL_SEARCH = "https://apis.map.qq.com/ws/place/v1/search";
    static final String URL_EXPLORE = "https://apis.map.qq.com/ws/place/v1/explore";
    static final String URL_SUGGESTION = "https://apis.map.qq.com/ws/place/v1/suggestion";
    static final String URL_GEOCODER = "https://apis.map.qq.com/ws/geocoder/v1/";
    static final String URL_DRIVING = "https://apis.map.qq.com/ws/direction/v1/driving/";

    private final Context mContext;
    private final String mSecretKey;

    public TencentSearch(Context context) {
        this(context, null, null);
    }

    public TencentSearch(Context context, String apiKey) {
        this(context, apiKey, null);
    }

    public TencentSearch(Context context, String apiKey, String secretKey) {
        this.mContext = context == null ? null : context.getApplicationContext();
        // The apiKey argument is dropped here and never reaches HttpProvider in this stub, whereas
        // the real SDK uses it as the web service key for its requests; only secretKey is kept and
        // passed on with each call.
        this.mSecretKey = secretKey;
    }

    /**
     * 地点检索
     */
    public <T extends BaseObject> void search(SearchParam param, HttpResponseListener<T> listener) {
        doHttpGet(URL_SEARCH, param, SearchResultObject.class, listener);
    }

    /**
     * 关键字输入提示
     */
    public <T extends BaseObject> void suggestion(SuggestionParam param, HttpResponseListener<T> listener) {
        doHttpGet(URL_SUGGESTION, param, SuggestionResultObject.class, listener);
    }

    /**
     * 地址解析（地址转坐标）
     */
    public <T extends BaseObject> void address2geo(Address2GeoParam param, HttpResponseListener<T> listener) {
        doHttpGet(URL_GEOCODER, param, Address2GeoResultObject.class, listener);
    }

    /**
     * 逆地址解析（坐标转地址）
     */
    public <T extends BaseObject> void geo2address(Geo2AddressParam param, HttpResponseListener<T> listener) {
        doHttpGet(URL_GEOCODER, param, Geo2AddressResultObject.class, listener);
    }

    /**
     * 驾车路线规划
     */
    public <T extends BaseObject> void getRoutePlan(DrivingParam param, HttpResponseListener<T> listener) {
        doHttpGet(URL_DRIVING, param, DrivingResultObject.class, listener);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void doHttpGet(String url, ParamObject param, Class<? extends BaseObject> clas, HttpResponseListener listener) {
        if (!TencentMapInitializer.getAgreePrivacy()) {
            HttpProvider.postFailure(listener, -1, "请确保隐私政策已取得用户同意");
            return;
        }
        if (param == null || !param.checkParams()) {
            HttpProvider.postFailure(listener, -1, "参数缺少必要字段");
            return;
        }
        HttpProvider.get(mContext, url, param.buildParameters(), (Class) clas, mSecretKey, listener);
    }
}
