/*
 * Extends the Tencent search client with a nearby-places query sent as a GET to the place explore
 * endpoint through the SDK's HttpProvider. Its private request method first checks privacy
 * consent, then the parameters, then the developer key. It then adds common platform fields and
 * passes the secret key to the provider. Keys given to the constructor are stored here as well as
 * passed to the parent.
 */
package com.renlevio.transport.base.ui.map;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.lbssearch.HttpProvider;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.RequestParams;
import com.tencent.lbssearch.object.param.ParamObject;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.map.tools.Util;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.mapsdk.internal.c7;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;

/**
 * <pre>

 * desc  : 扩展腾讯检索，支持周边检索
 * </pre>
 */

public class MyTencentSearch extends TencentSearch {
    /**
     * When empty, doHttpGet reads the key from the manifest meta-data entry "TencentMapSDK" on
     * each request.
     */
    private String mApiKey;
    private String mSecretKey;
    private Context mContext;
    /**
     * Turns on error logging and the debug flag on the request parameters.
     */
    private boolean mIsDebuggable = false;

    public MyTencentSearch(Context context, String apiKey, String secretKey) {
        super(context, apiKey, secretKey);
        this.mContext = context;
        this.mApiKey = apiKey;
        this.mSecretKey = secretKey;
    }

    /**
     * 构造函数
     *
     * @param context 全局上下文
     */
    public MyTencentSearch(Context context) {
        // A null key is looked up in the manifest at request time, and the null secret key is
        // passed to HttpProvider as it is.
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context 全局上下文
     * @param apiKey  开发密钥
     */
    public MyTencentSearch(Context context, String apiKey) {
        this(context, apiKey, null);
    }

    /**
     * 发起GET检索请求
     *
     * @param url      请求路径
     * @param param    检索参数
     * @param clas     泛型
     * @param listener 回调监听
     * @param <T>
     */
    private <T extends BaseObject> void doHttpGet(String url, ParamObject param, Class<T> clas, final HttpResponseListener<T> listener) {
        // Each failed check reports code -1 to the listener, if there is one, and returns without
        // sending a request.
        if (!TencentMapInitializer.getAgreePrivacy()) {
            if (listener != null) {
                listener.onFailure(-1, "请确保隐私政策已取得用户同意", null);
            }
            return;
        }
        if (param == null || !param.checkParams()) {
            if (mIsDebuggable) {
                Log.e("search", "wrong parameter");
            }
            if (listener != null) {
                listener.onFailure(-1, "参数缺少必要字段", null);
            }
            return;
        }

        String cand = mApiKey;
        if (TextUtils.isEmpty(cand)) {
            cand = Util.getMetaKey(mContext, "TencentMapSDK");
            if (TextUtils.isEmpty(cand)) {
                if (listener != null) {
                    listener.onFailure(-1, "请申请并填写开发者密钥", null);
                }
                return;
            }
        }
        // The key and output fields are added only when param builds a parameter set; otherwise a
        // new empty set receives only the common fields below.
        RequestParams nameValuePair = param.buildParameters();
        if (nameValuePair != null) {
            nameValuePair.add("key", cand);
            nameValuePair.add("output", "json");
        } else {
            nameValuePair = new RequestParams();
        }
        if (!TextUtils.isEmpty(c7.A())) {
            nameValuePair.add("__suid", c7.A());
        }
        if (!TextUtils.isEmpty(c7.z())) {
            nameValuePair.add("__duid", c7.z());
        }
        nameValuePair.add("policy", "1");
        nameValuePair.add("__pf", "android");
        nameValuePair.add("__chan", "search");
        nameValuePair.add("__pid", Util.getRawAppName(mContext));
        nameValuePair.add("__psv", Util.getAppVersion(mContext));
        nameValuePair.add("__ver", "1.0.0");
        nameValuePair.setDebuggable(this.mIsDebuggable);
        // The result is parsed as clas, and it or an error is delivered to listener.
        HttpProvider.get(mContext, url, nameValuePair, clas, mSecretKey, listener);
    }

    public void nearBy(SearchParam param, HttpResponseListener listener) {
        // Replaces any keyword on the caller's param object with a fixed placeholder before
        // doHttpGet checks the parameters.
        param.keyword("不能为空，随便填");
        this.doHttpGet("https://apis.map.qq.com/ws/place/v1/explore", param, SearchResultObject.class, listener);
    }
}
