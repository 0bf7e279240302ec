/*
 * Keeps the app in the foreground with an ongoing notification for the new-cargo voice broadcast.
 * Both onCreate and every onStartCommand call showForegroundNotification. On Android 8.0 and
 * later, that method creates the high-importance channel if it is missing and builds an ongoing
 * notification whose tap opens the app's launch activity. It then calls startForeground, while
 * below 8.0 it returns without doing anything. onDestroy removes the notification again.
 */
package com.renlevio.transport.driver.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.renlevio.transport.driver.R;

public class MyNotificationService extends Service {
    /**
     * Channel id shared by the existence check, the channel creation and the notification builder;
     * all three must use the same value or the notification targets a channel that was never
     * created.
     */
    public String channelId = "ttsNotification";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void showForegroundNotification() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { // < Android8.0 不支持
            return;
        }

        NotificationManagerCompat compat = NotificationManagerCompat.from(this);
        // Checking first means the light, badge and description settings below are applied only
        // when the channel is created; later calls leave an existing channel untouched.
        if (compat.getNotificationChannel(channelId) == null) {
            NotificationChannel channel = new NotificationChannel(channelId, "订阅新货源播报", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            // 指定这个通知渠道的描述
            channel.setDescription("新货源语音播报");
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            compat.createNotificationChannel(channel);
        }
        PackageManager packageManager = getPackageManager();
        Intent notificationIntent = packageManager.getLaunchIntentForPackage(getPackageName());
        // A fixed request code of 1 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every
        // call, with its extras replaced by those of the current launch intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification build;
        build = new NotificationCompat
                .Builder(this, channelId)
                .setTicker("已开启新货源播报")
                .setContentIntent(pendingIntent)
                .setContentTitle("已开启新货源播报")
                .setOngoing(true)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.app_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.app_launcher))
                .build();
        // A fixed notification id means that repeated calls from onStartCommand update the one
        // foreground notification rather than adding new ones.
        startForeground(0x3C5, build);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        showForegroundNotification();
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int i = super.onStartCommand(intent, flags, startId);
        showForegroundNotification();
        return i;
    }
}
