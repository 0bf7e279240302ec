package app.presenter;

import app.base.mvp.ResultCallback;
import com.dorrivik.ymsh.model.AppPageTemplateBean;

/**
 * Declares a single page-template result method on top of ResultCallback.
 */
public interface AppPageView extends ResultCallback {

    void showPageTemplate(AppPageTemplateBean appPageTemplate);
}
