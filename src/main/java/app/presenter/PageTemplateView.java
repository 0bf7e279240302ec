/*
 * View contract that receives an AppPageTemplateBean through showPageTemplate, beside what
 * ResultCallback declares.
 */
package app.presenter;

import com.dorrivik.ymsh.model.AppPageTemplateBean;
import app.base.mvp.ResultCallback;

public interface PageTemplateView extends ResultCallback {

    public void showPageTemplate(AppPageTemplateBean appPageTemplateBean);
}
