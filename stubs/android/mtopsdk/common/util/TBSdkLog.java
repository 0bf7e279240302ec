// Stand-in for Alibaba Mtop (Baichuan dependency, vendor AAR, no registry): the SDK log, written to android.util.Log.
package mtopsdk.common.util;

import android.util.Log;

public class TBSdkLog {

    public enum LogEnable {
        VerboseEnable, DebugEnable, InfoEnable, WarnEnable, ErrorEnable, NoneEnable
    }

    /**
     * Fixed at InfoEnable: this stub has no setLogEnable like the real SDK, so verbose and debug
     * messages are always dropped.
     */
    private static volatile LogEnable logEnable = LogEnable.InfoEnable;

    public static boolean isLogEnable(LogEnable level) {
        return level != null && level.ordinal() >= logEnable.ordinal() && level != LogEnable.NoneEnable;
    }

    public static void i(String tag, String seqNo, String msg) {
        if (isLogEnable(LogEnable.InfoEnable)) {
            Log.i(tag, format(seqNo, msg));
        }
    }

    public static void w(String tag, String seqNo, String msg) {
        if (isLogEnable(LogEnable.WarnEnable)) {
            Log.w(tag, format(seqNo, msg));
        }
    }

    public static void e(String tag, String seqNo, String msg, Throwable tr) {
        if (isLogEnable(LogEnable.ErrorEnable)) {
            Log.e(tag, format(seqNo, msg), tr);
        }
    }

    private static String format(String seqNo, String msg) {
        return seqNo == null || seqNo.length() == 0 ? String.valueOf(msg) : "[seq:" + seqNo + "]" + msg;
    }
}
