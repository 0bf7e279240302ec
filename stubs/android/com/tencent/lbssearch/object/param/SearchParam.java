// Stand-in for the Tencent LBS search SDK's SearchParam (com.tencent.lbssearch.object.param): place search parameters.
package com.tencent.lbssearch.object.param;

import android.text.TextUtils;

import com.tencent.lbssearch.object.RequestParams;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * 地点检索参数：关键字、范围（周边）、分类过滤与分页。
 */
public class SearchParam implements ParamObject {

    private String keyword;
    private Nearby boundary;
    private String[] filter;
    private int pageSize = 10;
    private int pageIndex = 1;

    public SearchParam() {
    }

    public SearchParam(String keyword, Nearby boundary) {
        this.keyword = keyword;
        this.boundary = boundary;
    }

    public SearchParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchParam boundary(Nearby boundary) {
        this.boundary = boundary;
        return this;
    }

    /**
     * 分类过滤，如 "银行"、"汽车维修"
     */
    public SearchParam filter(String... filter) {
        this.filter = filter;
        return this;
    }

    public SearchParam pageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public SearchParam pageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    @Override
    public RequestParams buildParameters() {
        RequestParams params = new RequestParams();
        params.add("keyword", keyword);
        if (boundary != null) {
            params.add("boundary", boundary.toString());
        }
        if (filter != null && filter.length > 0) {
            params.add("filter", "category=" + TextUtils.join(",", filter));
        }
        params.add("page_size", String.valueOf(pageSize));
        params.add("page_index", String.valueOf(pageIndex));
        return params;
    }

    @Override
    public boolean checkParams() {
        return !TextUtils.isEmpty(keyword);
    }

    /**
     * 周边范围：圆心与半径（米）
     */
    public static class Nearby {
        private final LatLng point;
        private final int radius;
        private boolean autoExtend;

        public Nearby(LatLng point, int radius) {
            this.point = point;
            this.radius = radius;
        }

        /**
         * 半径内没有结果时扩大到全部范围
         */
        public Nearby autoExtend(boolean autoExtend) {
            this.autoExtend = autoExtend;
            return this;
        }

        /**
         * nearby(lat,lng,radius,auto_extend)
         */
        @Override
        public String toString() {
            return "nearby(" + point.latitude + "," + point.longitude + "," + radius + "," + (autoExtend ? 1 : 0) + ")";
        }
    }
}
