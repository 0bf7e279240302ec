// Stand-in for the Tencent LBS search SDK's SuggestionParam (com.tencent.lbssearch.object.param): keyword suggestion parameters.
package com.tencent.lbssearch.object.param;

import android.text.TextUtils;

import com.tencent.lbssearch.object.RequestParams;

/**
 * 关键字输入提示参数。regionFix 为 false 时区域外的结果排在区域内的之后。
 */
public class SuggestionParam implements ParamObject {

    private String keyword;
    private String region;
    private boolean regionFix;
    private int pageIndex = 1;
    private int pageSize = 10;

    public SuggestionParam() {
    }

    public SuggestionParam(String keyword, String region) {
        this.keyword = keyword;
        this.region = region;
    }

    public SuggestionParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionParam region(String region) {
        this.region = region;
        return this;
    }

    public SuggestionParam regionFix(boolean regionFix) {
        this.regionFix = regionFix;
        return this;
    }

    public SuggestionParam pageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public SuggestionParam pageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public RequestParams buildParameters() {
        RequestParams params = new RequestParams();
        params.add("keyword", keyword);
        params.add("region", region);
        params.add("region_fix", regionFix ? "1" : "0");
        params.add("page_index", String.valueOf(pageIndex));
        params.add("page_size", String.valueOf(pageSize));
        return params;
    }

    @Override
    public boolean checkParams() {
        return !TextUtils.isEmpty(keyword);
    }
}
