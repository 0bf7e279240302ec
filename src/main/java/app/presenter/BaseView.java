/*
 * Marker view type that adds nothing to ResultCallback; EmptyViewPresenter uses it as its view
 * type.
 */
package app.presenter;

import app.base.mvp.ResultCallback;

public interface BaseView extends ResultCallback {

}
