/*
 * Static store of device and app facts. brand and model are not set in this class. The app version
 * fields are filled only by loadAppVersion, so appVersionCode stays -1 and appVersionName stays
 * null until that call succeeds. The Android ID and OAID are read from SdkContext.context on every
 * call; they come back as an empty string, never null, when that context is unset or no value
 * exists.
 */
package app.runtime;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import identifier.IdentifierHelper;

/**
 * Device and app facts sent with the SDK's requests, read once and kept.
 */
public class DeviceInfo {
    public static String brand;
    public static String model;
    public static String appVersionName;
    public static int appVersionCode = -1;

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static void loadAppVersion(Context context) {
        // context must not be null here, because getPackageName is called before the guarded
        // lookup.
        PackageInfo packageInfo = getPackageInfo(context, context.getPackageName());
        if (packageInfo != null) {
            appVersionName = packageInfo.versionName;
            appVersionCode = packageInfo.versionCode;
        }
    }

    /** Null when there is no context or no such package. */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAndroidId() {
        if (SdkContext.context == null) {
            return "";
        }
        String androidId = Settings.Secure.getString(SdkContext.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static String getOaid() {
        String oaid = SdkContext.context == null ? null : IdentifierHelper.getOaid(SdkContext.context);
        return oaid == null ? "" : oaid;
    }
}
