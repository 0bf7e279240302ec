/*
 * Static entry points that fetch device identifiers (OAID, VAID, a value by authority or by key)
 * and the limit-tracking flag. Each one delegates to the IdentifierClient instance obtained for
 * the given context, and this class keeps no state of its own.
 */
package identifier;

import android.content.Context;

public class IdentifierHelper {
    public static String getIdentifierValue(Context context, String authority){
        return IdentifierClient.getInstance(context).getIdentifierValue(authority);
    }

    public static boolean isLimitTrackingEnabled(Context context){
        return IdentifierClient.getInstance(context).isLimitTrackingEnabled();
    }

    public static String getOaid(Context context){
        return IdentifierClient.getInstance(context).getOaid();
    }

    public static String getIdentifierByKey(Context context, String key){
        return IdentifierClient.getInstance(context).getIdentifierByKey(key);
    }
    public static String getVaid(Context context){
        return IdentifierClient.getInstance(context).getVaid();
    }

}
