// Stand-in for the Tencent map SDK's HttpResponseListener (com.tencent.map.tools.net.http): search result callback.
package com.tencent.map.tools.net.http;

/**
 * 检索回调，在主线程回调。
 */
public interface HttpResponseListener<T> {

    /**
     * @param statusCode HTTP 状态码（本地检索固定为 200）
     * @param object     检索结果，业务状态见其 status 字段
     */
    void onSuccess(int statusCode, T object);

    void onFailure(int statusCode, String message, Throwable throwable);
}
