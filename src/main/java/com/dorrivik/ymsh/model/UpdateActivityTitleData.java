/*
 * Carries a title and a flag, both set by the constructor. The fields are public, so they stay
 * changeable after the event is built.
 */
package com.dorrivik.ymsh.model;

/**
 * EventBus event: the page template loaded, so the hosting activity shows its title.
 */
public class UpdateActivityTitleData {
    public String title; //标题
    public String flag; //标识

    public UpdateActivityTitleData(String title, String flag) {
        this.title = title;
        this.flag = flag;
    }

    public String getTitle() {
        return title;
    }

    public String getFlag() {
        return flag;
    }
}
