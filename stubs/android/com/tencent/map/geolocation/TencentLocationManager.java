// Stand-in for the Tencent location SDK's TencentLocationManager (com.tencent.map.geolocation).
// There is no GPS or network positioning here: the device position is a setting, the Java system
// property "tencent.location", read each time a fix is due:
//
//     -Dtencent.location=lat,lon,province,city,district,adcode,address
//     e.g. 36.6612,117.0152,山东省,济南市,历下区,370102,山东省济南市历下区趵突泉南路1号
//
// Only lat and lon are required; the address is the rest of the value and may contain commas.
// When the property is set the listener gets that location with error TencentLocation.ERROR_OK;
// when it is missing or unreadable (or privacy consent was not given) the listener gets
// ERROR_NETWORK with an empty location, like a device that cannot locate. Results are posted to
// the Looper passed with the request (the calling thread's Looper, or the main one, when null).
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TencentLocationManager {

    /**
     * 设置项：模拟的设备位置
     */
    public static final String LOCATION_PROPERTY = "tencent.location";

    private static volatile TencentLocationManager sInstance;
    private static volatile boolean sUserAgreePrivacy;

    private final Context mContext;
    private final List<Pending> mPending = new ArrayList<>();

    private TencentLocationManager(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public static TencentLocationManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (TencentLocationManager.class) {
                if (sInstance == null) {
                    sInstance = new TencentLocationManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 用户是否已同意隐私政策，未同意时定位一律失败
     */
    public static void setUserAgreePrivacy(boolean agree) {
        sUserAgreePrivacy = agree;
    }

    /**
     * 连续定位，按 request 的间隔回调，直到 removeUpdates
     *
     * @return 0 表示请求已注册
     */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        return start(request, listener, looper, true);
    }

    /**
     * 单次定位，回调一次后自动结束
     *
     * @return 0 表示请求已注册
     */
    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        return start(request, listener, looper, false);
    }

    /**
     * 取消该 listener 尚未送达的回调；listener 为 null 时取消全部
     */
    public void removeUpdates(TencentLocationListener listener) {
        synchronized (mPending) {
            Iterator<Pending> it = mPending.iterator();
            while (it.hasNext()) {
                Pending p = it.next();
                if (listener == null || p.listener == listener) {
                    p.cancelled = true;
                    p.handler.removeCallbacks(p);
                    it.remove();
                }
            }
        }
    }

    private int start(TencentLocationRequest request, TencentLocationListener listener, Looper looper, boolean repeat) {
        if (listener == null) {
            return 1;
        }
        if (looper == null) {
            looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        }
        long interval = request == null ? 10000L : Math.max(1000L, request.getInterval());
        Pending p = new Pending(listener, new Handler(looper), repeat, interval);
        synchronized (mPending) {
            mPending.add(p);
        }
        p.handler.post(p);
        return 0;
    }

    private final class Pending implements Runnable {
        final TencentLocationListener listener;
        final Handler handler;
        final boolean repeat;
        final long interval;
        volatile boolean cancelled;

        Pending(TencentLocationListener listener, Handler handler, boolean repeat, long interval) {
            this.listener = listener;
            this.handler = handler;
            this.repeat = repeat;
            this.interval = interval;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            if (repeat) {
                handler.postDelayed(this, interval);
            } else {
                synchronized (mPending) {
                    mPending.remove(this);
                }
            }
            deliver(listener);
        }
    }

    private static void deliver(TencentLocationListener listener) {
        if (!sUserAgreePrivacy) {
            listener.onLocationChanged(SettingLocation.EMPTY, TencentLocation.ERROR_NETWORK, "未同意隐私政策，无法定位");
            return;
        }
        SettingLocation location = SettingLocation.parse(System.getProperty(LOCATION_PROPERTY));
        if (location == null) {
            listener.onLocationChanged(SettingLocation.EMPTY, TencentLocation.ERROR_NETWORK, "网络定位失败，请检查网络或定位设置");
        } else {
            listener.onLocationChanged(location, TencentLocation.ERROR_OK, "OK");
        }
    }

    /**
     * 由设置项构造的定位结果
     */
    static final class SettingLocation implements TencentLocation {
        static final SettingLocation EMPTY = new SettingLocation(0, 0, "", "", "", "", "");

        final double lat;
        final double lon;
        final String province;
        final String city;
        final String district;
        final String adcode;
        final String address;

        SettingLocation(double lat, double lon, String province, String city, String district, String adcode, String address) {
            this.lat = lat;
            this.lon = lon;
            this.province = province;
            this.city = city;
            this.district = district;
            this.adcode = adcode;
            this.address = address;
        }

        /**
         * "lat,lon,province,city,district,adcode,address"，格式不对时返回 null
         */
        static SettingLocation parse(String value) {
            if (TextUtils.isEmpty(value) || value.trim().isEmpty()) {
                return null;
            }
            String[] parts = value.split(",", 7);
            if (parts.length < 2) {
                return null;
            }
            double lat;
            double lon;
            try {
                lat = Double.parseDouble(parts[0].trim());
                lon = Double.parseDouble(parts[1].trim());
            } catch (NumberFormatException e) {
                return null;
            }
            if (lat < -90 || lat > 90 || lon < -180 || lon > 180) {
                return null;
            }
            return new SettingLocation(lat, lon, part(parts, 2), part(parts, 3), part(parts, 4), part(parts, 5), part(parts, 6));
        }

        private static String part(String[] parts, int index) {
            return index < parts.length ? parts[index].trim() : "";
        }

        @Override
        public String getProvider() {
            // Always the network provider here. The real SDK reports gps or network according to
            // the source of each fix.
            return NETWORK_PROVIDER;
        }

        @Override
        public double getLatitude() {
            return lat;
        }

        @Override
        public double getLongitude() {
            return lon;
        }

        @Override
        public float getAccuracy() {
            // Always 30 m for a location read from the setting, and 0 for the empty one. The real
            // SDK reports each fix's own accuracy estimate.
            return this == EMPTY ? 0f : 30f;
        }

        @Override
        public float getBearing() {
            // Always 0 here, while the real SDK reports the heading of the fix.
            return 0f;
        }

        @Override
        public String getProvince() {
            return province;
        }

        @Override
        public String getCity() {
            return city;
        }

        @Override
        public String getDistrict() {
            return district;
        }

        @Override
        public String getadCode() {
            return adcode;
        }

        @Override
        public String getAddress() {
            return address;
        }

        @Override
        public String toString() {
            return "TencentLocation{" + lat + "," + lon + "," + province + city + district + "," + adcode + "," + address + "}";
        }
    }
}
