// Stand-in for the Tencent LBS search SDK's AdInfo (com.tencent.lbssearch.httpresponse): administrative area of a place.
package com.tencent.lbssearch.httpresponse;

/**
 * 行政区划信息。
 */
public class AdInfo {

    public String nation = "中国";
    /**
     * 区县行政区划编码
     */
    public String adcode;
    public String province;
    public String city;
    public String district;
}
