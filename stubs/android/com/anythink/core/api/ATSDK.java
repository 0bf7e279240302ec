// Stand-in for the TopOn/AnyThink ads SDK (vendor repository only): only the members this app calls; no ad server exists.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {

    /** Only sets the SDK's network logging, and this stand-in does not log. */
    public static void setNetworkLogDebug(boolean debug) {
    }

    /** Would log which ad networks are integrated; there are none. */
    public static void integrationChecking(Context context) {
    }

    /** Nothing to connect to, so every later load fails with "no fill". */
    public static void init(Context context, String appId, String appKey) {
    }

    /**
     * This stub ignores the call, whereas the SDK uses it to switch personalized ads on or off.
     */
    public static void setPersonalizedAdStatus(int status) {
    }
}
