/*
 * Gets one-shot device locations from the Tencent location SDK, saves each successful fix as the
 * last-known location in shared preferences, and works out region codes for it. A single
 * process-wide instance holds the current area, city and province codes. A fix with a different
 * area code clears the city and province codes, and the getters rebuild them lazily. The getters
 * walk up a parent chain in a region list parsed from an asset JSON file, where each entry's
 * p_region_id is its parent's region_id. Registered listeners are told after every location
 * callback whether the fix succeeded.
 */
package com.renlevio.transport.base.ui.map;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.bean.CityModel;
import com.renlevio.transport.base.bean.LocationBean;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.FileHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>

 * desc  : 定位服务，以定位客户端的方式，供我位置等使用
 * </pre>
 */

public class LocationUtils implements TencentLocationListener {
    /**
     * Holds each listener at most once; destory sets it to null and addLocationListener creates it
     * again.
     */
    private List<LocationListener> locationListenerList = new ArrayList<>();
    private Context mContext;
    private String areaCode;//系统最终的区域code
    private String cityCode;//系统最终的城市code
    private String provinceCode;//系统最终的省份code
    private List<CityModel> allCityList;//所有的省市区
    /**
     * volatile so that the double-checked locking in getInstance cannot hand out a partly
     * constructed instance.
     */
    private static volatile LocationUtils mInstance;
    /**
     * Set while a single-fix request is pending, and cleared by onLocationChanged or stopLoation.
     */
    private boolean isStarted = false;//是否正在定位

    private LocationUtils(Context context) {
        // Keeps only the application context so the long-lived singleton does not hold on to an
        // Activity or other short-lived context.
        this.mContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; contexts passed to later calls are ignored.
     */
    public static LocationUtils getInstance(Context context) {
        if (mInstance == null) {
            synchronized (LocationUtils.class) {
                if (mInstance == null) {
                    mInstance = new LocationUtils(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 重新开启定位监听，只执行一次定位
     */
    public LocationUtils startLocation(boolean once) {
        // A call made while a request is pending starts nothing new; the caller's listeners are
        // still notified when the pending fix arrives.
        if (isStarted) {
            return this;
        }
        isStarted = true;
        //创建定位请求
        TencentLocationRequest request = TencentLocationRequest.create()
                .setInterval(5000L)
                .setAllowGPS(true)
                .setRequestLevel(3);
        //发起单次定位
        TencentLocationManager locationManager = TencentLocationManager.getInstance(mContext);
        // Callbacks are delivered on the main looper, so onLocationChanged and every listener run
        // on the UI thread.
        locationManager.requestSingleFreshLocation(request, this, Looper.getMainLooper());
        return this;
    }

    public void stopLoation() {
        if (isStarted) {
            TencentLocationManager locationManager = TencentLocationManager.getInstance(mContext);
            // Unregisters this object from the manager and allows startLocation to issue a new
            // request.
            locationManager.removeUpdates(this);
            isStarted = false;
        }
    }

    /**
     * 增加地图定位的listener
     *
     * @param locationListener
     */
    public LocationUtils addLocationListener(LocationListener locationListener) {
        if (locationListenerList == null) {
            locationListenerList = new ArrayList<>();
        }
        // A repeated add is ignored, so a listener gets one callback per fix no matter how often
        // it is added.
        if (!locationListenerList.contains(locationListener)) {
            locationListenerList.add(locationListener);
        }
        return this;
    }

    /**
     * 移除地图定位的listener
     *
     * @param locationListener
     */
    public LocationUtils removeLocationListener(LocationListener locationListener) {
        if (locationListenerList == null) {
            return this;
        }
        locationListenerList.remove(locationListener);
        return this;
    }

    /**
     * 获取应用最后一次定位到的地理信息
     *
     * @return
     */
    public static LocationBean getLastLocation() {
        // Returns null until a successful fix has been stored; every getLast* method and
        // isNeedLocation treat that as having no location.
        return SpUtils.getObject("myLastLocation", LocationBean.class);
    }

    /**
     * 获取最后一次定位的区域
     *
     * @return 区域编码及名称
     */
    public static CityBean getLastArea() {
        LocationBean lastLocationBean = getLastLocation();
        if (lastLocationBean == null) {
            return null;
        }
        return new CityBean(lastLocationBean.getAdcode(), lastLocationBean.getDistrict());
    }

    /**
     * 获取最后一次定位的城市
     *
     * @return 城市编码及名称
     */
    public static CityBean getLastCity() {
        LocationBean lastLocationBean = getLastLocation();
        if (lastLocationBean == null) {
            return null;
        }
        // Uses the cached or region-list city code when there is one, and otherwise derives the
        // code from the adcode.
        String cityCode = LocationUtils.getInstance(BaseApplication.getMyAppContext()).getCityCode();
        if (TextUtils.isEmpty(cityCode)) {
            //截取前四位并补成标准的6位编码
            cityCode = StringUtil.cutString(lastLocationBean.getAdcode(), 4) + "00";
        }
        return new CityBean(cityCode, lastLocationBean.getCity());
    }

    /**
     * 获取最后一次定位的省份
     *
     * @return 省份编码及名称
     */
    public static CityBean getLastProvince() {
        LocationBean lastLocationBean = getLastLocation();
        if (lastLocationBean == null) {
            return null;
        }
        String provinceCode = LocationUtils.getInstance(BaseApplication.getMyAppContext()).getProvinceCode();
        if (TextUtils.isEmpty(provinceCode)) {
            //截取前两位并补成标准的6位编码
            provinceCode = StringUtil.cutString(lastLocationBean.getAdcode(), 2) + "0000";
        }
        return new CityBean(provinceCode, lastLocationBean.getProvince());
    }

    /**
     * Resolves in two hops, area to city through the area entry's parent and then city to province
     * through the city entry's parent, and caches both results in fields until a new area code
     * arrives.
     */
    public String getProvinceCode() {
        if (!TextUtils.isEmpty(provinceCode)) {
            return provinceCode;
        }
        // Falls back to the stored fix's adcode and caches it in areaCode.
        if (TextUtils.isEmpty(areaCode)) {
            LocationBean lastLocationBean = getLastLocation();
            if (lastLocationBean != null) {
                areaCode = lastLocationBean.getAdcode();
            }
            if (TextUtils.isEmpty(areaCode)) {
                return null;
            }
        }
        // Returns null when the region list cannot be loaded or parsed.
        List<CityModel> cityModels = LocationUtils.getInstance(BaseApplication.getMyAppContext()).getAllCityList();
        if (!StringUtil.isListValidate(cityModels)) {
            return null;
        }
        // For example, areaCode "440305" matches the entry whose region_id is "440305", and that
        // entry's p_region_id becomes cityCode.
        if (TextUtils.isEmpty(cityCode)) {
            for (int i = 0; i < cityModels.size(); i++) {
                CityModel cityModel = cityModels.get(i);
                if (areaCode.equals(cityModel.region_id)) {
                    cityCode = cityModel.p_region_id;
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(cityCode)) {
            return null;
        }
        // If no entry has the city's id, provinceCode stays null and null is returned.
        for (int j = 0; j < cityModels.size(); j++) {
            CityModel cityModel = cityModels.get(j);
            if (cityCode.equals(cityModel.region_id)) {
                provinceCode = cityModel.p_region_id;
                break;
            }
        }
        return provinceCode;
    }

    /**
     * 获取所有的省市镇3级区域列表
     *
     * @return
     */
    private List<CityModel> getAllCityList() {
        // A null or empty cache forces the asset to be read again. A parse failure is only
        // printed, which leaves the cache as it was.
        if (allCityList == null || allCityList.isEmpty()) {
            String areaData = FileHelper.readAssesFile(BaseApplication.getMyAppContext(), "hy_region.json");
            if (StringUtil.isEmpty(areaData)) {
                return null;
            }
            try {
                allCityList = JSON.parseArray(areaData, CityModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (allCityList != null) {
            // Returns a copy, so callers cannot change the cached list.
            return new ArrayList<>(allCityList);
        }
        return null;
    }

    /**
     * 通过镇的areaCode，查询当所属的市的cityCode
     */
    public static String getCityCodeByAdCode(String adCode) {
        // Does a single parent lookup with no caching and returns null for empty input, a missing
        // region list or no matching entry.
        if (TextUtils.isEmpty(adCode)) {
            return null;
        }
        List<CityModel> cityModels = LocationUtils.getInstance(BaseApplication.getMyAppContext()).getAllCityList();
        if (!StringUtil.isListValidate(cityModels)) {
            return null;
        }
        for (int i = 0; i < cityModels.size(); i++) {
            CityModel cityModel = cityModels.get(i);
            if (adCode.equals(cityModel.region_id)) {
                return cityModel.p_region_id;
            }
        }
        return null;
    }

    /**
     * Uses the same parent lookup as getCityCodeByAdCode; applied to a city code it gives the
     * province code.
     */
    public static String getProvinceCodeByCityCode(String cityCode) {
        if (TextUtils.isEmpty(cityCode)) {
            return null;
        }
        List<CityModel> cityModels = LocationUtils.getInstance(BaseApplication.getMyAppContext()).getAllCityList();
        if (!StringUtil.isListValidate(cityModels)) {
            return null;
        }
        for (int i = 0; i < cityModels.size(); i++) {
            CityModel cityModel = cityModels.get(i);
            if (cityCode.equals(cityModel.region_id)) {
                return cityModel.p_region_id;
            }
        }
        return null;
    }

    /**
     * Unlike the other code getters, this needs no region list; it returns null when there is no
     * cached code and no stored fix.
     */
    public String getAreaCode() {
        if (!TextUtils.isEmpty(areaCode)) {
            return areaCode;
        }
        LocationBean lastLocationBean = getLastLocation();
        if (lastLocationBean != null) {
            areaCode = lastLocationBean.getAdcode();
        }
        return areaCode;
    }

    public String getCityCode() {
        if (!TextUtils.isEmpty(cityCode)) {
            return cityCode;
        }
        if (TextUtils.isEmpty(areaCode)) {
            LocationBean lastLocationBean = getLastLocation();
            if (lastLocationBean != null) {
                areaCode = lastLocationBean.getAdcode();
            }
            if (TextUtils.isEmpty(areaCode)) {
                return null;
            }
        }
        List<CityModel> cityModels = LocationUtils.getInstance(BaseApplication.getMyAppContext()).getAllCityList();
        if (!StringUtil.isListValidate(cityModels)) {
            return null;
        }
        // Only the area-to-city hop is done here, and the result is cached for getProvinceCode.
        if (TextUtils.isEmpty(cityCode)) {
            for (int i = 0; i < cityModels.size(); i++) {
                CityModel cityModel = cityModels.get(i);
                if (areaCode.equals(cityModel.region_id)) {
                    cityCode = cityModel.p_region_id;
                    break;
                }
            }
        }
        return cityCode;
    }

    /**
     * 判断是否需要做地理定位
     *
     * @return true 需要定位
     */
    public static boolean isNeedLocation(int secondGap) {
        LocationBean locationBean = getLastLocation();
        if (locationBean != null) {
            long lastTime = locationBean.getLastTime();
            // For example, with secondGap 60 a new location is needed once more than 60000 ms have
            // passed since the stored fix's time.
            boolean need = (System.currentTimeMillis() - lastTime) > (secondGap * 1000);
            return need;
        }
        // With no stored fix, a location is always needed.
        return true;
    }

    /**
     * 地图定位回调监听
     */
    public interface LocationListener {
        /**
         * 定位结果回调
         *
         * @param success
         */
        void onLocationResult(boolean success);
    }

    /**
     * 定位结果回调
     *
     * @param tencentLocation
     * @param errorCode
     * @param reason
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int errorCode, String reason) {
        // Cleared before listeners are called, so a listener can start a new location from inside
        // its callback.
        isStarted = false;
        if (tencentLocation != null) {
            if (errorCode == 0) {
                //当前区域编码不同，重置所有区域编码，待外部重新取用
                if (!TextUtils.equals(areaCode, tencentLocation.getadCode())) {
                    provinceCode = null;
                    cityCode = null;
                    areaCode = tencentLocation.getadCode();
                }
                // Stored only when errorCode is 0, so after a failure getLastLocation still
                // returns the previous good fix.
                LocationBean locationBean = LocationBean.fromAmapLocation(tencentLocation);
                SpUtils.putObject("myLastLocation", locationBean);
            } else {
                AppLog.printE(LocationUtils.class.getSimpleName(), "定位失败：" + "errorCode:" + errorCode + "   reason:" + reason);
            }
        }
        if (locationListenerList == null) {
            return;
        }
        // Loops over a copy so that listeners can add or remove themselves during the callback
        // without changing the list being iterated.
        List<LocationListener> listeners = new ArrayList<>(locationListenerList);
        for (int i = 0; i < listeners.size(); i++) {
            // Listeners are called on failure as well; the flag is true only when errorCode is 0.
            listeners.get(i).onLocationResult(errorCode == 0);
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    /**
     * After this, the next getInstance call builds a fresh instance with no cached codes and no
     * region list.
     */
    public void destory() {
        locationListenerList = null;
        mInstance = null;
        mContext = null;
    }

    /**
     * The next region lookup reads and parses the asset file again.
     */
    public void clearCache() {
        allCityList = null;
    }
}
