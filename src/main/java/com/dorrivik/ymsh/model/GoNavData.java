/*
 * Carries one navigation module id to EventBus subscribers; it is set in the constructor and read
 * through getId.
 */
package com.dorrivik.ymsh.model;

/**
 * EventBus event: switch to the bottom tab whose module id is given.
 */
public class GoNavData {
    public String id; //导航模块id

    public GoNavData(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
