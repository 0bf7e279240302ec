/*
 * Receives the JPush SDK callbacks and routes them: results of alias, tag, check-tag and
 * mobile-number operations go to PushOperatorDispatcher, and then to the base class. Each arriving
 * notification is parsed into a NotificationExtraMessage and dispatched in the app only when the
 * user is logged in and both of its type fields are 1. Each opened notification launches ATSplash,
 * carrying the parsed extra when there is one. The remaining callbacks only log.
 */
package com.renlevio.transport.driver.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.entity.NotificationExtraMessage;
import com.renlevio.transport.driver.ui.other.ATSplash;

import push.NotificationDispatcher;
import push.PushOperatorDispatcher;

public class PushMessageReceiver extends JPushMessageReceiver {
	private static final String TAG = "PushMessageReceiver";
	@Override
	public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
		// Each operator-result callback forwards to the dispatcher first and calls super
		// afterwards; the check-tag, mobile-number and tag handlers below follow the same order.
		PushOperatorDispatcher.getInstance().onAliasResult(context,jPushMessage);
		super.onAliasOperatorResult(context, jPushMessage);
	}



	@Override
	public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
		PushOperatorDispatcher.getInstance().onCheckTagResult(context,jPushMessage);
		super.onCheckTagOperatorResult(context, jPushMessage);
	}

	@Override
	public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
		PushOperatorDispatcher.getInstance().onMobileNumberResult(context,jPushMessage);
		super.onMobileNumberOperatorResult(context, jPushMessage);
	}

	@Override
	public void onMultiActionClicked(Context context, Intent intent) {
		Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
		Bundle bundle = intent.getExtras();
		// The action buttons are told apart only by this extra string.
		String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

		// Without an action extra there is nothing to match, so the method returns before
		// comparing.
		if (nActionExtra == null) {
			Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
			return;
		}

		//开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
		if (nActionExtra.equals("my_extra1")) {
			// Each button branch only logs, and no action is taken in the app.
			Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
		} else if (nActionExtra.equals("my_extra2")) {
			Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
		} else if (nActionExtra.equals("my_extra3")) {
			Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
		} else {
			Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
		}
	}

	@Override
	public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
		super.onNotificationSettingsCheck(context, isOn, source);
		Log.e(TAG, "[onNotificationSettingsCheck] isOn:" + isOn+",source:" + source);
	}

	@Override
	public void onNotifyMessageArrived(Context context, NotificationMessage message) {
		Log.e(TAG, "[onNotifyMessageArrived] " + message);
		// A null result means the extras could not be turned into a message, so the notification
		// is left to the system alone.
		NotificationExtraMessage msg = NotificationExtraMessage.createFromNotification(message.notificationExtras);
		if(msg == null) return;
		boolean loggedIn = BaseApplication.isLogin();
		// While logged out, even a matching notification is not dispatched.
		if (!loggedIn) return;
		// Both conditions must hold. For example, jumpType 1 with skipType 2 is shown by the
		// system but never reaches NotificationDispatcher.
		if (msg.getJumpType() == 1 && msg.getSkipType() == 1){
			NotificationDispatcher.getInstance().dispatch(msg);
		}
	}

	@Override
	public void onNotifyMessageOpened(Context context, NotificationMessage message) {
		Log.e(TAG, "[onNotifyMessageOpened] " + message);
		try {
			//点击消息进入应用内相应界面处理。
			Intent intent = new Intent(context, ATSplash.class);
			// A receiver's context is not an Activity, so NEW_TASK is needed to start one.
			// CLEAR_TOP removes activities above an existing ATSplash in that task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			String notificationExtras = message.notificationExtras;
			// Empty extras skip parsing, and the splash screen opens with no notification_extra.
			if (!StringUtil.isEmpty(notificationExtras)){
				NotificationExtraMessage extra = NotificationExtraMessage.createFromNotification(notificationExtras);
				if (extra != null) {
					// The extra is attached only when parsing succeeds, so the receiving screen
					// has to handle its absence.
					intent.putExtra("notification_extra", extra);
				}
			}
			context.startActivity(intent);
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}

	}

	@Override
	public void onRegister(Context context, String registrationId) {
		Log.e(TAG, "[onRegister] " + registrationId);
		// The broadcast carries no extras, so listeners do not receive the registration id from
		// it.
		String broadcastAction = "com.jiguang.demo.register";
		Intent intent = new Intent(broadcastAction);
		context.sendBroadcast(intent);
	}

	@Override
	public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
		PushOperatorDispatcher.getInstance().onTagResult(context,jPushMessage);
		super.onTagOperatorResult(context, jPushMessage);
	}

	@Override
	public void onCommandResult(Context context, CmdMessage cmdMessage) {
		// Command results are only logged.
		Log.e(TAG, "[onCommandResult] " + cmdMessage);
	}

	@Override
	public void onConnected(Context context, boolean isConnected) {
		// Connection changes are only logged.
		Log.e(TAG, "[onConnected] " + isConnected);
	}

	@Override
	public void onMessage(Context context, CustomMessage customMessage) {
		// Custom messages are only logged and not otherwise handled.
		Log.e(TAG, "[onMessage] " + customMessage);
	}

	@Override
	public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
		// Dismissed notifications are only logged.
		Log.e(TAG, "[onNotifyMessageDismiss] " + notificationMessage);
	}

}
