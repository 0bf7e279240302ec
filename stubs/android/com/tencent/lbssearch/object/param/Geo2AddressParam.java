// Stand-in for the Tencent LBS search SDK's Geo2AddressParam (com.tencent.lbssearch.object.param): reverse geocoding parameters.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.RequestParams;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * 逆地址解析参数：坐标，是否返回周边地点。
 */
public class Geo2AddressParam implements ParamObject {

    private LatLng location;
    private boolean getPoi;

    public Geo2AddressParam(LatLng location) {
        this.location = location;
    }

    public Geo2AddressParam location(LatLng location) {
        this.location = location;
        return this;
    }

    public Geo2AddressParam getPoi(boolean getPoi) {
        this.getPoi = getPoi;
        return this;
    }

    @Override
    public RequestParams buildParameters() {
        RequestParams params = new RequestParams();
        if (location != null) {
            params.add("location", location.latitude + "," + location.longitude);
        }
        params.add("get_poi", getPoi ? "1" : "0");
        return params;
    }

    @Override
    public boolean checkParams() {
        return location != null;
    }
}
