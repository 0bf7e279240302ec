/*
 * Display contract receiving limit-buy time data through showLimitBuyTime, plus onResult.
 */
package app.presenter;

import app.base.mvp.ResultCallback;
import com.dorrivik.ymsh.model.LimtBuyTimeData;

public interface LimitBuyTimeView extends ResultCallback {

    void showLimitBuyTime(LimtBuyTimeData limitBuyTime);

}
