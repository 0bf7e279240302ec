/*
 * Opens the private deviceid_prefs file into a static field, so each construction replaces the
 * shared handle; a null context is rejected.
 */
package sdk.web.core;

import android.content.Context;
import android.content.SharedPreferences;

public class DeviceIdPrefs {

    public static SharedPreferences prefs;

    public DeviceIdPrefs(Context context){
        if (context == null) {
            throw new IllegalArgumentException("context  is required");
        }
        //不是public的
        prefs = context.getSharedPreferences("deviceid_prefs", Context.MODE_PRIVATE);
    }

}
