/*
 * Hands a Taobao authorization url to EventBus subscribers; it is set in the constructor and read
 * through getUrl.
 */
package com.dorrivik.ymsh.model;

/**
 * EventBus event: start Taobao authorization at the given url.
 */
public class GotbAuthData {
    public String url; //授权地址

    public GotbAuthData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
