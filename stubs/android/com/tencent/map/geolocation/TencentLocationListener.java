// Stand-in for the Tencent location SDK's TencentLocationListener (com.tencent.map.geolocation).
package com.tencent.map.geolocation;

public interface TencentLocationListener {

    /**
     * @param location 定位结果，失败时为一个空的结果
     * @param error    TencentLocation.ERROR_OK 表示成功
     * @param reason   失败原因
     */
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
