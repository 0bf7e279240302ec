/*
 * Reports whether the package "com.jingdong.app.mall" is installed. It counts as present only when
 * a context is given and the looked-up package info has a positive version code.
 */
package app.runtime;

import android.content.Context;
import android.content.pm.PackageInfo;

public class JdAppChecker {
    public static final String TAG = JdAppChecker.class.getClass().getName();

    public static boolean isJingdongInstalled(Context context) {
        int versionCode = 0;
        if (context != null) {
            PackageInfo packageInfo = DeviceInfo.getPackageInfo(context, "com.jingdong.app.mall");
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        }
        if (versionCode > 0) {
            return true;
        }
        return false;
    }
}
