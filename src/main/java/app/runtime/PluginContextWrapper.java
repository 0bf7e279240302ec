/*
 * Loads the plug-in resources once, in the constructor. getResources returns them, or the
 * application's own resources when loadResources returned null. Every other call goes to the
 * wrapped application.
 */
package app.runtime;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.Resources;

/**
 * The application with the resources of a plug-in APK; the application's own resources where the APK cannot be read.
 */
public class PluginContextWrapper extends ContextWrapper {
    public final Resources resources;

    public PluginContextWrapper(Application application, String apkPath) {
        super(application);
        resources = ApkResourceLoader.loadResources(application, apkPath);
    }

    @Override
    public Resources getResources() {
        return resources != null ? resources : super.getResources();
    }
}
