// Stand-in for the Tencent LBS search SDK's Address2GeoResultObject (com.tencent.lbssearch.object.result): geocoding result.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.AdInfo;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * 地址解析结果；查不到时 status 非 0，result 为 null。
 */
public class Address2GeoResultObject extends BaseObject {

    public Address2GeoResult result;

    public static class Address2GeoResult {
        public String title;
        public LatLng latLng;
        public AdInfo ad_info;
    }
}
