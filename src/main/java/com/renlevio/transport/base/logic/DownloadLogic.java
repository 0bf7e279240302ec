/*
 * Downloads a file through HttpHelper and relays each download event to ObserverManager under the
 * request action. The states passed are 0 for the finished file, 1 for start, 2 for finish, 3 for
 * failure, 4 for no network and 5 for progress.
 */
package com.renlevio.transport.base.logic;

import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.http.HttpFileResponseListener;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.observer.ObserverManager;

import java.io.File;

public class DownloadLogic implements HttpFileResponseListener {

    @Override
    public void onSuccess(int action, File file, Object object) {
        ObserverManager.getInstence().notifyUi(action, file, 0);
    }

    @Override
    public void onProgress(int action, long currentLength, long totalLength) {
        // Progress as a whole percent in long arithmetic; for example, 512 of 2048 bytes gives 25.
        // totalLength must be known and above zero.
        ObserverManager.getInstence().notifyUi(action, currentLength * 100 / totalLength, 5);
    }

    @Override
    public void onStart(int action, String filePath) {
        ObserverManager.getInstence().notifyUi(action, filePath, 1);
    }

    @Override
    public void onFinish(int action) {
        ObserverManager.getInstence().notifyUi(action, null, 2);
    }

    @Override
    public void noNetwork(int action) {
        ObserverManager.getInstence().notifyUi(action, "无法连接到网络", 4);
    }

    @Override
    public void onFailure(int action, String result, Throwable throwable) {
        ObserverManager.getInstence().notifyUi(action, result, 3);
    }

    public void download(int action, String url, String path, String fileName) {
        // This object is the listener, and the URL also serves as the tag.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).download(action, url, path, fileName, this, url);
    }
}
