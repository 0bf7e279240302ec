// Stand-in for the Tencent LBS search SDK's ParamObject (com.tencent.lbssearch.object.param): a search request's parameters.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.RequestParams;

public interface ParamObject {

    /**
     * 转成请求参数（WebService 接口的参数名）
     */
    RequestParams buildParameters();

    /**
     * 必要字段是否齐全
     */
    boolean checkParams();
}
