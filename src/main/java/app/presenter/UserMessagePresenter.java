/*
 * Wraps a UserMessageView, which is handed to the inherited attachView when constructed.
 */
package app.presenter;

import app.base.mvp.BasePresenter;

/**
 * 此类的描述：消息列表
 */
public class UserMessagePresenter extends BasePresenter<UserMessageView> {
    public UserMessagePresenter(UserMessageView v) {
        attachView(v);
    }
}
