// Stand-in for the Tencent LBS search SDK's HttpResponseListener (com.tencent.lbssearch.httpresponse).
package com.tencent.lbssearch.httpresponse;

/**
 * 检索回调，与 com.tencent.map.tools.net.http.HttpResponseListener 相同。
 */
public interface HttpResponseListener<T> extends com.tencent.map.tools.net.http.HttpResponseListener<T> {
}
