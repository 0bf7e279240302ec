/*
 * Reports whether the package "com.jd.pingou" is installed: true only for a non-null context whose
 * package lookup returns info with a positive version code.
 */
package app.runtime;

import android.content.Context;
import android.content.pm.PackageInfo;

public class PingouAppChecker {
    public static final String TAG = "b.d.a.y";

    public static boolean isPingouInstalled(Context context) {
        int versionCode = 0;
        if (context != null) {
            PackageInfo packageInfo = DeviceInfo.getPackageInfo(context, "com.jd.pingou");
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
