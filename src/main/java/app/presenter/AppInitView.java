/*
 * Display contract for start-up data: a register-or-login result, app settings, a nav template and
 * a short link, each through its own show method.
 */
package app.presenter;

import app.base.mvp.ResultCallback;
import com.dorrivik.ymsh.model.AppSetBean;
import com.dorrivik.ymsh.model.NavTemplateBean;
import com.dorrivik.ymsh.model.RegisterOrLoginBean;
import com.dorrivik.ymsh.model.ShortLinkBean;

public interface AppInitView extends ResultCallback {

    void showRegisterOrLogin(RegisterOrLoginBean registerOrLogin);

    /**
     * showAppSetConfig and showAppSetStatus take the same AppSetBean type, so the caller picks the
     * method by which request produced the bean.
     */
    void showAppSetConfig(AppSetBean appSetConfig);

    void showAppSetStatus(AppSetBean appSetStatus);

    void showNavTemplate(NavTemplateBean navTemplate);

    void showShortLink(ShortLinkBean shortLink);
}
