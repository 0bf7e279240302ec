/*
 * Posting any instance is what matters to receivers; the boolean given to the constructor changes
 * nothing for them.
 */
package com.dorrivik.ymsh.model;

/**
 * EventBus event: the order search keyword changed, so the search-mode lists reload.
 */
public class OrderRefresh {
    public boolean refresh; //是否刷新（接收方不读取）

    public OrderRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
