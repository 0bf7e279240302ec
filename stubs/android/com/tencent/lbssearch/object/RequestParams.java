// Stand-in for the Tencent LBS search SDK's RequestParams (com.tencent.lbssearch.object): query parameters of a search request.
package com.tencent.lbssearch.object;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 检索请求的参数。
 */
public class RequestParams {

    private final Map<String, String> params = new LinkedHashMap<>();
    private boolean debuggable;

    public RequestParams() {
    }

    public void add(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    /**
     * 取参数值，没有时为 null
     */
    public String get(String key) {
        return params.get(key);
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    /**
     * key=value&... 形式，值按 UTF-8 编码
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            } catch (Exception ex) {
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return sb.toString();
    }
}
