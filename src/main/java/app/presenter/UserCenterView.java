/*
 * Display contract for a user center screen: account data, a personal-center template, an
 * authorize status and a PDD auth check, each through its own show method.
 */
package app.presenter;

import app.base.mvp.ResultCallback;
import com.dorrivik.ymsh.model.CheckPddAuthBean;
import com.dorrivik.ymsh.model.CheckUserAuthorizeStatusBean;
import com.dorrivik.ymsh.model.PersonalCenterTemplateBean;
import com.dorrivik.ymsh.model.UserAccountBean;

public interface UserCenterView extends ResultCallback {

    void showUserAccount(UserAccountBean userAccount);

    void showPersonalCenterTemplate(PersonalCenterTemplateBean personalCenterTemplate);

    void showAuthorizeStatus(CheckUserAuthorizeStatusBean checkUserAuthorizeStatus);

    /**
     * Takes the same CheckPddAuthBean that CheckPddAuthCallback passes to a view's showPddAuth.
     */
    void showPddAuth(CheckPddAuthBean checkPddAuth);

}
