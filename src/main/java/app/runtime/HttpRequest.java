/*
 * Turns a URL, a parameter map and a method name into a request target. The encoded query goes in
 * the body for POST (matched case-insensitively) and after a question mark otherwise; an empty map
 * leaves the URL as given.
 */
package app.runtime;

import app.common.AppUtils;

import java.util.Map;

public class HttpRequest {
    public String url;
    public String httpMethod;
    public byte[] body;
    public int timeout;

    public HttpRequest(String url, Map<String, String> params, String httpMethod) {
        this.httpMethod = httpMethod;

        if (StringUtils.isEmptyMap(params)) {
            this.url = url;
        } else {
            String query = AppUtils.buildQueryString(params);
            if (!StringUtils.isBlank(query)) {
                if ("post".equalsIgnoreCase(httpMethod)) {
                    this.url = url;
                    // getBytes uses the platform default charset.
                    this.body = query.getBytes();
                } else {
                    this.url = url + "?" + query;
                }
            }
        }
    }
}
