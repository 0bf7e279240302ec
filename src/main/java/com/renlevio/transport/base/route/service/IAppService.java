/*
 * Provider contract that ARouter can resolve by type. AppRoute looks it up and forwards the
 * personal-info and authentication calls to the implementation.
 */
package com.renlevio.transport.base.route.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.renlevio.transport.base.app.BaseActivity;

/**
 * Info相关ARouter，路由跳转
 */
public interface IAppService extends IProvider {

    /**
     * 跳转到个人信息
     */
    void startPersonalInfo(Context context);

    void startAuthInfo(BaseActivity activity);

    void startAuthStatus(BaseActivity activity);

}
