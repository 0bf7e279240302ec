/*
 * Download callbacks. HttpHelper.download calls either onStart or noNetwork, then onProgress
 * updates, then onSuccess or onFailure, and always ends with onFinish.
 */
package com.renlevio.transport.base.http;

import java.io.File;

/**
 * Http请求回调
 *
 */
public interface HttpFileResponseListener {

    void onStart(int action, String item);

    void onFinish(int action);

    void noNetwork(int action);

    void onProgress(int action, long current, long total);

    void onFailure(int code, String errorMsg, Throwable t);

    void onSuccess(int action, File result, Object object);
}
