/*
 * Uploads local files to Qiniu cloud storage and reports each file's remote address. uploadFile
 * turns a path, a single bean or a list into a list and fetches one upload token through getToken.
 * It then starts one upload per bean with createUploadObservable and zips the results back into an
 * array in list order. All uploads share one lazily built UploadManager held in a static field.
 * getToken also saves the storage host under the qiniuHost key, which createUploadObservable later
 * reads to build each address, so the token request must finish before any upload starts.
 */
package com.renlevio.transport.base.logic;

import android.text.TextUtils;

import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.OkHttpClientManager;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StorageUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.qiniu.android.storage.UploadManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;

public class AppUploadManager extends BaseLogic<String> {

    /**
     * Required by BaseLogic. This class never passes itself to the HTTP layer as a listener, so
     * nothing is done here.
     */
    @Override
    public void success(int action, int tag, String result, Object object) {

    }

    private static UploadManager mUploadManager;
    /**
     * Runs one file's upload on a new thread and emits the same bean, changed in place. A bean
     * already marked uploaded, or one without a local path, passes through untouched. A bean that
     * already has a remote path is marked uploaded and is not sent again.
     */
    private Observable<AttachFileBean> createUploadObservable(String token, AttachFileBean attachFile) {
        return Observable.just(attachFile)
                .map(attachFileBean -> {
                    if (!attachFileBean.uploaded && !TextUtils.isEmpty(attachFile.localPath)) {
                        if (!StringUtil.isEmpty(attachFileBean.getPath())) {
                            attachFileBean.uploaded = true;
                        }

                        if (!TextUtils.isEmpty(attachFileBean.localPath) && TextUtils.isEmpty(attachFileBean.path)) {
                            // Blocking upload on the worker thread. The current path, which is
                            // empty here, is passed as the object key, and the key actually stored
                            // is read back from the reply.
                            ResponseInfo info = getUploadManager().syncPut(attachFileBean.localPath, attachFileBean.path, token, null);

                            if (info != null && info.isOK()) {
                                attachFileBean.uploaded = true;
                            } else {
                                attachFileBean.uploaded = false;
                                // Exceptions.propagate throws, so a failed upload ends the map
                                // with an error and the path below is never set.
                                Exceptions.propagate(new Throwable(info == null ? "上传失败" : info.error));
                            }
                            AppLog.printD(GsonHelper.toJson(info));

                            // Remote address is the saved qiniuHost value plus the stored key; the
                            // literal is the fallback host used when no value was saved.
                            attachFileBean.path = SpUtils.getString("qiniuHost", "https://cdn.example/") + info.response.optString("key");
                        }
                    }
                    return attachFileBean;
                }).subscribeOn(Schedulers.newThread());
    }

    /**
     * Synchronized so that concurrent uploads build the shared static manager only once.
     */
    private synchronized UploadManager getUploadManager() {
        if (mUploadManager == null) {
            // A FileRecorder in the HTTP cache folder keeps upload progress records so that
            // interrupted uploads can resume. If the folder can't be opened, the manager is built
            // without a recorder.
            FileRecorder recorder = null;
            try {
                recorder = new FileRecorder(StorageUtil.getHttpCahce(BaseApplication.getMyAppContext()));
            } catch (IOException e) {
                e.printStackTrace();
            }

            Configuration.Builder builder = new Configuration.Builder()
                    .connectTimeout(20);

            if (recorder != null) {
                builder.recorder(recorder);
            }
            // With a configured upload host, every upload goes to that single fixed host over
            // plain HTTP.
            if (!TextUtils.isEmpty(AppConfig.UPLOAD_HOST)) {
                builder.zone(new FixedZone(new String[]{AppConfig.UPLOAD_HOST})).useHttps(false);
            }

            mUploadManager = new UploadManager(builder.build(), 3); // 7.5.2: 分片并发数在这里传（Builder 没有 useConcurrentResumeUpload）
        }
        return mUploadManager;
    }

    /**
     * A null or empty path takes the empty-list branch, which emits an empty array without
     * fetching a token.
     */
    public Observable<AttachFileBean[]> uploadFile(String filePath) {
        if (StringUtil.isEmpty(filePath)) {
            return uploadFile(new ArrayList<>());
        } else {
            AttachFileBean attachFile = new AttachFileBean();
            attachFile.setLocalPath(filePath);
            List<AttachFileBean> list = new ArrayList<>(1);
            list.add(attachFile);
            return uploadFile(list);
        }
    }

    /**
     * A null bean is dropped, which gives the same empty result.
     */
    public Observable<AttachFileBean[]> uploadFile(AttachFileBean attachFile) {
        List<AttachFileBean> list = new ArrayList<>();
        if (attachFile != null) {
            list.add(attachFile);
        }
        return uploadFile(list);
    }

    public Observable<AttachFileBean[]> uploadFile(List<AttachFileBean> attachFiles) {
        // An empty or invalid list emits an empty array at once, still delivered on the main
        // thread like a real result.
        if (!StringUtil.isListValidate(attachFiles)) {
            return Observable.just(new AttachFileBean[0])
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return getToken()
                .flatMap(token -> {
                    // One token is shared by every file in the call.
                    Observable<AttachFileBean>[] observables = new Observable[attachFiles.size()];
                    for (int i = 0; i < attachFiles.size(); i++) {
                        observables[i] = createUploadObservable(token, attachFiles.get(i));
                    }
                    // zipArray waits for one bean from each upload and packs them in list order.
                    // delayError set to true lets the other uploads finish before an error is
                    // reported, and 2 is the prefetch buffer per source.
                    return Observable.zipArray(new Function<Object[], AttachFileBean[]>() {
                        @Override
                        public AttachFileBean[] apply(Object[] objects) throws Throwable {
                            if (objects == null) {
                                return new AttachFileBean[0];
                            }
                            int size = objects.length;
                            AttachFileBean[] attachs = new AttachFileBean[size];
                            for (int i = 0; i < size; i++) {
                                attachs[i] = (AttachFileBean) objects[i];
                            }
                            return attachs;
                        }
                    }, true, 2, observables);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches the upload token with a GET that may be answered from a cached reply up to one
     * minute old, or up to 10 seconds stale; the token is read from data.upToken.
     */
    private Observable<String> getToken() {
        return Observable.create(emitter -> {
            String result = OkHttpClientManager.getAsString(new CacheControl.Builder().maxAge(1, TimeUnit.MINUTES)
                    .maxStale(10, TimeUnit.SECONDS)
                    .build(), UrlConstants.Common.QINIU_TOKEN);
            String token = GsonHelper.getValue(result, "data", "upToken");

            // Without a token the stream fails with the server message chosen by getError, or with
            // a fixed text when there was no reply at all.
            if (TextUtils.isEmpty(token)) {
                Exceptions.propagate(new Throwable(result == null ? "获取七牛token失败!!" : getError(result)));
                emitter.onError(new Throwable(result == null ? "获取七牛token失败" : getError(result)));
                return;
            }

            String host = GsonHelper.getValue(result, "data", "zone");
            // A slash is appended to a non-empty host so a key can be joined to it directly; an
            // empty host is stored as it is.
            SpUtils.putString("qiniuHost", TextUtils.isEmpty(host) ? host : host + "/");
            emitter.onNext(token);
            emitter.onComplete();
        });
    }

}
