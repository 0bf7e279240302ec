/*
 * Plain copy of one place from a search result. create fills in the id, position, title, address
 * and phone, plus the district fields when ad_info is present. The setters let callers fill in
 * province and city codes and names from elsewhere.
 */
package com.renlevio.transport.base.bean;

import com.tencent.lbssearch.httpresponse.AdInfo;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * 地点检索结果（周边搜索、逆地址解析），带行政区信息。
 */
public class MyPoiItem {

    private String id;
    private LatLng latLonPoint;
    private String title;
    /**
     * 地址描述
     */
    private String snippet;
    private String tel;
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String adCode;
    private String adName;

    public MyPoiItem(String id, LatLng latLonPoint, String title, String snippet) {
        this.id = id;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    /**
     * 由腾讯地点检索结果转换，行政区信息来自 ad_info（可能为空）
     */
    public static MyPoiItem create(SearchResultObject.SearchResultData data) {
        // The result's address becomes the snippet.
        MyPoiItem item = new MyPoiItem(data.id, data.latLng, data.title, data.address);
        item.tel = data.tel;
        AdInfo adInfo = data.ad_info;
        // With no ad_info, adCode and the province, city and district names stay null.
        // provinceCode and cityCode are never set here; only their setters fill them.
        if (adInfo != null) {
            item.adCode = adInfo.adcode;
            item.provinceName = adInfo.province;
            item.cityName = adInfo.city;
            item.adName = adInfo.district;
        }
        return item;
    }

    public LatLng getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTel() {
        return tel;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }
}
