// Stand-in for the Tencent LBS search SDK's Address2GeoParam (com.tencent.lbssearch.object.param): geocoding parameters.
package com.tencent.lbssearch.object.param;

import android.text.TextUtils;

import com.tencent.lbssearch.object.RequestParams;

/**
 * 地址解析参数：地址文字，可选城市范围。
 */
public class Address2GeoParam implements ParamObject {

    private String address;
    private String region;

    public Address2GeoParam(String address) {
        this.address = address;
    }

    public Address2GeoParam address(String address) {
        this.address = address;
        return this;
    }

    public Address2GeoParam region(String region) {
        this.region = region;
        return this;
    }

    @Override
    public RequestParams buildParameters() {
        RequestParams params = new RequestParams();
        params.add("address", address);
        params.add("region", region);
        return params;
    }

    @Override
    public boolean checkParams() {
        return !TextUtils.isEmpty(address);
    }
}
