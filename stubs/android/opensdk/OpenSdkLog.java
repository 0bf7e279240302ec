// Stand-in for the QQ open SDK's log (com.tencent.open.log.SLog, not served): writes to android.util.Log.
package opensdk;

import android.util.Log;

public final class OpenSdkLog {

    private OpenSdkLog() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
