// Stand-in for the Tencent LBS search SDK's Geo2AddressResultObject (com.tencent.lbssearch.object.result): reverse geocoding result.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.AdInfo;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * 逆地址解析结果。
 */
public class Geo2AddressResultObject extends BaseObject {

    public ReverseAddressResult result;

    public static class ReverseAddressResult {
        /**
         * 查询的坐标
         */
        public LatLng latLng;
        /**
         * 完整地址，含省市区
         */
        public String address;
        public AdInfo ad_info;
    }
}
