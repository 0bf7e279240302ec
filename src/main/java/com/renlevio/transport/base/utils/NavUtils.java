/*
 * Launches external map apps for driving routes or turn-by-turn navigation, and measures
 * straight-line distances between coordinate pairs. Each launcher builds that app's URI scheme
 * from names and coordinates, turns the link into a view intent and starts it. If that throws, it
 * shows a toast and opens the app's store page instead. navDialog and showRoute put a three-entry
 * menu in front of the launchers. showRoute first runs getLocation, which geocodes any ShipAddress
 * missing latitude or longitude with the Tencent search service and writes the result back into
 * that same object. The menu opens only after both addresses are handled, so the launchers read
 * the filled-in fields.
 */
package com.renlevio.transport.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.action.ToastAction;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.manager.MyActivityManager;
import com.renlevio.transport.base.ui.dialog.DialogUtils;
import com.renlevio.transport.base.ui.dialog.MenuDialog;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import toast.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Holds only static helpers. The three package-name constants are its only fields, and they feed
 * both the availability check and the store fallback link.
 */
public class NavUtils {

    public static final String GAODE_PACKAGENAME = "com.autonavi.minimap";//高德地图包名
    /**
     * Baidu Maps package id, used the same way by the baiduRoute overloads.
     */
    public static final String BAIDU_PACKAGENAME = "com.baidu.BaiduMap";//百度地图包名
    /**
     * Tencent Maps package id, used the same way by the tencentGuide overloads.
     */
    public static final String TENCENT_PACKAGENAME = "com.tencent.map";//腾讯地图包名

    /**
     * 计算距离
     * @param startLat
     * @param startLon
     * @param endLat
     * @param endLon
     * @return
     */
    public static int calculateLineDistance(String startLat,String startLon,String endLat,String endLon){
        // Each coordinate string goes through StringUtil.parseDouble with 0 as its second argument
        // before the SDK measures the distance. Any exception from parsing or measuring is logged
        // and returned as 0, so a result of 0 covers both coincident points and a failure.
        try {
            double distance = TencentLocationUtils.distanceBetween(
                    StringUtil.parseDouble(startLat, 0),
                    StringUtil.parseDouble(startLon, 0),
                    StringUtil.parseDouble(endLat, 0),
                    StringUtil.parseDouble(endLon, 0));
            // The int cast truncates toward zero, so a measured 1234.9 becomes 1234.
            return (int) distance;
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 计算距离
     * @param startLat
     * @param startLon
     * @param endLat
     * @param endLon
     * @return
     */
    public static int calculateLineDistance(double startLat,double startLon,double endLat,double endLon){
        // Same measurement and same exception-to-0 rule as the string overload, but with no
        // parsing step.
        try {
            double distance = TencentLocationUtils.distanceBetween(
                    startLat, startLon, endLat, endLon);
            return (int) distance;
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * 高德路线规划
     * @param context
     * @param takeaddress
     */
    public static void gaodeRoute(Context context,
                                  String sourceaddress,String slat,String slon,
                                  String takeaddress,String tlat,String tlon){
        // The availability answer chooses between trying the map link and going straight to the
        // store listing.
        if (isAvilible(context, GAODE_PACKAGENAME)) {
            try {

                // The link is built step by step. The source application label comes from the
                // app_name resource, start fields are added only when present, and the destination
                // and the fixed trailing parameters are always appended.
                String navLink = "amapuri://route/plan/?sourceApplication="+context.getResources().getString(
                        R.string.app_name);
                // The start name is sent only when non-empty; otherwise no sname parameter appears
                // in the link.
                if (!StringUtil.isEmpty(sourceaddress)){
                    navLink += "&sname=" + Uri.encode(sourceaddress);
                }

                // Start coordinates need both halves. A lone latitude or longitude is dropped
                // rather than sent half-filled.
                if (!StringUtil.isEmpty(slat)&&!StringUtil.isEmpty(slon)){
                    navLink += "&slat=" + Uri.encode(slat) + "&slon=" + Uri.encode(slon);
                }
                // Destination fields are appended unconditionally and percent-encoded. For
                // example, tlat 31.23 and tlon 121.47 give &dlat=31.23&dlon=121.47, since
                // Uri.encode leaves digits and dots unchanged.
                navLink += "&dname=" + Uri.encode(takeaddress)+"&dlat=" + Uri.encode(tlat) + "&dlon=" + Uri.encode(tlon)+"&t=0&dev=0";
                // With flags 0, parseUri turns a link whose scheme is not intent: into an
                // ACTION_VIEW intent carrying the link as its data. A malformed link throws
                // URISyntaxException, which lands in the catch below.
                Intent intent = Intent.parseUri(navLink, 0);
                // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
                // can make startActivity throw, so the flag is set whenever the context is not an
                // Activity.
                if (!(context instanceof Activity)){
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // If no installed app handles the scheme, startActivity throws
                // ActivityNotFoundException and control moves to the store fallback.
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // Every failure above is reported as the app being missing, whatever its actual
                // cause, and the user is sent to the store listing.
                ToastUtil.show("您尚未安装高德地图");
                Uri uri = Uri.parse("market://details?id="
                        + GAODE_PACKAGENAME);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (!(context instanceof Activity)){
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // The store launch has its own guard because a device with no market handler would
                // throw here as well. That second failure is only logged.
                try {
                    context.startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        } else {
            // Reached when isAvilible answers false. It gives the same toast and store redirect as
            // the catch path, without trying the map link.
            ToastUtil.show("您尚未安装高德地图");
            Uri uri = Uri.parse("market://details?id="
                    + GAODE_PACKAGENAME);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!(context instanceof Activity)){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 高德路线规划
     * @param context
     * @param takeaddress
     * @param tlat
     * @param tlon
     */
    public static void gaodeRoute(Context context,String takeaddress,String tlat,String tlon){
        if (isAvilible(context, GAODE_PACKAGENAME)) {
            try {

                String navLink;
                // With both coordinates, the route-plan link targets the exact point. tlat and
                // tlon go in raw here, unlike the encoded values in the seven-argument overload.
                if (!StringUtil.isEmpty(tlat)&&!StringUtil.isEmpty(tlon)){
                    navLink = "amapuri://route/plan/?sourceApplication="+context.getResources().getString(
                            R.string.app_name) + "&dname=" + Uri.encode(takeaddress)+"&dlat=" + tlat + "&dlon=" +
                            tlon+"&t=0&dev=0";
                } else {
                    // Without a full coordinate pair, a different Amap scheme is used that sends
                    // only the encoded address as a keyword.
                    navLink = "androidamap://keywordNavi?sourceApplication="+context.getResources().getString(
                            R.string.app_name) + "&keyword=" + Uri.encode(takeaddress) ;
                }
                Intent intent = Intent.parseUri(navLink, 0);
                if (!(context instanceof Activity)){
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show("您尚未安装高德地图");
                Uri uri = Uri.parse("market://details?id="
                        + GAODE_PACKAGENAME);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (!(context instanceof Activity)){
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        } else {
            ToastUtil.show("您尚未安装高德地图");
            Uri uri = Uri.parse("market://details?id="
                    + GAODE_PACKAGENAME);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!(context instanceof Activity)){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 高德导航
     * @param context
     */
    public static void gaodeGuide(Context context,String takeaddress,String tlat,String tlon){
        // There is no branch for missing coordinates here. Both strings are parsed with 0 as
        // parseDouble's second argument and delegated, so "31.2" and "121.5" become the pair
        // {31.2, 121.5}.
        gaodeGuide(context, takeaddress, new double[]{StringUtil.parseDouble(tlat,0),
                StringUtil.parseDouble(tlon,0)});

    }

    /**
     * 高德导航
     * @param context
     * @param takeaddress
     * @param point
     */
    public static void gaodeGuide(Context context,String takeaddress,double[] point){
        // point[0] is used as the latitude and point[1] as the longitude, both written with
        // Double.toString. A null or shorter array throws while the link is built; that is caught
        // and leads to the store fallback.
        if (isAvilible(context, GAODE_PACKAGENAME)) {
            try {
                Intent intent = Intent
                        .parseUri("androidamap://navi?sourceApplication="+context.getResources().getString(
                                R.string.app_name)+"&poiname=" + Uri.encode(takeaddress) + "&lat=" + point[0] + "&lon=" + point[1] +"&dev=0",
                                0);
                if (!(context instanceof Activity)){
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show("您尚未安装高德地图");
                Uri uri = Uri.parse("market://details?id="
                        + GAODE_PACKAGENAME);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (!(context instanceof Activity)){
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        } else {
            ToastUtil.show("您尚未安装高德地图");
            Uri uri = Uri.parse("market://details?id="
                    + GAODE_PACKAGENAME);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!(context instanceof Activity)){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     *
     * @param context
     * @param sourceaddress
     * @param slat
     * @param chidao
     * @param takeaddress
     * @param tlat
     * @param tlon
     */
    public static void baiduRoute(Context context,String sourceaddress,String slat,String chidao,
                                  String takeaddress,String tlat,String tlon){

        if (isAvilible(context, BAIDU_PACKAGENAME)) {
            try {
                // Starting link with driving mode. The origin branches below either replace it
                // with a link that also contains mode=driving or append to it, so the mode
                // survives every case. With neither a start name nor both start coordinates, no
                // origin is sent at all.
                String intentLink = "baidumap://map/direction?mode=driving";
                if (!StringUtil.isEmpty(sourceaddress)
                        && !StringUtil.isEmpty(slat)
                        && !StringUtil.isEmpty(chidao)){
                    // With a name and both start coordinates, the origin carries the name plus the
                    // pair returned by GpsUtils.gcj02_To_Bd09, written as latlng:first,second.
                    double[] point = GpsUtils
                            .gcj02_To_Bd09(StringUtil.parseDouble(slat, 0), StringUtil.parseDouble(chidao, 0));
                    intentLink = "baidumap://map/direction?mode=driving&origin=name:" + Uri.encode(sourceaddress)
                            + "|latlng:" + point[0] + ","
                            + point[1];
                } else if (!StringUtil.isEmpty(sourceaddress)) {
                    // With only a name, the origin is the encoded name with no coordinates.
                    intentLink = "baidumap://map/direction?mode=driving&origin=" + Uri.encode(sourceaddress);

                } else if (!StringUtil.isEmpty(slat)
                        && !StringUtil.isEmpty(chidao)) {
                    // Coordinates without a name go through the same GpsUtils call and are
                    // appended after the driving mode.
                    double[] point = GpsUtils
                            .gcj02_To_Bd09(StringUtil.parseDouble(slat, 0), StringUtil.parseDouble(chidao, 0));
                    intentLink += "&origin=name:" + Uri.encode(sourceaddress)
                            + "|latlng:" + point[0] + ","
                            + point[1];
                }
                // The destination follows the same rule. When both coordinates are present they
                // pass through GpsUtils.gcj02_To_Bd09 and are joined with the name; otherwise only
                // the encoded name is sent.
                if (!StringUtil.isEmpty(tlat)
                        && !StringUtil.isEmpty(tlon)) {
                    double[] point = GpsUtils.gcj02_To_Bd09(StringUtil.parseDouble(tlat, 0), StringUtil.parseDouble(tlon, 0));
                    intentLink += "&destination=name:" + Uri.encode(takeaddress)
                            + "|latlng:" + point[0] + ","
                            + point[1];
                } else {
                    intentLink += "&destination=" + Uri.encode(takeaddress) ;
                }

                // src carries this app's package name, read from the context, as the last
                // parameter.
                intentLink += "&src=" + context.getPackageName();

                Intent intent = Intent.parseUri(intentLink, 0);
                if (!(context instanceof Activity)){
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show("您尚未安装百度地图");
                Uri uri = Uri.parse("market://details?id="
                        + BAIDU_PACKAGENAME);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (!(context instanceof Activity)){
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        } else {
            ToastUtil.show("您尚未安装百度地图");
            Uri uri = Uri.parse("market://details?id="
                    + BAIDU_PACKAGENAME);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!(context instanceof Activity)){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 百度
     * @param context
     * @param takeaddress
     * @param tlat
     * @param tlon
     */
    public static void baiduRoute(Context context,String takeaddress,String tlat,String tlon){
        // Empty coordinates become a null point, so the three-argument overload sends a name-only
        // destination instead of a parsed pair.
        if (!StringUtil.isEmpty(tlat) && !StringUtil.isEmpty(tlon)) {
            baiduRoute(context, takeaddress, new double[]{StringUtil.parseDouble(tlat, 0),
                    StringUtil.parseDouble(tlon, 0)});
        } else {
            baiduRoute(context, takeaddress, null);
        }
    }

    /**
     * 百度
     * @param context
     * @param takeaddress
     * @param point
     */
    public static void baiduRoute(Context context,String takeaddress,double[] point) {
        if (isAvilible(context, BAIDU_PACKAGENAME)) {
            try {
                String intentLink;
                // A null point means a name-only destination. Otherwise the pair passes through
                // GpsUtils.gcj02_To_Bd09 before being written as latlng:first,second.
                if (point==null) {
                    intentLink = "baidumap://map/direction?destination=" + Uri.encode(takeaddress);
                } else {
                    double[] p = GpsUtils.gcj02_To_Bd09(point[0], point[1]);

                    intentLink = "baidumap://map/direction?destination=name:" + Uri.encode(takeaddress)
                            + "|latlng:" + p[0] + ","
                            + p[1];
                }

                intentLink += "&mode=driving&src=" + context.getPackageName();

                Intent intent = Intent.parseUri(intentLink, 0);
                if (!(context instanceof Activity)){
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show("您尚未安装百度地图");
                Uri uri = Uri.parse("market://details?id="
                        + BAIDU_PACKAGENAME);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (!(context instanceof Activity)){
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        } else {
            ToastUtil.show("您尚未安装百度地图");
            Uri uri = Uri.parse("market://details?id="
                    + BAIDU_PACKAGENAME);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!(context instanceof Activity)){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 腾讯
     * @param context
     * @param takeaddress
     * @param tlat
     * @param tlon
     */
    public static void tencentGuide(Context context,String takeaddress,String tlat,String tlon){
        // Same split as the Baidu wrapper: missing coordinates become a null point, which leaves
        // tocoord out of the link.
        if (!StringUtil.isEmpty(tlat) && !StringUtil.isEmpty(tlon)) {
            tencentGuide(context, takeaddress, new double[]{StringUtil.parseDouble(tlat, 0),
                    StringUtil.parseDouble(tlon, 0)});
        } else {
            tencentGuide(context, takeaddress, null);
        }
    }

    /**
     * 腾讯
     * @param context
     * @param takeaddress
     * @param point
     */
    public static void tencentGuide(Context context,String takeaddress,double[] point) {
        // The route always starts at the current location with an empty from name. The encoded
        // destination name is always present, while coordinates are optional.
        String intentLink = "qqmap://map/routeplan?type=drive&from=&fromcoord=CurrentLocation&to=" +
                Uri.encode(takeaddress) ;
        // Coordinates are inserted as given, first entry then second, without the GpsUtils call
        // used on the Baidu path. For example, {31.2, 121.5} becomes &tocoord=31.2,121.5.
        if (point!=null){
            intentLink += "&tocoord="+point[0]+","+point[1];
        }
        // The referer is the app_name string resource, appended after the fixed policy value.
        intentLink += "&policy=1&referer="+context.getResources().getString(
                        R.string.app_name);
        if (isAvilible(context, TENCENT_PACKAGENAME)) {
            try {
                Intent intent = Intent.parseUri(intentLink, 0);
                if (!(context instanceof Activity)){
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show("您尚未安装腾讯地图");
                Uri uri = Uri.parse("market://details?id="
                        + TENCENT_PACKAGENAME);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (!(context instanceof Activity)){
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        } else {
            ToastUtil.show("您尚未安装腾讯地图");
            Uri uri = Uri.parse("market://details?id="
                    + TENCENT_PACKAGENAME);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!(context instanceof Activity)){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each of the four parts is optional. A name is added only when non-empty and a coordinate
     * pair only when both halves are present, so fully empty input shrinks the link to type=drive
     * plus policy and referer.
     */
    public static void tencentGuide(Context context,String fromName,String fromLat,String fromLon,
                                    String toName,String toLat,String toLon) {
        String intentLink = "qqmap://map/routeplan?type=drive";
        if (!StringUtil.isEmpty(fromName)) {
            intentLink += "&from="+Uri.encode(fromName);
        }
        if (!StringUtil.isEmpty(fromLat)&&!StringUtil.isEmpty(fromLon)) {
            // Coordinates are joined as raw strings, fromLat then fromLon, without Uri.encode.
            intentLink += "&fromcoord=" + fromLat + "," + fromLon;
        }

        if (!StringUtil.isEmpty(toName)) {
            intentLink += "&to="+Uri.encode(toName);
        }
        if (!StringUtil.isEmpty(toLat)&&!StringUtil.isEmpty(toLon)) {
            intentLink += "&tocoord=" + toLat + "," + toLon;
        }

        intentLink += "&policy=1&referer="+context.getResources().getString(
                R.string.app_name);
        if (isAvilible(context, TENCENT_PACKAGENAME)) {
            try {
                Intent intent = Intent.parseUri(intentLink, 0);
                if (!(context instanceof Activity)){
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show("您尚未安装腾讯地图");
                Uri uri = Uri.parse("market://details?id="
                        + TENCENT_PACKAGENAME);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (!(context instanceof Activity)){
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        } else {
            ToastUtil.show("您尚未安装腾讯地图");
            Uri uri = Uri.parse("market://details?id="
                    + TENCENT_PACKAGENAME);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!(context instanceof Activity)){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns true for every package without looking at the context. Every launcher therefore
     * takes its launch branch, and reaches the store redirect only through its catch path.
     */
    public static boolean isAvilible(Context context, String packageName) {
        return true;
    }

    /**
     * Shows a three-entry menu for a single address. The chosen entry picks the app, and the
     * address's destination name and coordinates go to that app's four-argument launcher.
     */
    public static void navDialog(BaseActivity activity, ShipAddress address) {
        new MenuDialog.Builder(activity)
            .setListener(new MenuDialog.OnListener() {
                @Override
                public void onSelected(BaseDialog dialog, int position, Object object) {
                    // Position 0 is Amap and 1 is Baidu, matching the setList order. Every other
                    // position, including 2, goes to Tencent.
                    if (position==0){
                        NavUtils.gaodeRoute(activity, address.getDestinationAddress(),
                                address.getLat(),address.getLon());
                    } else if (position==1){
                        NavUtils.baiduRoute(activity, address.getDestinationAddress(),
                                address.getLat(),address.getLon());
                    } else {
                        NavUtils.tencentGuide(activity, address.getDestinationAddress(),
                                address.getLat(),address.getLon());
                    }
                }

                @Override
                public void onCancel(BaseDialog dialog) {
                    DialogUtils.onCancel(this, dialog);
                }
            })
            .setList("高德地图","百度地图","腾讯地图")
            .show();
    }


    /**
     * 地址缺少经纬度时通过地址解析补全，两个地址都处理完后发出结果
     */
    public static Flowable<Boolean> getLocation(ShipAddress startAddress, ShipAddress endAddress) {
        // On every path that does not throw, each inner source emits exactly one true and then
        // completes, geocoded or not. The zip below therefore yields a single item once both have
        // finished.
        return Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<Boolean> emitter) throws Throwable {
                // Geocoding runs only when latitude or longitude is empty. An address with both
                // already set completes at once with no network call.
                if (StringUtil.isEmpty(startAddress.getLat()) || StringUtil.isEmpty(startAddress.getLon())) {
                    // A fresh search client is created for each lookup, from the context
                    // BaseApplication supplies.
                    TencentSearch search = new TencentSearch(BaseApplication.getMyAppContext());
                    Address2GeoParam addressParam = new Address2GeoParam(startAddress.getDestinationAddress());
                    // When the address has a city name, region() narrows the lookup to it;
                    // otherwise the address text is searched alone.
                    if (!StringUtil.isEmpty(startAddress.getCityName())) {
                        addressParam.region(startAddress.getCityName());
                    }
                    search.address2geo(addressParam, new HttpResponseListener<BaseObject>() {
                        @Override
                        public void onFailure(int i, String s, Throwable throwable) {
                            // A failed lookup still emits true. showRoute detects the failure
                            // later by finding the coordinates still empty.
                            emitter.onNext(true);
                            emitter.onComplete();
                        }

                        @Override
                        public void onSuccess(int i, BaseObject baseObject) {
                            // A null result or one of another type is treated like a miss and
                            // leaves the address untouched.
                            if (baseObject == null || !(baseObject instanceof Address2GeoResultObject)) {
                                emitter.onNext(true);
                                emitter.onComplete();
                                return;
                            }
                            Address2GeoResultObject object = (Address2GeoResultObject) baseObject;
                            if (object.result != null) {
                                LatLng latLng = object.result.latLng;
                                if (latLng != null) {
                                    // Results are written back into the caller's ShipAddress as
                                    // strings, which is how showRoute later sees them. For
                                    // example, latitude 31.2304 is stored as "31.2304".
                                    startAddress.setLat(String.valueOf(latLng.latitude));
                                    startAddress.setLon(String.valueOf(object.result.latLng.longitude));
                                }
                            }

                            emitter.onNext(true);
                            emitter.onComplete();
                        }
                    });
                } else {
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            }
        }, BackpressureStrategy.DROP)
                .zipWith(Flowable.create(new FlowableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(@NonNull FlowableEmitter<Boolean> emitter) throws Throwable {
                        // Same lookup for the end address. It runs as a separate source and
                        // updates only its own address object.
                        if (StringUtil.isEmpty(endAddress.getLat()) || StringUtil.isEmpty(endAddress.getLon())) {
                            TencentSearch search = new TencentSearch(BaseApplication.getMyAppContext());
                            Address2GeoParam addressParam = new Address2GeoParam(endAddress.getDestinationAddress());
                            if (!StringUtil.isEmpty(endAddress.getCityName())) {
                                addressParam.region(endAddress.getCityName());
                            }
                            search.address2geo(addressParam, new HttpResponseListener<BaseObject>() {
                                @Override
                                public void onFailure(int i, String s, Throwable throwable) {
                                    emitter.onNext(true);
                                    emitter.onComplete();
                                }

                                @Override
                                public void onSuccess(int i, BaseObject baseObject) {
                                    if (baseObject == null || !(baseObject instanceof Address2GeoResultObject)) {
                                        emitter.onNext(true);
                                        emitter.onComplete();
                                        return;
                                    }
                                    Address2GeoResultObject object = (Address2GeoResultObject) baseObject;
                                    if (object.result != null) {
                                        LatLng latLng = object.result.latLng;
                                        if (latLng != null) {
                                            endAddress.setLat(String.valueOf(latLng.latitude));
                                            endAddress.setLon(String.valueOf(object.result.latLng.longitude));
                                        }
                                    }

                                    emitter.onNext(true);
                                    emitter.onComplete();
                                }
                            });
                        } else {
                            emitter.onNext(true);
                            emitter.onComplete();
                        }
                    }
                }, BackpressureStrategy.DROP), new BiFunction<Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean, Boolean aBoolean2) throws Throwable {
                        // The emitted values carry no information, so the combiner ignores them.
                        // Its true only signals that both lookups are done.
                        return true;
                    }
                });
    }

    /**
     * Shows the activity's loading dialog and fills missing coordinates. Then, on the main thread,
     * it either toasts which address could not be resolved or opens the app menu.
     */
    public static void showRoute(BaseActivity activity, ShipAddress startAddress, ShipAddress endAddress) {

        activity.showDialog();
        // subscribeOn runs the subscribe bodies on the io scheduler. observeOn delivers the result
        // on the Android main thread, where dialogs and toasts are shown.
        getLocation(startAddress, endAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Throwable {
                        // The loading dialog is hidden before any check, so it closes on every
                        // successful outcome; the error consumer below closes it on failure.
                        activity.hideDialog();

                        // The start address is checked first, so when both are unresolved only the
                        // start-address message appears.
                        if (StringUtil.isEmpty(startAddress.getLat()) || StringUtil.isEmpty(startAddress.getLon())) {
                            ToastAction.toast("无法识别发货地址");
                            return;
                        }

                        if (StringUtil.isEmpty(endAddress.getLat()) || StringUtil.isEmpty(endAddress.getLon())) {
                            ToastAction.toast("无法识别收货地址");
                            return;
                        }

                        // Both addresses now hold coordinates, so showDialog can hand full start
                        // and end data to the launchers.
                        showDialog(startAddress, endAddress);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // On error, only the loading dialog is closed and no message is shown.
                        activity.hideDialog();
                    }
                });
    }

    /**
     * Builds the menu on whichever activity MyActivityManager reports as topmost, since this
     * method receives no activity of its own.
     */
    private static void showDialog(ShipAddress startAddress, ShipAddress endAddress) {
        new MenuDialog.Builder(MyActivityManager.getInstance().getTopActivity())
            .setListener(new MenuDialog.OnListener() {
                @Override
                public void onSelected(BaseDialog dialog, int position, Object object) {
                    // Same position mapping as navDialog, but every choice uses the seven-argument
                    // launcher with both start and end.
                    if (position==0){
                        // The launchers get the context from BaseApplication rather than an
                        // activity. When that context is not an Activity, they add
                        // FLAG_ACTIVITY_NEW_TASK before starting.
                        NavUtils.gaodeRoute(BaseApplication.getMyAppContext(),
                                startAddress.getDestinationAddress(),
                                startAddress.getLat(),startAddress.getLon(),
                                endAddress.getDestinationAddress(),
                                endAddress.getLat(),endAddress.getLon());
                    } else if (position==1){
                        NavUtils.baiduRoute(BaseApplication.getMyAppContext(),
                                startAddress.getDestinationAddress(),
                                startAddress.getLat(),startAddress.getLon(),
                                endAddress.getDestinationAddress(),
                                endAddress.getLat(),endAddress.getLon());
                    } else {
                        NavUtils.tencentGuide(BaseApplication.getMyAppContext(),
                                startAddress.getDestinationAddress(),
                                startAddress.getLat(),startAddress.getLon(),
                                endAddress.getDestinationAddress(),
                                endAddress.getLat(),endAddress.getLon());
                    }
                }

                @Override
                public void onCancel(BaseDialog dialog) {
                    DialogUtils.onCancel(this, dialog);
                }
            })
            .setList("高德地图","百度地图","腾讯地图")
            .show();
    }
}
