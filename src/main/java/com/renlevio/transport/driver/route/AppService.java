/*
 * Implements IAppService, registered under the app service route path, so other modules can open
 * this module's personal info, auth info and auth status screens. Each method only starts the
 * matching screen; the screens' own code handles the rest.
 */
package com.renlevio.transport.driver.route;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.route.path.AppRoutePath;
import com.renlevio.transport.base.route.service.IAppService;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.entity.UserAuthBean;
import com.renlevio.transport.driver.ui.auth.ATAuthInfo;
import com.renlevio.transport.driver.ui.auth.ATAuthStatus;
import com.renlevio.transport.driver.ui.mine.ATPersonalInfoNew;

/**
 * 其他模块通过 AppRoute 打开本模块的个人信息和认证页面
 */
@Route(path = AppRoutePath.APP_SERVICE)
public class AppService implements IAppService {

    /**
     * Nothing needs setting up when the service is created.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void startPersonalInfo(Context context) {
        context.startActivity(new Intent(context, ATPersonalInfoNew.class));
    }

    @Override
    public void startAuthInfo(BaseActivity activity) {
        // 先显示上次取到的认证信息，页面再自行刷新
        ATAuthInfo.start(activity, SpUtils.getObject("myAuthInfo", UserAuthBean.class));
    }

    @Override
    public void startAuthStatus(BaseActivity activity) {
        // The auth status screen starts through its own launch helper and receives no data from
        // here.
        ATAuthStatus.launch(activity);
    }
}
