/*
 * Builds a Resources object for an APK file on disk so its resources can be read without
 * installing it. loadResources first asks the package manager, pointing the archive's
 * ApplicationInfo source paths at the file. If that yields nothing, it falls back to a fresh
 * AssetManager that is given the path through a reflected method. Both paths swallow their
 * exceptions and return null, and the reflected method is looked up once in the static block.
 */
package app.runtime;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ApkResourceLoader {
    public static Class<AssetManager> assetManagerClass;
    public static Method addAssetPathMethod;

    static {
        try {
            assetManagerClass = AssetManager.class;
            // Looked up by name. If the lookup throws, the field stays null and loadResources
            // skips its fallback branch.
            addAssetPathMethod = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static Resources loadResources(Context context, String apkPath) {
        if (!isApkFile(apkPath)) {
            return null;
        }
        Resources resources = null;
        // 根据路径 获取对应apkPath获取ApplicationInfo，
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        ApplicationInfo applicationInfo = packageInfo == null ? null : packageInfo.applicationInfo;

        // 如果有， 设置路径后通过PackageManager获取Resources
        if (null != applicationInfo) {
            // The archive info carries no install location, so both source paths are set to the
            // file before its resources are requested.
            applicationInfo.sourceDir = apkPath;
            applicationInfo.publicSourceDir = apkPath;

            try {
                resources = context.getPackageManager().getResourcesForApplication(applicationInfo);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // 如果拿不到 拿assetManagerClass
        if (null == resources) {
            if (assetManagerClass != null && addAssetPathMethod != null && isApkFile(apkPath)) {
                try {
                    AssetManager am = assetManagerClass.newInstance();
                    addAssetPathMethod.invoke(am, new Object[]{apkPath});

                    // Display metrics and configuration are taken from the caller's context, so
                    // the new Resources resolves qualifiers the same way the caller does.
                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    Configuration config = context.getResources().getConfiguration();

                    resources = new Resources(am, dm, config);
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        return resources;
    }


    /**
     * Only checks that the path is non-empty and names an existing regular file; it does not look
     * at the extension or the contents.
     */
    public static boolean isApkFile(String filePath) {
        boolean isApk = false;
        if (!(filePath == null || filePath.length() == 0)) {
            File f = new File(filePath);
            isApk = f.exists() && f.isFile();
        }
        return isApk;
    }

    public static PackageInfo getApkPackageInfo(Context context, String filePath) {
        if (!isApkFile(filePath)) {
            return null;
        }
        // Flags 0 requests only the basic package fields; a missing path or a non-file path
        // returns null before the package manager is asked.
        return context.getPackageManager().getPackageArchiveInfo(filePath, 0);
    }
}
