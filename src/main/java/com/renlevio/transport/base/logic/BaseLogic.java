/*
 * Base HTTP listener that forwards request life-cycle events to ObserverManager and leaves result
 * handling to subclasses through success. onSuccess calls success, while start, finish, no-network
 * and failure events become notifyUi calls keyed by the request action. Static helpers pack a
 * logic action and a UI action into one int, pull error text or a single field out of a JSON
 * reply, and wrap a plain GET in a callback or a Flowable.
 */
package com.renlevio.transport.base.logic;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.HttpResponseListener;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.json.JSONObject;

public abstract class BaseLogic<T> extends HttpResponseListener<T> {

    public static final int MODE_SHIFT = 16;
    private static final int MODE_MASK = 0xFFFF << MODE_SHIFT;//0xFFFF0000

    public static int SUCCESS_CODE = 200;

    // the logic action goes into the high 16 bits, the ui action into the low 16 bits
    public static int multiAction(@IntRange(from = 0, to = 0xFFFF) int uiAction, int logicActon) {
        // Example: uiAction 3 and logicActon 5 give 0x00050003, which is 327683. uiAction is cut
        // to 16 bits, so any bits above 0xFFFF are lost.
        return (logicActon << MODE_SHIFT & MODE_MASK) | (uiAction & 0xFFFF);
    }

    /**
     * Inverse of multiAction for the high half. When the high half is 0 the action was never
     * packed, so the whole value is returned: 0x00050003 gives 5, and a plain 7 gives 7. Logic
     * actions of 0x8000 and up come back negative because >> keeps the sign bit.
     */
    public static int getLogicAction(int action) {
        int logicAction = (action & MODE_MASK) >> MODE_SHIFT;
        if (logicAction == 0) {
            logicAction = action;
        }
        return logicAction;
    }

    /**
     * Low 16 bits: 0x00050003 gives 3, and a plain action below 0x10000 is returned unchanged.
     */
    public static int getUiAction(int action) {
        return action & 0xFFFF;
    }

    /**
     * Sends a statistics GET with action -2 and no listener, so its reply and any error are
     * ignored.
     */
    public static void clickListener(String serverPath) {
        String url2 = String.format(UrlConstants.Common.DATA_CLICK_STATISTICS, serverPath);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-2, url2, null, null);
    }

    /**
     * Returns the string value of key. Falls back to the whole input when it is not JSON, when it
     * lacks the key (getString throws) or when the value is empty.
     */
    public static String getValue(String result, String key) {
        try {
            JSONObject o = new JSONObject(result);
            String v = o.getString(key);
            return TextUtils.isEmpty(v) ? result : v;
        } catch (Exception ex) {

        }
        return result;
    }

    public static String getMsg(String result) {
        return getError(result);
    }

    /**
     * Uses the first key present, in the order errmsg, message, msg, error, data; for example
     * {"msg":"a","data":"b"} gives a. A present key with an empty value still stops the search and
     * leaves the default timeout text, and null or non-JSON input gives that same default.
     */
    public static String getError(String result) {
        String msg = "请求超时！请稍后重试！";
        try {
            JSONObject o = new JSONObject(result);
            String v = null;
            if (o.has("errmsg")) {
                v = o.getString("errmsg");
            } else if (o.has("message")) {
                v = o.getString("message");
            } else if (o.has("msg")) {
                v = o.getString("msg");
            } else if (o.has("error")) {
                v = o.getString("error");
            } else if (o.has("data")) {
                v = o.getString("data");
            }
            if (!TextUtils.isEmpty(v)) {
                msg = v;
            }
        } catch (Exception e) {
        }

        return msg;
    }

    /**
     * Returns new, empty params on every call, so callers can add to them freely.
     */
    public static HttpParams getCommonParams() {
        HttpParams params = new HttpParams();
        return params;
    }

    /**
     * 网络请求
     */
    public static void getUrl(String url, final ActivitySimpleCallBack<String> callBack) {
        // GET with action -1. The callback gets the raw body on success and null on failure. The
        // failure override does not call super, so no FAILURE notice reaches ObserverManager,
        // while the start and finish notices still do.
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(-1, url, new BaseLogic<String>() {

                    @Override
                    public void success(int code, int action, String result, Object tag) {
                        if (callBack != null) {
                            callBack.onCallBack(result);
                        }
                    }

                    @Override
                    public void onFailure(int action, int errcode, String errmsg, Object tag) {
                        if (callBack != null) {
                            callBack.onCallBack(null);
                        }
                    }
                }, null);
    }

    /**
     * Emits the payment type once as an int, read from the reply's data field. A failed request
     * (null body), a missing field or a value that is not a number all give 0.
     */
    public static Flowable<Integer> paymentType() {
        return Flowable.create(new FlowableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(@NonNull FlowableEmitter<Integer> emitter) throws Throwable {
                        getUrl(UrlConstants.Dict.SERVICE_PAYMENTTYPE, new ActivitySimpleCallBack<String>() {

                            @Override
                            public void onCallBack(String resultStr) {
                                String vv = GsonHelper.getValue(resultStr, "data");
                                if (StringUtil.isEmpty(vv)) {
                                    vv = "0";
                                }

                                int val = StringUtil.parseInt(vv, 0);
                                emitter.onNext(val);
                                emitter.onComplete();
                            }
                        });
                    }
                }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The only path from the HTTP layer to subclass handling; success receives the same arguments.
     */
    @Override
    public void onSuccess(int code, int action, T result, Object tag) {
        success(code, action, result, tag);
    }

    abstract public void success(int code, int action, T result, Object tag);

    @Override
    public void onStart(int action, String url) {
        ObserverManager.getInstence().notifyUi(action, null, ObserverManager.START);
    }

    @Override
    public void onFinish(int action) {
        ObserverManager.getInstence().notifyUi(action, null, ObserverManager.FINISH);
    }

    @Override
    public void noNetwork(int action) {
        ObserverManager.getInstence().notifyUi(action, "无法连接到网络", ObserverManager.NONETWORK);
    }

    /**
     * Failure text goes to observers under the request action. Subclasses that override this
     * without calling super skip that notice.
     */
    @Override
    public void onFailure(int code, int action, String result, Object tag) {
        ObserverManager.getInstence().notifyUi(action, result, ObserverManager.FAILURE);
    }

    public JSONObject getCommonJsonParams() {
        return new JSONObject();
    }

}
