// Stand-in for the Tencent LBS search SDK's SuggestionResultObject (com.tencent.lbssearch.object.result): keyword suggestions.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入提示结果，data 为当前页。
 */
public class SuggestionResultObject extends BaseObject {

    public int count;
    public List<SuggestionData> data = new ArrayList<>();

    public static class SuggestionData {
        public String id;
        public String title;
        /**
         * 完整地址，含省市区
         */
        public String address;
        public String province;
        public String city;
        public String district;
        public String adcode;
        public String category;
        public int type;
        public LatLng latLng;
    }
}
