/*
 * Extends ResultCallback with one method that receives a decoded IntegralDescriptionBean for
 * display.
 */
package app.presenter;

import com.dorrivik.ymsh.model.IntegralDescriptionBean;
import app.base.mvp.ResultCallback;

//积分明细
public interface IntegralDescriptionView extends ResultCallback {

    void showIntegralDescription(IntegralDescriptionBean integralDescriptionBean);
}
