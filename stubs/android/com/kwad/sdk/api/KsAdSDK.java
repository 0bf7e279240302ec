// Stand-in for the Kuaishou ad SDK (vendor AAR only): the SDK is never started, so there is no load manager.
package com.kwad.sdk.api;

public class KsAdSDK {

    /** Null while the SDK is not started, which is always here. */
    public static KsLoadManager getLoadManager() {
        return null;
    }
}
