/*
 * Reuses the parent search screen unchanged except searchKeyword, which passes keywords straight
 * to doSearch with true.
 */
package com.dorrivik.ymsh.ui.activity;

/**
 * 搜索结果列表页：与 HomeSearchActivity 同样的搜索框、历史和结果列表，点联想词直接搜索并记入历史。
 */
public class MorePlSearchListActivity extends HomeSearchActivity {

    @Override
    public void searchKeyword(String keyword) {
        doSearch(true, keyword);
    }
}
