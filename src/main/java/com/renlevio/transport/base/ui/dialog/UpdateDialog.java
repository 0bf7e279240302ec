/*
 * Shows an update prompt with a version name and log, downloads an APK when the update button is
 * tapped, and installs it once the download finishes. Builder is both the dialog and the download
 * listener: downloadApk hands itself to HttpHelper, which reports back through onProgress,
 * onSuccess and onFailure. Those callbacks drive the progress bar, the button text and a progress
 * notification that share one id. They also flip mDownloading and mDownloadComplete, which onClick
 * reads to choose between starting a download, ignoring the tap and installing. setForceUpdate
 * decides whether the dialog can be closed at all.
 */
package com.renlevio.transport.base.ui.dialog;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpFileResponseListener;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.FileHelper;
import com.renlevio.transport.base.utils.InstallUtil;
import com.renlevio.transport.base.utils.StorageUtil;

import java.io.File;


public final class UpdateDialog {

    /**
     * Builds the dialog and also acts as its HttpFileResponseListener, so the download callbacks
     * update this same instance's views and flags.
     */
    public static final class Builder
            extends BaseDialog.Builder<UpdateDialog.Builder>
            implements HttpFileResponseListener {

        //版本名称
        private final TextView mNameView;
        //升级信息
        private final TextView mContentView;
        //下载进度条
        private final ProgressBar mProgressView;
        //下载进度
        private final TextView mUpdateView;
        //关闭对话框
        private final TextView mCloseView;
        //是否下载中
        private boolean mDownloading;
        //下载完成
        private boolean mDownloadComplete;
        //是否强制更新
        private boolean mForceUpdate;
        //下载地址
        private String mDownloadUrl;
        /**
         * A fixed file name, so every download goes to the same path in the cache directory and
         * replaces any earlier copy.
         */
        private final String apkname = "upgrade.apk";
        /**
         * Both notification fields are set only in downloadApk, and showNotification and the
         * success and failure callbacks use them, so they rely on a download having been started
         * first.
         */
        public NotificationManager notificationManager;
        public NotificationCompat.Builder notificationBuilder;


        /**
         * The dialog starts non-cancelable, and only setForceUpdate(false) turns cancelling on,
         * since it passes !false to setCancelable.
         */
        public Builder(Context context) {
            super(context);

            setContentView(R.layout.update_dialog);
            setAnimStyle(R.style.ui2e_DialogScaleAnim);
            setCancelable(false);

            mNameView = findViewById(R.id.tv_update_name);
            mContentView = findViewById(R.id.tv_update_content);
            mProgressView = findViewById(R.id.pb_update_progress);
            mUpdateView = findViewById(R.id.tv_update_update);
            mCloseView = findViewById(R.id.tv_update_close);
            // Routes taps on the update and close views to onClick below.
            setOnClickListener(mUpdateView, mCloseView);

            // Lets a long update log scroll inside its TextView instead of stretching the dialog.
            mContentView.setMovementMethod(new ScrollingMovementMethod());
        }

        @Override
        public void onClick(View view) {

            //防止快速点击
            if (AndroidUtil.isFastDoubleClick()) {
                // When AndroidUtil.isFastDoubleClick reports a rapid repeat, the tap is dropped
                // before any state is read.
                return;
            }

            //关闭对话框
            if (view == mCloseView) {
                dismiss();

                //更新状态
            } else if (view == mUpdateView) {

                //下载完成就安装
                if (mDownloadComplete) {
                    // mDownloadComplete is set only by onSuccess, which follows a downloadApk that
                    // assigned filePath, so the path is known here. If the file no longer passes
                    // the check, it is fetched again.
                    if (InstallUtil.checkAPKIsExists(getContext(), filePath)) {
                        installApk();
                    } else {
                        downloadApk();
                    }
                } else {
                    //没下载才去下载
                    if (!mDownloading) {
                        // While a download runs the tap does nothing, and onFailure clears
                        // mDownloading so that the next tap retries.
                        downloadApk();
                    }
                }
            }
        }

        /**
         * Builds filePath in the image cache directory and reuses an APK already there. Otherwise
         * it removes the old file, switches the dialog into its downloading state, prepares the
         * progress notification and starts the request with this Builder as listener.
         */
        private void downloadApk(){
            String storageDir = StorageUtil.getImageCachePath(getContext());
            filePath = storageDir + "/" + apkname;
            // An APK that already passes the check is handed to InstallUtil.install and no
            // download starts, so the flags and views stay as they were.
            if (InstallUtil.checkAPKIsExists(getContext(), filePath)) {
                InstallUtil.install(getContext(), filePath);
                return;
            }
            // A leftover file that failed the check, such as a partial download, is removed so the
            // new download writes to an empty path.
            File file = new File(filePath);
            if(file.exists()){
                file.delete();
            }

            //下载中
            mDownloading = true;
            // mDownloading is set before the request starts, so onClick ignores update taps for
            // the whole download.
            mDownloadComplete = false;

            //隐藏关闭图标
            mCloseView.setVisibility(View.GONE);
            //显示进度条
            mProgressView.setVisibility(View.VISIBLE);
            //开始下载
            mUpdateView.setText(R.string.update_status_start);


            notificationManager = getSystemService(NotificationManager.class);
            String notificationChannelId = "";
            // Android O and later need a channel, which is created with low importance and no
            // lights, vibration or sound so progress updates stay quiet. On older versions
            // NotificationCompat ignores the empty channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(
                        getString(R.string.update_notification_channel_id),//id
                        getString(R.string.update_notification_channel_name),//名字
                        NotificationManager.IMPORTANCE_LOW);                   //重要级别
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0});
                channel.setSound(null,null);
                notificationManager.createNotificationChannel(channel);
                notificationChannelId = channel.getId();
            }
            // The builder is kept in a field and reused, so each progress update only changes its
            // text and progress before notify.
            notificationBuilder = new NotificationCompat.Builder(getContext(), notificationChannelId)
                    .setWhen(System.currentTimeMillis())// 通知显示时间
                    .setContentTitle(getString(R.string.app_name))// 通知标题
                    .setSmallIcon(R.drawable.icon_share)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon_share))
                    .setDefaults(NotificationCompat.FLAG_ONLY_ALERT_ONCE)
                    .setVibrate(new long[]{0})
                    .setSound(null)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            // The file is saved as storageDir plus apkname, the same location filePath points to,
            // and this Builder receives the callbacks.
            HttpHelper.getInstance(getContext()).download(Actions.Common.ACTION_UPGRADE_DOWNLOAD,
                    mDownloadUrl, storageDir, apkname, this, null);
        }

        /**
         * A forced update hides the close view and turns off cancelling, and onFailure also keeps
         * cancelling off while mForceUpdate is true.
         */
        public UpdateDialog.Builder setForceUpdate(boolean enabled) {
            mForceUpdate = enabled;
            mCloseView.setVisibility(enabled ? View.GONE : View.VISIBLE);
            setCancelable(!enabled);
            return this;
        }

        /**
         * 设置版本名称
         */
        public UpdateDialog.Builder setVersionName(CharSequence text) {
            mNameView.setText(text);
            return this;
        }

        /**
         * 设置升级内容
         */
        public UpdateDialog.Builder setUpdateLog(CharSequence text) {
            mContentView.setText(text);
            return this;
        }

        /**
         * 设置下载的地址
         */
        public UpdateDialog.Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }
        /**
         * Set only in downloadApk and read by onClick, getInstallIntent and onFailure, which all
         * assume downloadApk ran first.
         */
        private String filePath;

        /**
         * Uses the app's uid as the notification id, so every update replaces the same
         * notification and onFailure can cancel it by that id. Being ongoing keeps it from being
         * swiped away during the download.
         */
        public void showNotification(int progeress) {
            notificationManager.notify(getContext().getApplicationInfo().uid,
                    notificationBuilder
                            .setContentText(String.format(getString(R.string.update_status_running),
                                    progeress))
                            .setProgress(100,progeress,false)
                            .setAutoCancel(false)
                            .setOngoing(true)
                            .build());
        }

        /**
         * 安装更新
         */
        private Intent getInstallIntent() {
            // Builds a VIEW intent for the APK at filePath with the package-archive MIME type,
            // used both for the direct install and for the notification's tap action.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri;
            //判读版本是否在7.0以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N a file URI may not leave the app, so the file is shared through a
                // FileProvider. Its authority is the package name plus .provider, which must match
                // a provider declared in the manifest, and the installer is granted access to the
                // URI.
                uri = FileProvider.getUriForFile(getContext(),
                        getContext().getPackageName() + ".provider",
                        new File(filePath));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(new File(filePath));
            }

            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK allows the installer to be started from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }

        private void installApk() {
            getContext().startActivity(getInstallIntent());
        }

        @Override
        public void onStart(int action,String what) {

        }

        @Override
        public void onProgress(int action, long sum, long total) {
            // Posted to the progress bar's view, so the UI changes run on the main thread
            // whichever thread reports progress.
            mProgressView.post(new Runnable() {
                @Override
                public void run() {
                    // The percent of bytes received, truncated. For example, sum 512 of total 2048
                    // gives 25, and 2047 of 2048 gives 99 rather than 100, so the bar reaches 100
                    // only in onSuccess.
                    int progress = (int)(sum * 100.0 / total);
                    try {
                        mUpdateView.setText(String.format(getString(R.string.update_status_running),progress) + "%");
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                    //更新进度
                    mProgressView.setProgress(progress);
                    showNotification(progress);
                }
            });
        }

        @Override
        public void onSuccess(int action, File file, Object object) {
            //更新完成
            ObserverManager.getInstence().post(new Runnable() {
                @Override
                public void run() {
                    //设置进度
                    mProgressView.setProgress(100);
                    // Uses the same id as the progress notification, so it replaces it.
                    // Auto-cancel with ongoing off lets the finished notice be dismissed, and
                    // tapping it opens the install intent.
                    notificationManager.notify(getContext().getApplicationInfo().uid,
                            notificationBuilder
                                    .setContentText(String.format(getString(R.string.update_status_successful),100))
                                    .setProgress(100,100,false)
                                    //点击安装PendingIntent
                                    .setContentIntent(PendingIntent.getActivity(getContext(), 1, getInstallIntent(),
                                            1))
                                    .setAutoCancel(true)
                                    .setOngoing(false)
                                    .build());
                    //更新成功
                    mUpdateView.setText(R.string.update_status_successful);
                    //下载完成
                    mDownloadComplete = true;
                    // mDownloading stays true, but onClick checks mDownloadComplete first, so a
                    // later tap on the update view installs again instead of being ignored.
                    installApk();
                }
            });
        }

        @Override
        public void onFailure(int action, String object, Throwable e) {
            // Returns the dialog to a retryable state: it clears the progress, hides the bar,
            // clears mDownloading, removes the notification and deletes the partial file so a
            // later check in downloadApk does not find it.
            ObserverManager.getInstence().post(new Runnable() {
                @Override
                public void run() {
                    //重置进度条
                    mProgressView.setProgress(0);
                    //隐藏进度条
                    mProgressView.setVisibility(View.GONE);
                    //恢复可下载状态
                    mDownloading = false;
                    //允许点击取消
                    if (!mForceUpdate) {
                        // Only a non-forced update becomes cancelable here. The close view hidden
                        // in downloadApk stays hidden, so cancelling is the way out.
                        setCancelable(true);
                    }
                    notificationManager.cancel(getContext().getApplicationInfo().uid);
                    //重新下载
                    mUpdateView.setText(R.string.update_status_failed);

                    FileHelper.deleteFile(filePath);
                }
            });
        }

        @Override
        public void onFinish(int action) {

        }

        @Override
        public void noNetwork(int action) {

        }
    }
}
