// Stand-in for XXPermissions (getActivity/XXPermissions, JitPack only, not on Maven Central): checks permissions and reports the result, opens the settings page.
package permissions;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 权限申请：PermissionRequester.with(context).permission(...).request(callback)。
 * This stand-in does not show the system prompt: it checks each permission as it is now and
 * reports granted ones through onGranted and missing ones through onDenied (never = false).
 */
public final class PermissionRequester {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private PermissionRequester(Context context) {
        this.context = context;
    }

    public static PermissionRequester with(Context context) {
        return new PermissionRequester(context);
    }

    public PermissionRequester permission(String... names) {
        if (names != null) {
            for (String name : names) {
                if (name != null && !permissions.contains(name)) {
                    permissions.add(name);
                }
            }
        }
        return this;
    }

    public PermissionRequester permissions(String... names) {
        return permission(names);
    }

    /**
     * 检查并回调结果，回调在主线程执行
     */
    public void request(OnPermissionCallback callback) {
        final List<String> granted = new ArrayList<>();
        final List<String> denied = new ArrayList<>();
        for (String name : permissions) {
            if (isGranted(context, name)) {
                granted.add(name);
            } else {
                denied.add(name);
            }
        }
        if (callback == null) {
            // 没有回调时，特殊权限直接去对应的设置页
            if (denied.contains(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                openOverlaySettings(context);
            }
            return;
        }
        // With a callback, a missing overlay permission is only passed to onDenied and no settings
        // page opens, unlike XXPermissions, which sends the user to the overlay settings page for
        // this special permission and reports the result after they come back.
        runOnMain(() -> {
            if (!granted.isEmpty()) {
                callback.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.onDenied(denied, false);
            }
        });
    }

    /**
     * 申请权限，不关心结果
     */
    public static void request(Context context, String... names) {
        with(context).permission(names).request(null);
    }

    /**
     * 是否已全部授予
     */
    public static boolean isGranted(Context context, String... names) {
        if (context == null || names == null) {
            return false;
        }
        for (String name : names) {
            if (!isGranted(context, name)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isGranted(Context context, String name) {
        if (context == null) {
            return false;
        }
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(name)) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
        }
        return ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 跳转到应用详情页，让用户手动开启权限
     */
    public static void openSettings(Context context, List<String> names) {
        if (context == null) {
            return;
        }
        // Only a list that is exactly the overlay permission gets the overlay page; any other
        // list, even one that holds it among others, opens the app details page, unlike
        // XXPermissions, which picks a settings page to suit the permissions asked for.
        if (names != null && names.equals(Collections.singletonList(Manifest.permission.SYSTEM_ALERT_WINDOW))) {
            openOverlaySettings(context);
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        start(context, intent);
    }

    private static void openOverlaySettings(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 个别系统没有对应页面，退回到系统设置首页
            Intent fallback = new Intent(Settings.ACTION_SETTINGS);
            if (findActivity(context) == null) {
                fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(fallback);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            MAIN.post(action);
        }
    }
}
