// Stand-in for the Alibaba Baichuan trade SDK (vendor AAR, no registry): result of a Taobao sign-in call.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    /** code, openId and nick of the signed-in user. */
    void onSuccess(int code, String openId, String nick);

    void onFailure(int code, String msg);
}
