/*
 * Presenter that binds a UserCenterView at construction; PersonalCenterCallback reads its view on
 * each reply.
 */
package app.presenter;

import app.base.mvp.BasePresenter;

public class PersonalCenterPresenter extends BasePresenter<UserCenterView> {

    public PersonalCenterPresenter(UserCenterView view) {
        super();
        attachView(view);
    }

}
