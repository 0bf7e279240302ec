// Stand-in for the Alibaba Baichuan trade SDK (vendor AAR, no registry): Taobao sign-in that never signs in.
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

public class AlibcLogin {

    /** Code the stand-in gives for every call, since no user is ever signed in. */
    public static final int CODE_NOT_LOGIN = 10003;
    public static final String MSG_NOT_LOGIN = "未登录";

    private static final AlibcLogin INSTANCE = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /** Nobody is signed in, so there is no session to end: answers onFailure "未登录". */
    public void logout(final AlibcLoginCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(CODE_NOT_LOGIN, MSG_NOT_LOGIN);
            }
        });
    }
}
