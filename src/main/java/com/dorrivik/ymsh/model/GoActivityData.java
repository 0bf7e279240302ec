/*
 * Carries one link value to EventBus subscribers unchanged; the receiving side decides whether it
 * is a web address or an activity id.
 */
package com.dorrivik.ymsh.model;

/**
 * EventBus event: open an activity page; url is a web address or an activity id.
 */
public class GoActivityData {
    public String url; //链接值

    public GoActivityData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
