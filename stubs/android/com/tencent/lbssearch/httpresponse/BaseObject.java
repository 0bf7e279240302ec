// Stand-in for the Tencent LBS search SDK's BaseObject (com.tencent.lbssearch.httpresponse): common part of every search result.
package com.tencent.lbssearch.httpresponse;

/**
 * 检索结果的公共部分。status 为 0 表示成功。
 */
public class BaseObject {

    public int status;
    public String message;

    public boolean isStatusOk() {
        return status == 0;
    }
}
