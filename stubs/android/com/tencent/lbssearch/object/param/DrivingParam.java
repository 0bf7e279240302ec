// Stand-in for the Tencent LBS search SDK's DrivingParam (com.tencent.lbssearch.object.param): driving route parameters.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.RequestParams;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * 驾车路线参数：起终点与路线偏好。
 */
public class DrivingParam implements ParamObject {

    private final LatLng from;
    private final LatLng to;
    private Policy policy;
    private Preference[] preferences;

    public DrivingParam(LatLng from, LatLng to) {
        this.from = from;
        this.to = to;
    }

    public DrivingParam policy(Policy policy, Preference... preferences) {
        this.policy = policy;
        this.preferences = preferences;
        return this;
    }

    @Override
    public RequestParams buildParameters() {
        RequestParams params = new RequestParams();
        if (from != null) {
            params.add("from", from.latitude + "," + from.longitude);
        }
        if (to != null) {
            params.add("to", to.latitude + "," + to.longitude);
        }
        if (policy != null) {
            StringBuilder sb = new StringBuilder(policy.name());
            if (preferences != null) {
                for (Preference p : preferences) {
                    if (p != null) {
                        sb.append(',').append(p.name());
                    }
                }
            }
            params.add("policy", sb.toString());
        }
        return params;
    }

    @Override
    public boolean checkParams() {
        return from != null && to != null;
    }

    /**
     * 路线策略
     */
    public enum Policy {
        LEAST_TIME,
        PICKUP,
        TRIP
    }

    /**
     * 路线偏好
     */
    public enum Preference {
        REAL_TRAFFIC,
        LEAST_FEE,
        AVOID_HIGHWAY,
        NAV_POINT_FIRST,
        HIGHWAY_FIRST,
        HIGHROAD_FIRST
    }
}
