/*
 * Carries the authorization result text as an event. The constructor sets it, and nothing here
 * checks it for null.
 */
package com.dorrivik.ymsh.model;

/**
 * EventBus event: Taobao authorization finished; the text is passed on to the web page, empty means
 * success.
 */
public class WebAuthClose {
    public String text; //授权结果

    public WebAuthClose(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
