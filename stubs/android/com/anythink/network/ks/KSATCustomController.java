// Stand-in for the TopOn/AnyThink Kuaishou adapter (vendor repository only): privacy switches the app overrides; defaults allow, as in the SDK.
package com.anythink.network.ks;

import com.kwad.sdk.api.KsCustomController;

public abstract class KSATCustomController {

    public boolean getCanReadICCID() {
        return true;
    }

    public boolean getCanReadMacAddress() {
        return true;
    }

    public boolean getCanReadNearbyWifiList() {
        return true;
    }

    /** No Kuaishou-level controller unless the app supplies one. */
    public KsCustomController getKsCustomeController() {
        return null;
    }
}
