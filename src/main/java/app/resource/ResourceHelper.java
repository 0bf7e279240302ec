/*
 * Resolves Android resource identifiers by name and type, against either the host application or a
 * plugin context. init must run before getIdentifier, because it sets the context wrapper and the
 * Resources that lookups read. An empty plugin path selects the application itself; a non-empty
 * one selects a PluginContextWrapper and turns on plugin mode. getInstance hands out one shared
 * instance. In plugin mode, resolved ids are cached under a "type/name" key.
 */
package app.resource;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.LongSparseArray;
import android.view.Display;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

import app.runtime.PluginContextWrapper;
import app.runtime.StringUtils;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ResourceHelper {

    public static volatile ResourceHelper s_instance;
    public boolean pluginMode;

    /**
     * Double-checked locking: the volatile field makes an instance created by one thread visible
     * to the others, and the lock ensures only one instance is built when several threads race on
     * first use.
     */
    public static ResourceHelper getInstance() {
        if (s_instance == null) {
            synchronized (ResourceHelper.class) {
                if (s_instance == null) {
                    s_instance = new ResourceHelper();
                }
            }
        }
        return s_instance;
    }
    public Map<String, Integer> idCache = new HashMap<>();
    public Resources resources;
    public ContextWrapper contextWrapper;
    public Application application;

    public int getIdentifier(String name, String type) {

        // The cache key joins type and name, e.g. type "drawable" and name "icon" give
        // "drawable/icon".
        String key = type + "/" + name;
        if (pluginMode) {
            if (idCache.containsKey(key)) {
                return idCache.get(key);
            }
        }
        // The lookup is scoped to the wrapper's package, so in plugin mode the plugin's package is
        // searched. A result of 0 means no such resource and is thrown as NotFoundException
        // instead of being returned or cached.
        int i = resources.getIdentifier(name, type, contextWrapper.getPackageName());
        String s = contextWrapper.getPackageName();
        if (i == 0) {
            throw new Resources.NotFoundException("name:"+name+",type:"+type+",packageName:"+s);
        }
        // Only non-zero ids reach this point, so the cache never holds a failed lookup; outside
        // plugin mode every call queries Resources again.
        if(pluginMode) {
            idCache.put(key, i);
        }
        return i;
    }

    public ResourceHelper() {
        new LongSparseArray<>();
    }

    public void init(Application application, String pluginPLugPath) {
        this.application = application;
        if (StringUtils.isEmptyString(pluginPLugPath)) {
            contextWrapper = this.application;
            pluginMode = false;
        } else {
            contextWrapper = new PluginContextWrapper(application, pluginPLugPath);
            pluginMode = true;
        }
        resources = contextWrapper.getResources();

        WindowManager windowManager = (WindowManager) this.application.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(outMetrics);
    }
}
