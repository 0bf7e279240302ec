// Stand-in for the Tencent LBS search SDK's DrivingResultObject (com.tencent.lbssearch.object.result): driving routes.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线结果。
 */
public class DrivingResultObject extends BaseObject {

    public DrivingResult result;

    public static class DrivingResult {
        public List<Route> routes = new ArrayList<>();
    }

    public static class Route {
        public String mode = "DRIVING";
        /**
         * 距离，米
         */
        public float distance;
        /**
         * 预计用时，分钟
         */
        public float duration;
        /**
         * 过路费，元
         */
        public String toll;
        /**
         * 路线坐标点，起点到终点
         */
        public List<LatLng> polyline = new ArrayList<>();
    }
}
