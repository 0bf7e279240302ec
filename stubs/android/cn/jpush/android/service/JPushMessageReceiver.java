// Stand-in for the JPush SDK (not served by any registry): the callbacks the app overrides, called from the
// stand-in's broadcasts (see JPushInterface).
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    /** Turns the stand-in's broadcasts into the callbacks. */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = String.valueOf(intent.getAction());
        if (action.equals(JPushInterface.ACTION_RECEIVE_MESSAGE)) {
            java.util.List<String> tags = intent.getStringArrayListExtra("tags");
            // The error code is always 0 here, whereas JPush passes the server's result, which is
            // nonzero on failure.
            JPushMessage result = new JPushMessage(intent.getStringExtra("alias"),
                    tags == null ? null : new java.util.LinkedHashSet<>(tags), 0, intent.getIntExtra("sequence", 0));
            if (intent.hasExtra("tags")) {
                onTagOperatorResult(context, result);
            } else {
                onAliasOperatorResult(context, result);
            }
        } else if (action.startsWith("cn.jpush.android.intent.NOTIFICATION_")) {
            NotificationMessage message = new NotificationMessage();
            message.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            if (action.equals(JPushInterface.ACTION_NOTIFICATION_OPENED)) {
                onNotifyMessageOpened(context, message);
            } else {
                onNotifyMessageArrived(context, message);
            }
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    /**
     * This stub never calls this method, though JPush calls it once the device gets its
     * registration ID; this stub never calls onConnected or onMessage either.
     */
    public void onRegister(Context context, String registrationId) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }
}
