/*
 * Turns denied runtime permissions into user feedback. onDenied either toasts a short failure
 * message or, when never is true, calls showPermissionDialog. That dialog's text comes from
 * getPermissionHint, and its confirm button opens the permission settings. getPermissionHint maps
 * permission strings to readable names and joins them into one message. The class is abstract, so
 * each permission request supplies a subclass, and the dialog attaches to whichever activity
 * MyActivityManager reports on top at that moment.
 */
package com.renlevio.transport.base.config;

import android.app.Activity;
import android.content.Context;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.manager.MyActivityManager;
import com.renlevio.transport.base.ui.dialog.MessageDialog2;

import toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import permissions.OnPermissionCallback;
import permissions.PermissionRequester;

/**
 * 文件描述：权限申请回调
 */

public abstract class PermissionCallback implements OnPermissionCallback {

    /**
     * 获取权限申请提示语
     */
    public String getPermissionHint(Context context, List<String> permissions) {
        // Null or empty input falls back to the generic text common_permission_fail_2, the same
        // result as a list with no recognised permission.
        if (permissions == null || permissions.isEmpty()) {
            return context.getString(R.string.common_permission_fail_2);
        }

        // Holds readable names in first-seen order. Each name is added once, because several
        // permissions share a name: fine and coarse location both give the location name.
        List<String> nameList = new ArrayList<>();
        // Permissions missing from the switch hit default and add nothing, so they never appear in
        // the hint.
        for (String name : permissions) {
            switch (name) {
                case "android.permission.ACCESS_FINE_LOCATION":
                case "android.permission.ACCESS_COARSE_LOCATION": {
                    String permissionName = context.getString(R.string.common_permission_location);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }
                // All three storage permissions map to the one storage name.
                case "android.permission.READ_EXTERNAL_STORAGE":
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                case "android.permission.MANAGE_EXTERNAL_STORAGE": {
                    String permissionName = context.getString(R.string.common_permission_storage);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.REQUEST_INSTALL_PACKAGES": {
                    String permissionName = context.getString(R.string.common_permission_install);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.CAMERA": {
                    String permissionName = context.getString(R.string.common_permission_camera);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.RECORD_AUDIO": {
                    String permissionName = context.getString(R.string.common_permission_microphone);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.READ_PHONE_STATE": {
                    String permissionName = context.getString(R.string.common_permission_phone);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.ACTIVITY_RECOGNITION": {
                    String permissionName = context.getString(R.string.common_permission_activity_recognition);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.BODY_SENSORS": {
                    String permissionName = context.getString(R.string.common_permission_sensors);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.READ_CONTACTS": {
                    String permissionName = context.getString(R.string.common_permission_contacts);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.NOTIFICATION_SERVICE": {
                    String permissionName = context.getString(R.string.common_permission_notification);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.SYSTEM_ALERT_WINDOW": {
                    String permissionName = context.getString(R.string.common_permission_window);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }
                case "android.permission.WRITE_SETTINGS": {
                    String permissionName = context.getString(R.string.common_permission_setting);
                    if (!nameList.contains(permissionName)) {
                        nameList.add(permissionName);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        // Joins the names with the Chinese enumeration comma and formats the result into
        // common_permission_fail_3 with a trailing space. For example, [CAMERA, RECORD_AUDIO,
        // CAMERA] yields the camera name, then 、, then the microphone name.
        if (!nameList.isEmpty()) {
            StringBuilder permissionHint = new StringBuilder();
            for (String permissionName : nameList) {
                // 如果当前是第一个元素，就不需要分隔符
                if (permissionHint.length() == 0) {
                    permissionHint.append(permissionName);
                } else {
                    permissionHint.append("、").append(permissionName);
                }
            }
            return context.getString(R.string.common_permission_fail_3, permissionHint + " ");
        }
        // Reached when every permission was unrecognised.
        return context.getString(R.string.common_permission_fail_2);
    }

    /**
     * {@link OnPermissionCallback}
     */

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // When never is true, the settings dialog is shown. Otherwise a toast appears:
        // common_permission_fail_4 only when the sole denied permission is
        // ACCESS_BACKGROUND_LOCATION, and fail_1 for anything else, including background location
        // denied together with other permissions.
        if (never) {
            showPermissionDialog(permissions);
        } else if (permissions.size() == 1 && "android.permission.ACCESS_BACKGROUND_LOCATION".equals(permissions.get(0))) {
            ToastUtil.show(R.string.common_permission_fail_4);
        } else {
            ToastUtil.show(R.string.common_permission_fail_1);
        }
    }

    /**
     * Reads the top activity at call time. With none, or with one that is finishing or destroyed,
     * it returns silently and the user gets no feedback, because the dialog needs a live activity
     * to attach to.
     */
    public void showPermissionDialog(List<String> permissions) {
        Activity topActivity = MyActivityManager.getInstance().getTopActivity();
        if (topActivity == null || topActivity.isFinishing() || topActivity.isDestroyed()) {
            return;
        }

        // Builds the hint with the top activity as its context. The confirm button reuses the same
        // permission list to open settings, and null is passed as the cancel text.
        new MessageDialog2.Builder(topActivity)
                .setTitle(R.string.common_permission_alert)
                .setMessage(getPermissionHint(topActivity, permissions))
                .setConfirm(R.string.common_permission_goto)
                .setCancel(null)
                .setCancelable(true)
                .setListener((dialog) -> openPermissionSettings(topActivity, permissions, dialog))
                .show();
    }

    /**
     * Hands the activity and the denied permission list to PermissionRequester.openSettings; this
     * runs when the dialog's confirm listener fires.
     */
    private static void openPermissionSettings(Activity activity, List list, BaseDialog dialog) {
        PermissionRequester.openSettings(activity, list);
    }
}
