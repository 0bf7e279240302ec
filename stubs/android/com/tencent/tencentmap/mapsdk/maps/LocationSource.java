// Stand-in for the Tencent map SDK's LocationSource (com.tencent.tencentmap.mapsdk.maps): the app feeds my-location fixes to the map.
package com.tencent.tencentmap.mapsdk.maps;

import android.location.Location;

/**
 * 定位源。地图开启我的位置时调用 activate，关闭或销毁时调用 deactivate。
 */
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
