// Stand-in for the Tencent location SDK's TencentLocationRequest (com.tencent.map.geolocation).
package com.tencent.map.geolocation;

/**
 * 定位请求参数。
 */
public class TencentLocationRequest {

    public static final int REQUEST_LEVEL_GEO = 0;
    public static final int REQUEST_LEVEL_NAME = 1;
    public static final int REQUEST_LEVEL_ADMIN_AREA = 3;
    public static final int REQUEST_LEVEL_POI = 4;

    private long interval = 10000L;
    /**
     * Level and the GPS choice are stored but never read: the manager uses only the interval.
     * Every successful result therefore carries the full address from the setting. In the real
     * SDK, the level decides how much address information comes back, and allowGPS decides whether
     * GPS is used.
     */
    private int requestLevel = REQUEST_LEVEL_ADMIN_AREA;
    private boolean allowGPS = true;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    /**
     * 连续定位的间隔，毫秒
     */
    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }

    public int getRequestLevel() {
        return requestLevel;
    }

    public TencentLocationRequest setAllowGPS(boolean allowGPS) {
        this.allowGPS = allowGPS;
        return this;
    }

    public boolean isAllowGPS() {
        return allowGPS;
    }
}
