// Stand-in for the Tencent LBS search SDK's SearchResultObject (com.tencent.lbssearch.object.result): place search result.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.AdInfo;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点检索结果，data 为当前页。
 */
public class SearchResultObject extends BaseObject {

    /**
     * 符合条件的总数
     */
    public int count;
    public List<SearchResultData> data = new ArrayList<>();

    public static class SearchResultData {
        public String id;
        public String title;
        public String address;
        public String tel;
        public String category;
        public int type;
        public LatLng latLng;
        public AdInfo ad_info;
        /**
         * 到检索中心的距离，米；无中心时为 0
         */
        public float distance;
    }
}
